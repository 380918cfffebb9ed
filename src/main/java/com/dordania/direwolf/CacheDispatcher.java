/*
 * A background thread that drains the shared request queue. Cancelled requests are dropped, and a
 * user found in the LRU cache is delivered at once. A miss is handed to DBOperateManager as a
 * QueryUserById, which loads the user from the database or network and fills the cache; quit ends
 * the loop.
 */
package com.dordania.direwolf;

import android.os.Process;
import android.util.LruCache;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.models.DUser;

import java.util.concurrent.BlockingQueue;

/**
 * 调度Cache的任务,如果缓存中没有,从db中读取,并且发送Response通知User, 更新Cache的数据.
 * 如果Db中没有数据, 从网络上加载,并且发送Response通知User.
 */
public class CacheDispatcher extends Thread {
    private final BlockingQueue<Request> mCacheQueue;

    private LruCache<Long, DUser> mCache;

    private final ResponseDelivery mDelivery;

    private volatile boolean mQuit = false;

    public CacheDispatcher(LruCache<Long, DUser> cache , BlockingQueue<Request> cacheQueue,
                           ResponseDelivery delivery) {
        mCache = cache;
        mCacheQueue = cacheQueue;
        mDelivery = delivery;
    }

    public void quit() {
        // mQuit is set before interrupting, so the InterruptedException raised in take sees it and
        // returns; an interrupt without quit is ignored and the loop resumes.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                Request request = mCacheQueue.take();
                if (request.isCanceled())
                    continue;

                // 获取缓存中的响应内容
                DUser user = mCache.get(request.getKey());
                // Nothing is delivered here on a miss; QueryUserById gets the same cache and
                // delivery and answers later.
                if (null == user){
                    // 没有命中内容,交给QueryUserById 从db或网络加载,更新缓存
                    DBOperateManager.getInstance().addQueryOperator(new QueryUserById(request, mCache ,mDelivery));
                } else {
                    // 命中内容, 发送响应
                    mDelivery.postResponse(request, user);
                }

            } catch (InterruptedException e) {
                if (mQuit) {
                    return;
                }
                continue;
            }
        }
    }
}
