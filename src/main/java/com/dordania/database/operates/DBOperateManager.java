/*
 * Runs database operators off the caller's thread, using two FIFO queues held by one lazily
 * created instance. Write operators go to one queue drained by a single dedicated thread, so they
 * run one at a time in the order added. Query operators go to a second queue drained by three
 * workers in a fixed pool of five threads, so queries may overlap and finish out of order. Callers
 * get no result back; getDataExist is the synchronous check, run on the calling thread.
 */
package com.dordania.database.operates;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordania.DordaNiaApplication;
import com.dordania.database.tables.BaseTable;
import com.dordania.utils.WZLog;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class DBOperateManager {

	private DBOperateThread mRunnable;

	private Thread mThread = null;

	private static String TAG = "DBOperateManager";

	private BlockingDeque<IDBOperator> operatorBlockingDeque;
	
	private BlockingDeque<IDBOperator> queryOperateBlockingDeque;

	/**
	 * While true, both worker loops spin without taking work. In this class only the constructor
	 * assigns it, setting it to false.
	 */
	private boolean operateLoop;

	private ExecutorService queryService;

	private static DBOperateManager instance;

	private DBOperateManager() {
		mRunnable = new DBOperateThread();
		operateLoop = false;
		operatorBlockingDeque = new LinkedBlockingDeque<IDBOperator>();
		queryOperateBlockingDeque = new LinkedBlockingDeque<IDBOperator>();
		// Three long-running workers are submitted; each holds one pool thread for as long as its
		// loop runs.
		queryService = Executors.newFixedThreadPool(5);
		queryService.execute(new QueryDBOperateThread());
		queryService.execute(new QueryDBOperateThread());
		queryService.execute(new QueryDBOperateThread());
	}

	/**
	 * Lazily creates the single instance.
	 */
	public static synchronized DBOperateManager getInstance() {
		if (instance == null) {
			instance = new DBOperateManager();
		}
		return instance;
	}

	public boolean getOperateLoop() {
		return operateLoop;
	}

	/**
	 * The unbounded deque means add never blocks. An IQueryOperator fits only because it is an
	 * IDBOperator.
	 */
	public synchronized void addQueryOperator(IQueryOperator operator) {
		queryOperateBlockingDeque.add(operator);
		WZLog.d("alex time queryOperate" + operator.toString()
				+ "size : " + queryOperateBlockingDeque.size());
	}

	/**
	 * Requires startOperateThread to have run once first, since mThread starts null and is
	 * dereferenced here. After that, a dead write thread is restarted on the next add.
	 */
	public synchronized void addOperator(IDBOperator operator) {
		operatorBlockingDeque.add(operator);
		WZLog.d("alex time operator" + operator.toString()
				+ " size : " + operatorBlockingDeque.size());
		if (!mThread.isAlive()) {
			startOperateThread();
		}
	}

	public void startOperateThread() {
		// Starts the write thread if none is alive; a second call leaves the running thread alone.
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(mRunnable, "dbOperateThread");
			mThread.start();
		}
	}

	class DBOperateThread implements Runnable {

		@Override
		public void run() {
			WZLog.d("start database operator thread");
			while (true) {
				if (getOperateLoop()) {
					continue;
				}
				IDBOperator operator;
				try {
					// take blocks until work arrives. add appends at the tail and take removes
					// from the head, which gives FIFO order.
					operator = operatorBlockingDeque.take();
					if (operator != null) {
						operator.execute();
						WZLog.d(TAG, "execute a DB operate : "
								+ operator.getClass().getSimpleName());
					}
				} catch (InterruptedException e) {
					// Only these two checked exceptions are caught, and the loop goes on. An
					// unchecked exception from execute ends this thread, and addOperator later
					// starts a new one with the same runnable.
					e.printStackTrace();
				} catch (DBOperatorException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class QueryDBOperateThread implements Runnable {

		@Override
		public void run() {
			WZLog.d("start query database operator thread");
			while (true) {
				if (getOperateLoop()) {
					continue;
				}
				IDBOperator operator;
				try {
					// The three workers block here on the shared deque, and each queued query is
					// taken by exactly one of them.
					operator = queryOperateBlockingDeque.take();
					if (operator != null) {
						operator.execute();
						WZLog.d(TAG, "execute a query DB operate : "
								+ operator.getClass().getSimpleName());
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (DBOperatorException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Returns true when the table named by clazz's simple name has at least one row matching
	 * selection; for example, "id = ?" with "7" is true only if such a row exists. A null
	 * selection tests for any rows at all. Any exception is printed and gives false.
	 */
	public boolean getDataExist(Class<? extends BaseTable> clazz, String selection, String... selectionArgs) {
		String tableName = clazz.getSimpleName();
		SQLiteDatabase db = DordaNiaApplication.getSelf().getSQLiteHelper().getReadableDatabase();
		db.beginTransaction();

		Cursor mCursor = null;

		try {
			mCursor = db.query(tableName, null, selection, selectionArgs, null, null, null, null);
			if (mCursor != null && mCursor.moveToFirst()) {
				// Returns without marking success, so endTransaction rolls back; only a read ran,
				// so nothing is undone.
				return true;
			} else {
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}

			db.endTransaction();
		}

		return false;
	}

}
