package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.community.Board;
import com.dordania.protocols.modes.community.Post;
import com.dordania.services.MsgBoxService;
import com.dordania.services.sendaction.SendPostMsgAction;
import com.dordania.utils.Const;
import com.dordania.views.alcedo.GalleryAlcedoActivity;
import com.dordania.views.alcedo.ImageInfo;
import com.dordania.views.components.AbilityTagContainerView;
import com.dordania.views.components.ImageAutoLayoutView;
import com.dordania.views.components.PostAbilityTagView;
import com.dordania.views.components.UserAutoLayoutView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖：正文、图片（或一段小视频）、能力标签、@的人，板块允许悬赏帖时可设悬赏积分；发送交给
 * MsgBoxService（SendPostMsgAction 上传图片后 createPost）。打开者传入板块（"board"）。
 */
public class ActivityCommunityPublish extends ActivityBase {

	EditText mContentView;
	ImageAutoLayoutView mSelectImagePanel;
	View mVideoPanel;
	ImageView mVideoCover;
	View mCloseVideo;
	View mViewMiniVideoFromAblum;
	View mAddMediaMenuList;
	View mAddImage;
	View mAddMiniVideo;
	View mAddCancel;
	View setRewardCoinContainer;
	EditText setRewardCoin;
	TextView setRewardTips;
	View rewardIcon;
	TextView mAtSomeone;
	UserAutoLayoutView mAtUserPanel;
	View mAddTagPanel;
	AbilityTagContainerView mTagPanel;
	ColorStateList whiteText;

	private static final int VIDEO_ALBUM_REQUEST_CODE = Const.VIDEO_RECORDER_REQUEST_CODE + 100;

