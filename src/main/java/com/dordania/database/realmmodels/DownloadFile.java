/*
 * Records one downloadable item as a Realm record keyed by itemId, with its name, type, local
 * path, size, display name, icon and a downloaded flag. deleteFile acts on the file at filePath on
 * disk and leaves the record's fields untouched.
 */
package com.dordania.database.realmmodels;

import io.realm.DownloadFileRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;

public class DownloadFile extends RealmObject implements DownloadFileRealmProxyInterface {

	@PrimaryKey
	public long itemId;
	
	public String fileName;
	
	public String fileType;
	
	/**
	 * The disk location that deleteFile removes; it must be non-null there, because new File(null)
	 * throws NullPointerException.
	 */
	public String filePath;
	
	/**
	 * An int, so a size above Integer.MAX_VALUE cannot be stored.
	 */
	public int size;
	
	/**
	 * showName and showImgIcon are not set by either constructor, only through the fields or their
	 * realmSet$ methods.
	 */
	public String showName;
	
	public String showImgIcon;
	
	public boolean isDownload;
	
	public DownloadFile() {
		
	}

	/**
	 * Sets every field except showName and showImgIcon, which stay null.
	 */
	public DownloadFile(long itemId, String fileName, String fileType, String filePath, int size, boolean isDownload) {
		this.itemId = itemId;
		this.fileName = fileName;
		this.fileType = fileType;
		this.filePath = filePath;
		this.size = size;
		this.isDownload = isDownload;
	}
	
	/**
	 * Returns true only when a file exists at filePath and File.delete succeeds. It returns false
	 * for a missing path and for a failed delete, such as a non-empty directory. isDownload is not
	 * changed, so callers update it themselves.
	 */
	public boolean deleteFile(){
		File file = new File(filePath);
		if(file.exists()){
			return file.delete();
		}else
			return false;
	}

	@Override
	public String toString() {
		return "DownloadFile{" +
				"itemId=" + itemId +
				", fileName='" + fileName + '\'' +
				", fileType='" + fileType + '\'' +
				", filePath='" + filePath + '\'' +
				", size=" + size +
				", showName=" + showName + '\'' +
				", showImgIcon=" + showImgIcon + '\'' +
				", isDownload=" + isDownload + '\'' +
				'}';
	}

	// Accessors as Realm's bytecode transformer leaves them; callers use this form.
	public String realmGet$fileType() { return fileType; }
	public void realmSet$fileType(String value) { this.fileType = value; }
	public boolean realmGet$isDownload() { return isDownload; }
	public void realmSet$isDownload(boolean value) { this.isDownload = value; }
	public String realmGet$showName() { return showName; }
	public void realmSet$showName(String value) { this.showName = value; }
	public String realmGet$showImgIcon() { return showImgIcon; }
	public void realmSet$showImgIcon(String value) { this.showImgIcon = value; }
	public String realmGet$fileName() { return fileName; }
	public void realmSet$fileName(String value) { this.fileName = value; }
	public long realmGet$itemId() { return itemId; }
	public void realmSet$itemId(long value) { this.itemId = value; }
	public int realmGet$size() { return size; }
	public void realmSet$size(int value) { this.size = value; }
	public String realmGet$filePath() { return filePath; }
	public void realmSet$filePath(String value) { this.filePath = value; }
}
