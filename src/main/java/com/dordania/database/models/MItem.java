/*
 * Describes a downloadable discovery item (video, audio or document) and its local download state,
 * built from a database row, a protocol Item or a DownloadInfo record. The three boolean flags are
 * stored inverted: 0 in the column means true and 1 means false, and the reading constructor and
 * each writer keep this rule. The full value sets skip last_video_position. That column is read
 * from the row but written only through its own value set and queue operation. Writes are queued
 * on DBOperateManager.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DBOperatorException;
import com.dordania.database.operates.UpdateItemForLastVideoPosition;
import com.dordania.database.operates.UpdateItemModel;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.xutils.model.DownloadInfo;

public class MItem implements IModel {

	public long itemId = 0;
	public int itemCategory = 0;
	public String itemName = "";
	public String imageName = "";
	public String fileUrl = "";
	public String itemDesc = "";
	public String fileType = "";
	public String checkMd5 = "";
	public int fileSize = 0;
	public int fileTime = 0;
	public int downloadType = 0;
	public boolean isDownloadFull;
	public boolean isDownload;
	public boolean isAuthUrl;
	public int completeSize = 0;
	public String fileSavePath = "";
	/**
	 * 视频上次的播放位置，默认为0
	 */
	public int lastVideoPosition = 0;

	/**
	 * Resets every field to the same defaults as the field initializers; the three flags keep
	 * false.
	 */
	public MItem() {
		itemId = 0;
		itemCategory = 0;
		itemName = "";
		imageName = "";
		fileUrl = "";
		itemDesc = "";
		fileType = "";
		checkMd5 = "";
		fileSize = 0;
		fileTime = 0;
		downloadType = 0;
		completeSize = 0;
		fileSavePath = "";
		lastVideoPosition = 0;
	}

	public MItem(Cursor cursor) {
		itemId = cursor.getLong(cursor.getColumnIndex("item_id"));
		itemCategory = cursor.getInt(cursor.getColumnIndex("item_category"));
		itemName = cursor.getString(cursor.getColumnIndex("item_name"));
		imageName = cursor.getString(cursor.getColumnIndex("item_icon"));
		itemDesc = cursor.getString(cursor.getColumnIndex("item_desc"));
		fileUrl = cursor.getString(cursor.getColumnIndex("file_url"));
		fileType = cursor.getString(cursor.getColumnIndex("file_type"));
		checkMd5 = cursor.getString(cursor.getColumnIndex("check_md5"));
		fileSize = cursor.getInt(cursor.getColumnIndex("file_size"));
		fileTime = cursor.getInt(cursor.getColumnIndex("file_time"));
		// Inverted encoding: a stored 0 reads as true, and any other value reads as false.
		isDownloadFull = cursor.getInt(cursor.getColumnIndex("is_download_full")) == 0;
		isDownload = cursor.getInt(cursor.getColumnIndex("is_download")) == 0;
		isAuthUrl = (cursor.getInt(cursor.getColumnIndex("is_auth_url")) != 0 ? false : true);
		downloadType = cursor.getInt(cursor.getColumnIndex("download_type"));
		completeSize = cursor.getInt(cursor.getColumnIndex("completed_size"));
		fileSavePath = cursor.getString(cursor.getColumnIndex("file_saved_path"));
		lastVideoPosition = cursor.getInt(cursor.getColumnIndex("last_video_position"));
	}

	public MItem(Item item) {
		itemId = item.base.itemId;
		itemName = item.base.itemName;
		itemDesc = item.base.itemDesc;
		imageName = item.base.imageName;
		// The video, audio and document branches run in that order. Each non-null one overwrites
		// fileUrl, fileType, checkMd5, fileSize and the flags, so a document wins over audio and
		// audio wins over video.
		if (item.base.video != null) {
			fileUrl = item.base.video.videoUrl;
			fileType = item.base.video.videoType;
			checkMd5 = item.base.video.checkMD5;
			fileSize = item.base.video.videoSize;
			fileTime = item.base.video.videoTime;

			isDownload = item.base.video.isDownload;
			isAuthUrl = item.base.video.isAuthUrl;
			lastVideoPosition = 0;
		}
		if (item.base.audio != null) {
			fileUrl = item.base.audio.audioUrl;
			fileType = item.base.audio.audioType;
			checkMd5 = item.base.audio.checkMD5;
			fileSize = item.base.audio.audioSize;
			fileTime = item.base.audio.audioTime;

			isDownload = item.base.audio.isDownload;
			isAuthUrl = item.base.audio.isAuthUrl;
		}

		// The document branch sets no fileTime, so a value from an earlier video or audio branch,
		// or 0, remains.
		if (item.base.document != null) {
			fileUrl = item.base.document.documentUrl;
			fileType = item.base.document.documentType;
			checkMd5 = item.base.document.checkMD5;
			fileSize = item.base.document.documentSize;

			isDownload = item.base.document.isDownload;
			isAuthUrl = item.base.document.isAuthUrl;
		}

		// A protocol item is marked as download type 1 and not yet fully downloaded; itemCategory
		// stays 0.
		downloadType = 1;
		isDownloadFull = false;
	}

	public MItem(DownloadInfo item) {
		itemId = item.getItemId();
		itemName = item.getFileName();
		itemDesc = item.getItemDesc();
		imageName = item.getImageName();
		fileUrl = item.getFileUrl();
		fileType = item.getFileType();
		// Without a valid MD5 in the download record, checkMd5 keeps "".
		if (item.md5Valid()) {
			checkMd5 = item.getCheckMd5();
		}
		// File length and progress are long values cast to int.
		fileSize = (int) item.getFileLength();
		fileTime = item.getFileTime();
		isDownload = item.isDownload();
		isAuthUrl = item.isAuthUrl();
		downloadType = item.getDownloadType();
		isDownloadFull = item.isDownloadFull();
		completeSize = (int) item.getProgress();
		fileSavePath = item.getFileSavePath();
	}

	@Override
	public ContentValues toContentValues() {

		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("item_id", itemId);
		sImpValue.put("item_category", itemCategory);
		sImpValue.put("item_name", itemName);
		sImpValue.put("item_icon", imageName);
		sImpValue.put("item_desc", itemDesc);
		sImpValue.put("file_url", fileUrl);
		sImpValue.put("file_type", fileType);
		sImpValue.put("check_md5", checkMd5);
		sImpValue.put("file_size", fileSize);
		sImpValue.put("file_time", fileTime);
		// true is written as 0 and false as 1, matching how the cursor constructor reads it back.
		sImpValue.put("is_download_full", isDownloadFull ? 0 : 1);
		sImpValue.put("is_download", isDownload ? 0 : 1);
		sImpValue.put("is_auth_url", !isAuthUrl ? 1 : 0);
		sImpValue.put("download_type", downloadType);
		sImpValue.put("completed_size", completeSize);
		sImpValue.put("file_saved_path", fileSavePath);

		return sImpValue;
	}

	/**
	 * Puts the same columns and values as toContentValues.
	 */
	public ContentValues toContentValuesUpdate() {

		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("item_id", itemId);
		sImpValue.put("item_category", itemCategory);
		sImpValue.put("item_name", itemName);
		sImpValue.put("item_icon", imageName);
		sImpValue.put("item_desc", itemDesc);
		sImpValue.put("file_url", fileUrl);
		sImpValue.put("file_type", fileType);
		sImpValue.put("check_md5", checkMd5);
		sImpValue.put("file_size", fileSize);
		sImpValue.put("file_time", fileTime);
		sImpValue.put("is_download_full", isDownloadFull ? 0 : 1);
		sImpValue.put("is_download", isDownload ? 0 : 1);
		sImpValue.put("is_auth_url", !isAuthUrl ? 1 : 0);
		sImpValue.put("download_type", downloadType);
		sImpValue.put("completed_size", completeSize);
		sImpValue.put("file_saved_path", fileSavePath);

		return sImpValue;
	}

	/**
	 * Holds only is_download_full, with the same inverted encoding, for updates that touch no
	 * other column.
	 */
	public ContentValues toContentValuesUpdateIsDownloadFull() {
		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("is_download_full", isDownloadFull ? 0 : 1);
		return sImpValue;
	}

	/**
	 * The only value set that includes last_video_position; the full sets leave it out.
	 */
	public ContentValues toContentValuesForLastVideoPosition() {
		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("last_video_position", lastVideoPosition);
		return sImpValue;
	}

	/**
	 * Holds only completed_size, for progress updates.
	 */
	public ContentValues toContentValuesUpdateDownloadSize() {
		final ContentValues sImpValue = new ContentValues();
		sImpValue.put("completed_size", completeSize);
		return sImpValue;
	}

	@Override
	public void toDB() throws DBOperatorException {
		UpdateItemModel itemModel = new UpdateItemModel(this);
		DBOperateManager.getInstance().addOperator(itemModel);
	}

	/**
	 * Queues an UpdateItemForLastVideoPosition so the saved play position is written apart from
	 * the full item update.
	 */
	public void toDBUpdateForLastVideoPosition() throws DBOperatorException {
		UpdateItemForLastVideoPosition model = new UpdateItemForLastVideoPosition(this);
		DBOperateManager.getInstance().addOperator(model);
	}

}
