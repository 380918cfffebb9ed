/*
 * Settings screen that links to sub-settings pages, about and logout, and runs the app-update
 * flow. On opening it silently asks for a new version. If one exists, it checks any APK already on
 * disk against the version's MD5 and reattaches to a running download. A click on check update
 * either installs a verified file or checks again and opens the update dialog. mNewVersion and
 * hasDownloaded are shared between these paths and the single resultListener, which draws download
 * progress into the same views that checkUpdateFile resets. Logout clears the session, account and
 * databases, then opens the splash page after a delay.
 */
package com.dordania.views.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;
import com.dordania.R;
import com.dordania.callbacks.SystemConfigCallback;
import com.dordania.database.RealmManager;
import com.dordania.download.DownloadManager;
import com.dordania.download.DownloadResultListener;
import com.dordania.download.Downloader;
import com.dordania.download.FileDownloaderTask;
import com.dordania.evenets.LogoutEvent;
import com.dordania.models.NewVersion;
import com.dordania.utils.FileUtils;
import com.dordania.utils.MD5Utils;
import com.dordania.utils.OSInfoUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.dialogs.DialogLoading;
import com.dordania.views.dialogs.DialogLogoutAccount;
import com.dordania.views.dialogs.DialogUpdateNewVersion;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends ActivityBase {

	@BindView(R.id.setting_auto_download)
	View mBtnSettingAutoDownload;

	@BindView(R.id.setting_about_panel)
	View mBtnAbout;

	@BindView(R.id.setting_check_update_panel)
	View mBtnCheckUpdate;

	@BindView(R.id.setting_feedback_panel)
	View mBtnSettingFeedback;

	@BindView(R.id.setting_notify_panel)
	View mBtnSettingNotification;

	@BindView(R.id.setting_logout)
	Button mBtnLogout;

	@BindView(R.id.wz_version_update)
	TextView mUpdateProgressing;

	@BindView(R.id.wz_update_progress_txt)
	TextView mUpdateProgressTxt;

	@BindView(R.id.wz_version_progress)
	ProgressBar mUpdateProgress;

	@BindView(R.id.wz_version_txt)
	TextView mCurrentVersionText;

	@BindView(R.id.wz_icon_new_version)
	ImageView mIconNewVersion;

	private DialogLogoutAccount mDialogLogoutAccount;
	private DialogLoading mDialogLoading;
	private NewVersion mNewVersion;

	/**
	 * Becomes true only after the file on disk matched the new version's MD5. From then on, a
	 * check-update click installs instead of checking again.
	 */
	private boolean hasDownloaded = false;

	/**
	 * A single listener shared by the update dialog and checkDownloadTask. onDestroy detaches it
	 * so a running download stops updating this activity's views.
	 */
	private DownloadResultListener resultListener = new DownloadResultListener() {
		@Override
		public void onReceived(String url, long size) {
			// size is used directly as a percentage: a value of 42 sets the bar to 42 and shows
			// "42%".
			mUpdateProgress.setProgress((int) size);
			mUpdateProgressTxt.setText(size + "%");
			mUpdateProgressing.setText(R.string.new_version_downloading);
			mCurrentVersionText.setVisibility(View.GONE);
			mUpdateProgressTxt.setVisibility(View.VISIBLE);
			mUpdateProgress.setVisibility(View.VISIBLE);
			mIconNewVersion.setVisibility(View.GONE);
		}

		@Override
		public void onSucc(String url) {
			mUpdateProgressing.setText(R.string.click_install_update);
			mCurrentVersionText.setVisibility(View.GONE);
			mUpdateProgressTxt.setVisibility(View.VISIBLE);
			mUpdateProgress.setVisibility(View.VISIBLE);
			mIconNewVersion.setVisibility(View.GONE);
			// The views switch to the install prompt either way, but hasDownloaded becomes true
			// only if the MD5 check passes.
			if (mNewVersion != null) {
				//校验
				boolean isSame = checkUpdateFile(getApplicationContext(), mNewVersion.fileMD5);
				// On a mismatch no success toast is shown and hasDownloaded stays false, while
				// checkUpdateFile shows its own tip and resets the views.
				if (isSame) {
					Toast.makeText(getApplicationContext(), R.string.download_succ, Toast.LENGTH_SHORT).show();
				}
				hasDownloaded = isSame;
			}
		}

		@Override
		public void onFail(String url, String failMsg) {
			// A failure only shows the message, and the progress views keep their last state.
			Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(String url) {

		}

		@Override
		public void onStarted(String url) {

		}

		@Override
		public void onTaskStatusChanged(Downloader.DownloaderStatus newStatus) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_setting);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.setting));
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {
		mDialogLogoutAccount = new DialogLogoutAccount();
		mDialogLoading = new DialogLoading();
	}

	@Override
	protected void init() {
		mBtnSettingAutoDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ActivitySettingNotifyDownload.class));
			}
		});

		// The installed version text is hidden by checkUpdateFile while an update is ready and
		// shown again when none is.
		mCurrentVersionText.setText("V " + OSInfoUtils.getVersion(getApplicationContext()));

		mBtnSettingFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Res.setPackageName("com.dordania");
				Intent intent = new Intent(SettingActivity.this, ActivitySettingFeedback.class);
				String id = new FeedbackAgent(getApplicationContext()).getDefaultConversation().getId();
				intent.putExtra("conversation_id", id);
				startActivity(intent);
			}
		});

		// Hidden right after its listener is set, so the feedback path cannot be reached from this
		// screen.
		mBtnSettingFeedback.setVisibility(View.GONE);

		mBtnSettingNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通知设置页面
				Intent intent = new Intent(SettingActivity.this, ActivitySettingNotifyNewMsg.class);
				// Request code 0. onActivityResult here acts only on GET_UNKNOWN_APP_SOURCES, so
				// this result goes to the base class alone.
				startActivityForResult(intent, 0);
			}
		});

		// 检测更新
		mBtnCheckUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//检测下载中 不在检测
				if (mNewVersion != null) {
					// A click while this version's download is running is ignored, so no second
					// check or dialog starts on top of it.
					FileDownloaderTask downloaderTask = DownloadManager.instance().getDownloadTask(mNewVersion.downloadUrl);
					if (downloaderTask != null && downloaderTask.getDownloadStatus() == Downloader.DownloaderStatus.DOWNLOADING) {
						return;
					}
				}

				// hasDownloaded is only set true while mNewVersion is non-null, so reading fileMD5
				// here has a version to read from.
				if (hasDownloaded) {
					FileUtils.startInstallApk(SettingActivity.this, getApplicationContext(), mNewVersion.fileMD5);
				} else {
					// 检查新版本
					mDialogLoading.setContent(getString(R.string.version_checking));
					// Cancelable here, while the logout dialog below is not.
					mDialogLoading.setCancelable(true);
					mDialogLoading.show(getSupportFragmentManager(), "dialog");
					app.getSystemConfigManager().checkNewVersion().register(new SystemConfigCallback.Stub() {
						@Override
						public void checkNewVersion(NewVersion newVersion) {
							// Stores even a null result, so a later click with no update skips the
							// download-in-progress check.
							mNewVersion = newVersion;
							mDialogLoading.dismiss();
							if (newVersion == null) {
								Toast.makeText(getApplicationContext(), R.string.newest_version, Toast.LENGTH_SHORT).show();
							} else {
								// The dialog receives the shared listener and the current
								// hasDownloaded, so a download it starts reports progress into
								// this screen's views.
								DialogUpdateNewVersion.instance().setDownloadResultListener(resultListener).setNewVersion(newVersion, hasDownloaded).show(getSupportFragmentManager(), "UpdateVersionDialog");
							}
						}

						@Override
						public void onFail(String failMsg) {
							Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});

		// 关于我们
		mBtnAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});

		// 注销账号
		mBtnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogLogoutAccount.show(getSupportFragmentManager(), "dialog");
			}
		});

		mDialogLogoutAccount.setBtnClickListener(new DialogLogoutAccount.BtnClickListener() {

			@Override
			public void onCancel() {
				mDialogLogoutAccount.dismiss();
			}

			@Override
			public void onOK() {
				mDialogLogoutAccount.dismiss();

				mDialogLoading.setContent(getString(R.string.logouting));
				// Not cancelable, because the logout steps run immediately afterwards and the
				// screen then hands over to the splash page.
				mDialogLoading.setCancelable(false);
				mDialogLoading.show(getSupportFragmentManager(), "dialog");

				onLogoutAccount();
			}
		});

		// Silent check on opening: it shows no dialog and ignores failures. It only records a
		// version when one exists.
		app.getSystemConfigManager().checkNewVersion().register(new SystemConfigCallback.Stub() {
			@Override
			public void checkNewVersion(NewVersion newVersion) {
				// isFinishing keeps a late reply from updating views once the activity has begun
				// closing.
				if (newVersion != null && !isFinishing()) {
					mNewVersion = newVersion;
					//校验
					hasDownloaded = checkUpdateFile(getApplicationContext(), mNewVersion.fileMD5);

					//是否再下载中
					checkDownloadTask(mNewVersion);
				}
			}

			@Override
			public void onFail(String failMsg) {

			}
		});
	}

	/**
	 * Runs in order: end the login session, clear the account, wipe the Realm databases, post
	 * LogoutEvent for other screens, then open the splash page after 1000 ms.
	 */
	private void onLogoutAccount() {
		// 注销登陆
		app.getLoginManager().logout();

		// 清除账号信息
		app.getAccountManager().logoutAccount();

		//清空所有数据库
		RealmManager.logoutRealm();

		EventBus.getDefault().post(new LogoutEvent());

		// 1秒后跳转到splash启动页
		Timer timer = new Timer();
		// A java.util.Timer runs this task on its own thread, not the main thread. The delay
		// leaves the loading dialog visible for about a second.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 跳转到splash启动页
				Intent intent = new Intent(getApplicationContext(), ActivitySplash.class);
				startActivity(intent);
			}
		}, 1000);
	}

	@Override
	public void onDestroy() {
		// Detaches the shared listener from this version's task so the download no longer calls
		// into views of a destroyed activity.
		if (mNewVersion != null) {
			FileDownloaderTask downloaderTask = DownloadManager.instance().getDownloadTask(mNewVersion.downloadUrl);
			if (downloaderTask != null) {
				downloaderTask.removeResultListener(resultListener);
			}
		}

		super.onDestroy();
	}

	//判断是否在  下载中
	private void checkDownloadTask(NewVersion newVersion) {
		if (newVersion == null) {
			return;
		}
		// Only an existing task gets the listener. No task means nothing to follow, and no
		// download is started here.
		FileDownloaderTask downloaderTask = DownloadManager.instance().getDownloadTask(newVersion.downloadUrl);
		if (downloaderTask != null) {
			downloaderTask.addResultListener(resultListener);
		}
	}

	//判断是否再下载中,设置UI显示
	private boolean checkUpdateFile(Context context, String md5) {
		// Returns false without touching the UI when no version is known.
		if (mNewVersion == null) {
			return false;
		}

		// The file is located by the expected MD5 and the "apk" type, and must exist with non-zero
		// length to be checked.
		File file = FileDownloaderTask.getDownloadFile(context, md5, "apk");
		if (file.exists() && file.length() > 0) {
			//判断MD5
			String fMD5 = null;
			try {
				fMD5 = MD5Utils.getFileMD5String(file);
				// While the URL is still downloading, this branch skips the compare and ends at
				// the final return false with the UI unchanged.
				boolean isDownloading = DownloadManager.instance().isDownloadingTask(mNewVersion.downloadUrl);
				WZLog.d(TAG, "[checkUpdateFile] isDownloading:" + isDownloading + " mNewMD5:" + mNewVersion.fileMD5 + " fMD5:" + fMD5);

				if (!isDownloading) {
					// A file whose hash differs from fileMD5 shows the mismatch tip, resets to the
					// idle view and returns false. An empty computed hash is not treated as a
					// mismatch and falls through to the ready state.
					if (!mNewVersion.fileMD5.equals(fMD5) && !TextUtils.isEmpty(fMD5)) {
						String tips = getResources().getString(R.string.wz_setting_update_tips_md5_notsame);
						ToastUtils.show(this, tips);
						mUpdateProgress.setProgress(0);
						mUpdateProgressTxt.setText("100%");
						mUpdateProgressing.setText(R.string.version_checking);
						mCurrentVersionText.setVisibility(View.VISIBLE);
						mUpdateProgressTxt.setVisibility(View.GONE);
						mUpdateProgress.setVisibility(View.GONE);
						mIconNewVersion.setVisibility(View.VISIBLE);
						return false;
					}
					// Ready state: full bar, "100%", and the install prompt followed by the
					// version name.
					mUpdateProgress.setProgress(100);
					mUpdateProgressTxt.setText("100%");
					mUpdateProgressing.setText(getString(R.string.click_install_update) + mNewVersion.versionName);
					mCurrentVersionText.setVisibility(View.GONE);
					mUpdateProgressTxt.setVisibility(View.VISIBLE);
					mUpdateProgress.setVisibility(View.VISIBLE);
					mIconNewVersion.setVisibility(View.GONE);
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// No file, or an empty one, returns the screen to the idle view, showing the version
			// text and the new-version icon.
			mUpdateProgress.setProgress(0);
			mUpdateProgressTxt.setText("100%");
			mUpdateProgressing.setText(R.string.version_checking);
			mCurrentVersionText.setVisibility(View.VISIBLE);
			mUpdateProgressTxt.setVisibility(View.GONE);
			mUpdateProgress.setVisibility(View.GONE);
			mIconNewVersion.setVisibility(View.VISIBLE);
		}

		return false;
	}

	/**
	 * Request code for the system unknown-sources settings screen, matched in onActivityResult.
	 */
	private final int GET_UNKNOWN_APP_SOURCES = 11;

	/**
	 * 请求权限回调
	 *
	 * @param requestCode  请求响应码
	 * @param permissions  权限列表
	 * @param grantResults 授权判断
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request code 10010, an install-packages permission that is granted leads straight to
		// installing the APK located by the version's MD5. Otherwise the user is sent to the
		// unknown-sources settings screen.
		if (requestCode == 10010) {
			String[] packNames = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
			if (checkAllPer(packNames)) {
				if(mNewVersion != null){
					FileUtils.startInstallApk(SettingActivity.this, SettingActivity.this, mNewVersion.fileMD5);
				}
            } else {
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
				startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tries the install on any return from that settings screen, whatever resultCode is. The
		// install is skipped only when no version is known.
		if(requestCode == GET_UNKNOWN_APP_SOURCES) {
			if(mNewVersion != null){
				FileUtils.startInstallApk(SettingActivity.this, SettingActivity.this, mNewVersion.fileMD5);
			}
		}
	}
}