	private Board mBoard;
	private ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
	private ArrayList<DUser> mAtUserList = new ArrayList<DUser>();
	private String mVideoPath;
	private boolean mCanReward;

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_community_publish);
	}

	@Override
	protected void bindView() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName("发帖");
		mPageTitle.setMoreText("发送");
		mPageTitle.setBackTextColor(whiteText);
		mPageTitle.setMoreTextColor(whiteText.getDefaultColor());
	}

	@Override
	protected void initView() {
		mSelectImagePanel.setDefaultViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddMediaMenuList.setVisibility(View.VISIBLE);
			}
		});
		mAddImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddMediaMenuList.setVisibility(View.GONE);
				startActivityForResult(new Intent(ActivityCommunityPublish.this, GalleryAlcedoActivity.class), Const.IMAGE_SELECT_REQUEST_CODE);
			}
		});
		mAddMiniVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddMediaMenuList.setVisibility(View.GONE);
				startActivityForResult(new Intent(ActivityCommunityPublish.this, ActivityIMRecorder.class), Const.VIDEO_RECORDER_REQUEST_CODE);
			}
		});
		mViewMiniVideoFromAblum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddMediaMenuList.setVisibility(View.GONE);
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("video/*");
				startActivityForResult(intent, VIDEO_ALBUM_REQUEST_CODE);
			}
		});
		mAddCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddMediaMenuList.setVisibility(View.GONE);
			}
		});
		mCloseVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVideo(null);
			}
		});
		mAtSomeone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("pageTitle", getString(R.string.select_contact));
				bundle.putInt("selectMode", ActivityUserSelect.SINGLE_SELECT_MODE);
				ActivityUserSelect.onStartActivityForResult(ActivityCommunityPublish.this, bundle);
			}
		});
		mAddTagPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityCommunityPublish.this, ActivityCommunityTag.class);
				intent.putStringArrayListExtra("tags", new ArrayList<String>(mBoard.getTagList()));
				intent.putParcelableArrayListExtra("SelectedTags", new ArrayList<PostAbilityTagView.TagViewIndicator>(mTagPanel.getStateIndicators()));
				startActivityForResult(intent, Const.OPEN_TAG_REQUEST_CODE);
			}
		});
		rewardIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRewardCoinContainer.setVisibility(setRewardCoinContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		mAddMediaMenuList.setVisibility(View.GONE);
		mVideoPanel.setVisibility(View.GONE);
		setRewardCoinContainer.setVisibility(View.GONE);
	}

	@Override
	protected void init() {
		mBoard = getIntent().getParcelableExtra("board");
		if (mBoard == null) {
			Toast.makeText(getApplicationContext(), "找不到对应板块", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mCanReward = mBoard.getAllowTypeList() != null && mBoard.getAllowTypeList().contains(Post.PostType.REWARD)
				&& AccountConfig.checkFeatureSwitch("reward");
		rewardIcon.setVisibility(mCanReward ? View.VISIBLE : View.GONE);
		setRewardTips.setText("悬赏积分在采纳答案后给出");
		mAddTagPanel.setVisibility(mBoard.getTagList() == null || mBoard.getTagList().isEmpty() ? View.GONE : View.VISIBLE);
		mTagPanel.setIsFolding(false);
		mTagPanel.setDatas(mBoard.getTagList());
	}

	private void setVideo(String path) {
		mVideoPath = path;
		mVideoPanel.setVisibility(path == null ? View.GONE : View.VISIBLE);
		mSelectImagePanel.setVisibility(path == null ? View.VISIBLE : View.GONE);
	}

	private String resolveVideoPath(Uri uri) {
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
		File file = new File(getCacheDir(), "publish_video_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == Const.IMAGE_SELECT_REQUEST_CODE) {
			ArrayList<ImageInfo> imageInfoList = data.getParcelableArrayListExtra("imageInfoList");
			if (imageInfoList != null) {
				mImageList.addAll(imageInfoList);
				mSelectImagePanel.setDatas(mImageList);
			}
		} else if ((requestCode == Const.VIDEO_RECORDER_REQUEST_CODE || requestCode == VIDEO_ALBUM_REQUEST_CODE) && data.getData() != null) {
			setVideo(resolveVideoPath(data.getData()));
		} else if (requestCode == Const.USER_SELECT_REQUEST_CODE) {
			DUser user = data.getParcelableExtra("userData");
			if (user != null && !mAtUserList.contains(user)) {
				mAtUserList.add(user);
				mAtUserPanel.setDatas(mAtUserList);
			}
		} else if (requestCode == Const.OPEN_TAG_REQUEST_CODE) {
			ArrayList<PostAbilityTagView.TagViewIndicator> tags = data.getParcelableArrayListExtra("SelectedTags");
			if (tags != null) {
				mTagPanel.notifyStateChanged(tags);
			}
		}
	}

	@Override
	protected void onClickMore() {
		String content = mContentView.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getApplicationContext(), "请输入帖子内容", Toast.LENGTH_SHORT).show();
			return;
		}
		int rewardCredits = 0;
		if (mCanReward && setRewardCoinContainer.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(setRewardCoin.getText())) {
			rewardCredits = Integer.parseInt(setRewardCoin.getText().toString());
		}
		List<String> imageFiles = new ArrayList<String>();
		for (ImageInfo info : mImageList) {
			imageFiles.add(info.getPath());
		}
		List<String> tags = mTagPanel.getSelectedTags();
		List<Long> atUsers = new ArrayList<Long>();
		for (DUser user : mAtUserList) {
			atUsers.add(user.userId);
		}
		int postType = (rewardCredits > 0 ? Post.PostType.REWARD : Post.PostType.ORDINARY).getNumber();
		Intent intent = new Intent(getApplicationContext(), MsgBoxService.class);
		intent.putExtra("sendAction", new SendPostMsgAction(mBoard.getBoardId(), -(int) (System.currentTimeMillis() / 1000), postType,
				content, imageFiles, tags, atUsers, mVideoPath, rewardCredits));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
		setResult(RESULT_OK);
		finish();
	}
}
