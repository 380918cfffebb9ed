package com.dordania.database.realmmodels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;

/**
 * Record of a downloadable file, keyed by itemId, so there is one row per item.
 */
public class DownloadFile extends RealmObject {

	@PrimaryKey
	public long itemId;
	
	public String fileName;
	
	public String fileType;
	
	public String filePath;
	
	public int size;
	
	public String showName;
	
	public String showImgIcon;
	
	public boolean isDownload;
	
	public DownloadFile() {
		
	}

	public DownloadFile(long itemId, String fileName, String fileType, String filePath, int size, boolean isDownload) {
		this.itemId = itemId;
		this.fileName = fileName;
		this.fileType = fileType;
		this.filePath = filePath;
		this.size = size;
		this.isDownload = isDownload;
	}
	
	/**
	 * Removes the file at filePath from disk but leaves the Realm row as it is. It returns false
	 * when the file is absent and also when the delete fails.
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
}
