/*
 * Shows the chat screen's bottom operations panel: user card, image, camera, mini video and voice
 * call buttons inflated from wz_item_operate_panel. Every button shares one click handler that
 * maps the tapped view to an operation code and passes it to the IOperateClick set through
 * setOperateClick. supportVOIP can show the voice call button, and supportOperateBtn shows or
 * hides the mini video button.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordania.R;

/**
 * 聊天底部功能面板的 View 的 Class
 */
public class WZOperatePanel extends RelativeLayout implements View.OnClickListener {
	/**
	 * Operation codes passed to IOperateClick. Codes 0 to 3 and AUDIO (the voice call button, shown
	 * by supportVOIP) are sent; VIDEO is not produced by this panel.
	 */
	public static final int OPERATE_USER_CARD	= 0;
	public static final int OPERATE_IMAGE		= 1;
	public static final int OPERATE_CAMERA		= 2;
	public static final int OPERATE_MINI_VIDEO	= 3;
	public static final int OPERATE_VIDEO = 4;
	public static final int OPERATE_AUDIO = 5;

	/**
	 * Callback for button taps; it receives one of the OPERATE codes.
	 */
	public interface IOperateClick {
		void onOperateClick(int operate);
	}

	private ItemChatOperate	mUserCard;
	private ItemChatOperate	mImage;
	private ItemChatOperate	mCamera;
	private ItemChatOperate	mMiniVideo;
	private ItemChatOperate	mAudio;
	private IOperateClick	operateClick;

	public WZOperatePanel(Context context) {
		this(context, null);
	}

	public WZOperatePanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WZOperatePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initView must run first, because init attaches listeners to the buttons it finds.
		initView();
		init();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.wz_item_operate_panel, this);
		this.mUserCard = (ItemChatOperate) findViewById(R.id.btn_operate_user_card);
		this.mImage = (ItemChatOperate) findViewById(R.id.btn_operate_image);
		this.mCamera = (ItemChatOperate) findViewById(R.id.btn_operate_camera);
		this.mMiniVideo = (ItemChatOperate) findViewById(R.id.btn_operate_brief_video);
		this.mAudio = (ItemChatOperate) findViewById(R.id.btn_operate_audio);
	}

	/**
	 * 五个 Button 集体添加 点击事件，用于处理点击事件
	 */
	private void init() {
		mUserCard.setOnClickListener(this);
		mImage.setOnClickListener(this);
		mCamera.setOnClickListener(this);
		mMiniVideo.setOnClickListener(this);
		mAudio.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// -1 marks a view that is not one of the five buttons, and such clicks are not passed on.
		int operateId = -1;
		if (v == mUserCard) {
			operateId = OPERATE_USER_CARD;
		} else if (v == mImage) {
			operateId = OPERATE_IMAGE;
		} else if (v == mCamera) {
			operateId = OPERATE_CAMERA;
		} else if (v == mMiniVideo) {
			operateId = OPERATE_MINI_VIDEO;
		} else if (v == mAudio) {
			operateId = OPERATE_AUDIO;
		}
		// With no callback set, taps are silently dropped.
		if (operateClick != null && operateId > -1) {
			operateClick.onOperateClick(operateId);
		}
	}

	public void setOperateClick(IOperateClick operateClick) {
		this.operateClick = operateClick;
	}

	/**
	 * 是否支持 VOIP：支持语音时显示语音通话按钮（视频通话没有按钮）
	 * @param isSupportAudio
	 * @param isSupportVideo
     */
	public void supportVOIP(Boolean isSupportAudio, Boolean isSupportVideo){
		// Only shows the voice button; false leaves its visibility as it was, and a null Boolean
		// throws when unboxed.
		if (isSupportAudio) {
			mAudio.setVisibility(VISIBLE);
		}
    }

	/**
	 * 是否展示九宫格中的小视频功能
	 * @param isSupportMiniVideo
     */
	public void supportOperateBtn(boolean isSupportMiniVideo){
		if(isSupportMiniVideo){
			mMiniVideo.setVisibility(VISIBLE);
		}else{
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			mMiniVideo.setVisibility(INVISIBLE);
		}
	}
}
