/*
 * Keeps an in-memory list of DownloadFile records, filled through addDownloadFile, and answers
 * whether an item id has a completed download by scanning that list. A single lazily created
 * instance is shared.
 */
package com.dordania.managers;

import com.dordania.database.realmmodels.DownloadFile;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

public class DownloadedFileManager {
    private static DownloadedFileManager instance;
    private final String TAG = getClass().getSimpleName();
    //已下载的文件的集合
    private List<DownloadFile> mList = new ArrayList<DownloadFile>();

    private DownloadedFileManager() {
    }

    public final static DownloadedFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadedFileManager();
        }
        return instance;
    }

    public void addDownloadFile(DownloadFile downloadFile) {
        mList.add(downloadFile);
    }

    /**
     * 判断文件是否已经下载
     *
     * @param itemId
     * @return
     */
    public boolean isFileDownloaded(long itemId) {
        WZLog.d(TAG, "[isFileDownloaded] itemId:" + itemId + " size:" + mList.size());
        if (mList != null && mList.size() > 0) {
            // This is a linear scan. An entry counts only if it is non-null, its download flag is
            // set and its itemId matches; the first match returns true, so duplicates do no harm.
            for (int i = 0; i < mList.size(); i++) {
                DownloadFile downloadFile = mList.get(i);
                if (downloadFile != null && downloadFile.realmGet$isDownload() && downloadFile.realmGet$itemId() == itemId) {
                    return true;
                }
            }
        }
        return false;
    }
}
