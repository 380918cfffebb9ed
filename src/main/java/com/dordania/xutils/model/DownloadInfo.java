/*
 * Serializable record of one download item: its identity, source URL, local file name and save
 * path, byte counts, flags and display text, read and written through plain accessors. The
 * constructor taking an MItem copies that item's stored fields in one step, while the no-argument
 * constructor leaves every field at its declared default. Equality and hashing look only at
 * itemId, so two records with the same id count as the same download even if every other field
 * differs.
 */
package com.dordania.xutils.model;

import android.text.TextUtils;

import com.dordania.database.models.MItem;
import com.dordania.xutils.DownloadState;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    /**
     * The only field used by equals and hashCode.
     */
    private long itemId;

    private String fileName;

    private String fileSavePath;

    /**
     * Bytes already received; the MItem constructor fills it from completeSize, and together with
     * fileLength it gives the completed share.
     */
    private long progress;

    private long fileLength;

    private String fileUrl;

    private int downloadType = 0;

    /**
     * autoResume, autoRename, state, isSelect and createDate are not copied by the MItem
     * constructor, so objects built that way keep these defaults.
     */
    private boolean autoResume = true;

    private boolean autoRename = false;

    private DownloadState state = DownloadState.STOPPED;

    private int itemCategory;

    private boolean isDownloadFull = false;

    /**
     * isDownload, itemDesc, fileTime, isAuthUrl, fileType and checkMd5 are public, so they can be
     * read or written directly as well as through their accessors.
     */
    public boolean isDownload;

    private boolean isSelect;

    public String itemDesc = "";

    public int fileTime = 0;

    private String imageName = "";

    public boolean isAuthUrl;

    public String fileType = "";

    private int createDate = 0;
    //数据添加时的日期

    public String checkMd5 = "";
    //md5校验码

    //返回下载文件图片的本地保存名称
    public String getImageName() {
        return imageName;
    }

    //设置下载文件图片的本地名称
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    //返回下载数据项的类型
    public int getDownloadType() {
        return downloadType;
    }

    //设置下载项的类型
    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    //获取下载项种类
    public int getItemCategory() {
        return itemCategory;
    }

    //设置下载项种类
    public void setItemCategory(int itemCategory) {
        this.itemCategory = itemCategory;
    }

    //获取下载URL地址
    public String getFileUrl() {
        return fileUrl;
    }

    //设置下载URL地址
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    //返回下载本地名称
    public String getFileName() {
        return fileName;
    }

    //设置本地下载名称
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    //返回下载本地文件保存名称和全路径
    public String getFileSavePath() {
        return fileSavePath;
    }

    //设置下载本地文件保存名称和路径
    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    //返回下载进度
    public long getProgress() {
        return progress;
    }

    //设置下载进度
    public void setProgress(long progress) {
        this.progress = progress;
    }

    //返回文件下载大小
    public long getFileLength() {
        return fileLength;
    }

    //设置文件下载大小
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    //返回是否自动续传
    public boolean isAutoResume() {
        return autoResume;
    }

    //设置是否自动续传
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    //返回是否自动重命名
    public boolean isAutoRename() {
        return autoRename;
    }

    //设置是否自动重命名
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    //返回是否被选择
    public boolean isSelect() {
        return isSelect;
    }

    //返回是否下载完整
    public boolean isDownloadFull() {
        return isDownloadFull;
    }

    //设置是否下载完整
    public void setIsDownloadFull(boolean isDownloadFull) {
        this.isDownloadFull = isDownloadFull;
    }

    //设置是否选择
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    //返回下载数据的ItemID
    public long getItemId() {
        return itemId;
    }

    //设置下载数据的ItemID
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    //是否下载
    public boolean isDownload() {
        return isDownload;
    }

    //设置是否下载
    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    //是否需要认证
    public boolean isAuthUrl() {
        return isAuthUrl;
    }

    //设置是否需要认证
    public void setIsAuthUrl(boolean isAuthUrl) {
        this.isAuthUrl = isAuthUrl;
    }

    //返回文件类型
    public String getFileType() {
        return fileType;
    }

    //设置文件类型
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    //返回md5验证串
    public String getCheckMd5() {
        return checkMd5;
    }

    //设置md5验证串
    public void setCheckMd5(String checkMd5) {
        this.checkMd5 = checkMd5;
    }

    //返回文件说明

    public String getItemDesc() {
        return itemDesc;
    }

    //设置文件说明

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    //返回下载资料的长度
    public int getFileTime() {
        return fileTime;
    }

    //设置下载资料的长度

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }


    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    /**
     * True only when checkMd5 is neither null nor empty, because TextUtils.isEmpty treats both the
     * same; for example "" gives false.
     */
    public boolean md5Valid() {
        return !TextUtils.isEmpty(checkMd5);
    }

    /**
     * Compares by itemId alone, and the instanceof test means a subclass instance with the same id
     * is also equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof DownloadInfo && itemId == ((DownloadInfo) o).itemId);
    }

    public DownloadInfo() {

    }

    /**
     * item must not be null, since each line reads one of its fields; fileName comes from
     * itemName, fileLength from fileSize and progress from completeSize.
     */
    public DownloadInfo(MItem item) {

        this.itemId = item.itemId;
        this.itemCategory = item.itemCategory;
        this.fileName = item.itemName;
        this.itemDesc = item.itemDesc;
        this.fileTime = item.fileTime;
        this.fileUrl = item.fileUrl;
        this.fileLength = item.fileSize;
        this.downloadType = item.downloadType;
        this.imageName = item.imageName;
        this.isDownloadFull = item.isDownloadFull;
        this.isDownload = item.isDownload;
        this.isAuthUrl = item.isAuthUrl;
        this.fileType = item.fileType;
        this.checkMd5 = item.checkMd5;
        this.progress = item.completeSize;
        this.fileSavePath = item.fileSavePath;
    }

    /**
     * Folds the high 32 bits of itemId into the low 32 bits, which keeps the hash consistent with
     * equals; itemId 5 gives 5.
     */
    @Override
    public int hashCode() {
        return (int) (itemId ^ (itemId >>> 32));
    }
}
