/*
 * Shows a non-cancelable update prompt with a new version's name and feature text. Its OK button
 * either queues the APK download or starts installing a file already downloaded. setNewVersion may
 * come before or after the view exists, because setContent fills whichever TextViews are bound and
 * onViewCreated calls it again. Without a downloaded file, OK builds a FileDownloaderTask from the
 * version's URL and MD5 and hands it to DownloadManager; with one, FileUtils installs the file by
 * its MD5 name. Both paths dismiss the dialog.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.download.DownloadManager;
import com.dordania.download.DownloadResultListener;
import com.dordania.download.FileDownloaderTask;
import com.dordania.models.NewVersion;
import com.dordania.utils.FileUtils;
import com.dordania.utils.StringUtils;

public class DialogUpdateNewVersion extends DialogFragment implements View.OnClickListener {

	private NewVersion newVersion = NewVersion.empty();  // 最新版本信息
	private boolean hasDownloadUpdateFile = false;  // APK 安装包是否已经下载
	private TextView mTitle;
	private TextView mContent;
	private TextView mBtnCancel;
	private TextView mBtnOK;
	private DownloadResultListener downloadListener;

	/**
	 * Plain factory; all state arrives through the chained setters.
	 */
	public static DialogUpdateNewVersion instance() {
		return new DialogUpdateNewVersion();
	}

	public DialogUpdateNewVersion setDownloadResultListener(DownloadResultListener listener) {
		this.downloadListener = listener;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
		init();
	}

	private void init() {
		// Back press and outside touches cannot close the dialog, so only the buttons do.
		setCancelable(false);
	}

	/**
	 * The flag chooses the OK label (install or update) and the action onClick takes.
	 */
	public DialogUpdateNewVersion setNewVersion(NewVersion newVersion, boolean hasDownloadUpdateFile) {
		this.newVersion = newVersion;
		this.hasDownloadUpdateFile = hasDownloadUpdateFile;
		setContent();
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
		return inflate.inflate(R.layout.wz_dialog_update_version, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mTitle = (TextView) view.findViewById(R.id.dialog_title);
		mContent = (TextView) view.findViewById(R.id.new_future_content);
		mBtnCancel = (TextView) view.findViewById(R.id.dialog_delete_btncancel);
		mBtnCancel.setOnClickListener(this);
		mBtnOK = (TextView) view.findViewById(R.id.dialog_delete_btnok);
		mBtnOK.setOnClickListener(this);
		setContent();
	}

	private void setContent() {
		// Guards against a null version passed to setNewVersion; the field otherwise starts as
		// NewVersion.empty().
		if (newVersion != null) {
			if (mTitle != null) {
				// The title is the new_version_tip text with versionName appended.
				mTitle.setText(StringUtils.getString(R.string.new_version_tip) + newVersion.versionName);
			}
			if (mContent != null) {
				mContent.setText(newVersion.featureText);
			}
			if (mBtnOK != null) {
				if (hasDownloadUpdateFile) {
					mBtnOK.setText(R.string.install);
				} else {
					mBtnOK.setText(R.string.update);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnCancel) {
			dismiss();
			// Reset after dismissal, so a later showing has no version data unless setNewVersion
			// runs again.
			newVersion = NewVersion.empty();
		} else if (v == mBtnOK) {
			if (!hasDownloadUpdateFile) {  // 去下载安装包
				// The file is named by the version's fileMD5 with type apk, the same name the
				// install branch passes to FileUtils.
				FileDownloaderTask downloaderTask = new FileDownloaderTask.Builder()
						.setDownloadURL(newVersion.downloadUrl)
						.setDirPath(FileDownloaderTask.getDownloadFileDir(getContext()))
						.setFileName(newVersion.fileMD5)
						.setFileType("apk")
						.build();
				// Results go to whatever listener was given to setDownloadResultListener.
				downloaderTask.addResultListener(downloadListener);
				DownloadManager.instance().addDownloadTask(downloaderTask);
				Toast.makeText(getActivity().getApplicationContext(), R.string.updating, Toast.LENGTH_SHORT).show();
			} else {  // 去安装
				FileUtils.startInstallApk(getActivity(), getContext(), newVersion.fileMD5);
			}
			dismiss();
		}
	}
}
