/*
 * Keeps the app's in-progress and finished download lists and runs downloads through the xUtils
 * HTTP client. getInstance provides a shared instance, and building it starts loading saved
 * records from the database. Each record is sorted into the finished or the in-progress list by
 * whether it completed and whether its file or its .tmp partial file is still on disk. New
 * downloads are saved as records and then started with one DownloadHttpCallback per DownloadInfo,
 * kept in callbackMap, which the stop and remove calls look up to cancel. Database reads and
 * writes are handed to DBOperateManager as operation objects.
 */
package com.dordania.xutils.manager;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MItem;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DeleteDownloadItem;
import com.dordania.database.operates.QueryDownloadAll;
import com.dordania.database.operates.QueryDownloadAll.IQueryCallback;
import com.dordania.database.operates.UpdateItemModel;
import com.dordania.managers.FileSystemManager;
import com.dordania.utils.FileUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.discovery.download.ActivityMyDownload;
import com.dordania.xutils.DefaultDownloadViewHolder;
import com.dordania.xutils.DownloadHttpCallback;
import com.dordania.xutils.DownloadViewHolder;
import com.dordania.xutils.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadHttpManager {

	private static DownloadHttpManager instance;

	private List<DownloadInfo> downloadingInfoList = new ArrayList<>();
	private List<DownloadInfo> downloadedInfoList = new ArrayList<>();

	// 最大下载并发数
	private final static int MAX_DOWNLOAD_THREAD = 3;
	/**
	 * Shared by every download request, so concurrency is governed by this one executor sized by
	 * MAX_DOWNLOAD_THREAD.
	 */
	private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
	/**
	 * Maps each DownloadInfo to its live callback, which also serves as the request's Cancelable;
	 * lookups depend on DownloadInfo's equals and hashCode, and the capacity argument is only an
	 * initial size.
	 */
	private final ConcurrentHashMap<DownloadInfo, DownloadHttpCallback> callbackMap = new ConcurrentHashMap<>(MAX_DOWNLOAD_THREAD);

	/**
	 * Checks again under the class lock so that two threads racing here construct only one
	 * instance.
	 */
	public static DownloadHttpManager getInstance() {
		if (DownloadHttpManager.instance == null) {
			synchronized (DownloadHttpManager.class) {
				if (DownloadHttpManager.instance == null) {
					DownloadHttpManager.instance = new DownloadHttpManager();
				}
			}
		}
		return DownloadHttpManager.instance;
	}

	public DownloadHttpManager() {
		// The lists are filled from the query's callback, not directly by this constructor.
		this.getDownloadedInfoQueryDB();
	}

	public List<DownloadInfo> getDownloadingInfoList() {
		return this.downloadingInfoList;
	}

	public List<DownloadInfo> getDownloadedInfoList() {
		return this.downloadedInfoList;
	}

	public int getDownloadingInfoListCount() {
		return this.downloadingInfoList.size();
	}

	public int getDownloadedInfoListCount() {
		return this.downloadedInfoList.size();
	}

	public void updateDownloadInfo(DownloadInfo downloadInfo) throws DbException {
	}

	/**
	 * 查询数据库
	 */
	public void getDownloadedInfoQueryDB() {
		QueryDownloadAll queryTopAll = new QueryDownloadAll();
		queryTopAll.setQueryListener(new IQueryCallback<MItem>() {
			@Override
			public void queryCallback(List<MItem> queryDataList) {
				// An empty result means no download records exist, so both lists are reset and the
				// courseware directory is deleted through FileUtils.
				if (queryDataList.size() > 0) {
					for (MItem item : queryDataList) {
						// A record with no save path cannot be matched to a file, so its row is
						// deleted.
						if (!TextUtils.isEmpty(item.fileSavePath)) {
							DownloadInfo dataItem = new DownloadInfo(item);
							// A finished record stays listed only while its file exists; otherwise
							// its row is dropped.
							if (dataItem.isDownloadFull()) {
								File file = new File(item.fileSavePath);
								if (file.exists()) {
									downloadedInfoList.add(dataItem);
								} else {
									deleteDownloadDB(item.itemId);
								}
							} else {
								// Partial data sits at the save path plus .tmp: /x/a.mp4 is
								// checked as /x/a.mp4.tmp, and a 2048-byte temp file sets progress
								// to 2048. Incomplete records with no such file are skipped but
								// left in the database.
								File file = new File(item.fileSavePath + ".tmp");
								if (file.exists()) {
									try {
										long fileSize = FileUtils.getFileSize(file);
										dataItem.setProgress(fileSize);
										downloadingInfoList.add(dataItem);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							deleteDownloadDB(item.itemId);
						}
					}
				} else {
					downloadedInfoList = new ArrayList<>();
					downloadingInfoList = new ArrayList<>();
					FileUtils.DeleteFile(FileSystemManager.getCourseWareDir());
				}
			}
		});
		DBOperateManager.getInstance().addQueryOperator(queryTopAll);
	}

	// 新建下载
	public void addNewDownload(String requestUrl, String fileSavePath, boolean autoResume, boolean autoRename, DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
		// Without external storage a toast is shown and nothing is saved or started.
		if (FileUtils.externalMemoryAvailable()) {
			try {
				downloadInfo.setFileSavePath(fileSavePath);
				downloadInfo.setAutoResume(autoResume);
				downloadInfo.setAutoRename(autoRename);
				// The record is queued for saving before the request starts, and a DbException
				// from starting the task is only printed.
				this.upDateDownloadDB(new MItem(downloadInfo));
				this.newTaskDownload(requestUrl, downloadInfo, viewHolder);
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(DordaNiaApplication.getSelf().getApplicationContext(), "\u50a8\u5b58\u8bbe\u5907\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5!");
		}
	}

	public synchronized void newTaskDownload(String requestUrl, DownloadInfo downloadInfo, final DownloadViewHolder viewHolder) throws DbException {
		if (downloadInfo != null) {
			// If this item already has a task whose callback accepts the new view holder, that
			// task keeps running and no second request is made; otherwise the old task is
			// cancelled and replaced.
			DownloadHttpCallback oldCallback = callbackMap.get(downloadInfo);
			if (oldCallback != null) {
				if (viewHolder != null && oldCallback.switchViewHolder(viewHolder)) {
					return;
				} else {
					oldCallback.cancel();
				}
			}
		}
		DownloadViewHolder downloadViewHolder = viewHolder;
		// Without a view holder a default one is used, so the callback still has a holder to
		// report to.
		if (downloadViewHolder == null) {
			downloadViewHolder = new DefaultDownloadViewHolder(null, downloadInfo);
		}
		DownloadHttpCallback downloadHttpCallback = new DownloadHttpCallback(downloadViewHolder);
		downloadHttpCallback.setDownloadManager(this);
		downloadHttpCallback.switchViewHolder(downloadViewHolder);
		// The resume, rename and save-path options come from the DownloadInfo, so they must be set
		// before this call, as addNewDownload does.
		RequestParams params = new RequestParams(requestUrl);
		params.setAutoRename(downloadInfo.isAutoRename());
		params.setAutoResume(downloadInfo.isAutoResume());
		params.setSaveFilePath(downloadInfo.getFileSavePath());
		params.setExecutor(executor);
		params.setCancelFast(true);
		// The returned Cancelable is handed to the callback, so cancelling the callback stored in
		// the map stops this request.
		Cancelable cancelable = x.http().get(params, downloadHttpCallback);
		downloadHttpCallback.setCancelable(cancelable);
		callbackMap.put(downloadInfo, downloadHttpCallback);
		// Removing first keeps one entry per item and moves a restarted item to the end of the
		// in-progress list.
		if (downloadingInfoList.contains(downloadInfo)) {
            downloadingInfoList.remove(downloadInfo);
        }
		downloadingInfoList.add(downloadInfo);
	}

	/**
	 * using dialog to notify the successfully downloaded
	 */
	public void showDownloadSuccess() {
		// The dialog is skipped while the current page is the downloads page or the discovery
		// detail page, matched by activity simple name.
		if (!DordaNiaApplication.getSelf().getCurrentPage().equals(ActivityMyDownload.class.getSimpleName())
				&& !DordaNiaApplication.getSelf().getCurrentPage().equals(ActivityDiscoveryDetail.class.getSimpleName())) {
			// The dialog is built from the application context, so its window is set to a system
			// alert type and the OK button's activity start needs FLAG_ACTIVITY_NEW_TASK.
			AlertDialog.Builder builder = new AlertDialog.Builder(x.app());
			final AlertDialog dialog = builder.create();
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			View view = LayoutInflater.from(DordaNiaApplication.getSelf().getApplicationContext()).inflate(R.layout.wz_dialog_download_reminder, null);
			TextView btnOK = (TextView) view.findViewById(R.id.dialog_delete_btnok);
			btnOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					x.app().startActivity(new Intent(x.app(), ActivityMyDownload.class).putExtra("isDownloadedPage", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					dialog.dismiss();
				}
			});
			TextView btnCancel = (TextView) view.findViewById(R.id.dialog_delete_btncancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (!dialog.isShowing()) {
				dialog.setView(view);
				dialog.show();
			}
		}
	}

	// 更新下载数据库
	private void upDateDownloadDB(MItem data) {
		if (data != null) {
			UpdateItemModel model = new UpdateItemModel(data);
			DBOperateManager.getInstance().addOperator(model);
		}
	}

	// 删除下载
	private void deleteDownloadDB(Long id) {
		if (id != null) {
			// The delete operation takes an array of ids, and here it carries just one.
			DeleteDownloadItem itemModel = new DeleteDownloadItem(new long[] { id });
			DBOperateManager.getInstance().addOperator(itemModel);
		}
	}

	/**
	 * 下载完成情况
	 * 
	 */
	public void removeDownload(long itemId) {
		// Removes every finished entry with this id, using the iterator so that deleting while
		// looping is allowed; the database and the files are not touched.
		Iterator<DownloadInfo> infoIterator = downloadedInfoList.iterator();
		while (infoIterator.hasNext()) {
			DownloadInfo item = infoIterator.next();
			if (item.getItemId() == itemId) {
				infoIterator.remove();
			}
		}
	}

	/**
	 * 下载未完成情况
	 * 
	 * @param downloadInfo
	 * @throws DbException
	 */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		// Cancels first, so the request stops before the item leaves the in-progress list.
		stopDownload(downloadInfo);
		downloadingInfoList.remove(downloadInfo);
	}

	public void stopDownload(DownloadInfo downloadInfo) throws DbException {
		// Does nothing when the item has no task in callbackMap.
		Cancelable cancelable = callbackMap.get(downloadInfo);
		if (cancelable != null) {
			cancelable.cancel();
		}
	}

	public void stopAllDownload() throws DbException {
		// Only cancels; the in-progress list and callbackMap keep their entries.
		for (DownloadInfo downloadInfo : downloadingInfoList) {
			Cancelable cancelable = callbackMap.get(downloadInfo);
			if (cancelable != null) {
				cancelable.cancel();
			}
		}
	}
}
