/*
 * Displays one banner image and, when tapped, opens the target its Banner data names: an in-app
 * page, a post detail screen or a web page.
 */
package com.dordania.views.bbs.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordania.R;
import com.dordania.protocols.modes.community.Banner;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.IntentUtils;
import com.dordania.views.insdieskip.PageSkipEngine;

public class BBSBannerItemView extends LinearLayout{

	private ImageView mBannerImg;
	private Banner mData;
	
	public BBSBannerItemView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		inflate(context, R.layout.item_bbs_banner, this);
		// mBannerClickListener is a field initializer, so it is already assigned when the
		// constructor calls initView.
		setOnClickListener(mBannerClickListener);
		mBannerImg = (ImageView) findViewById(R.id.bbs_banner_img);
	}

	public void setData(Banner data) {
		mData = data;
		
		// With an empty image name nothing is loaded, so the view keeps whatever image it showed
		// before.
		if (!TextUtils.isEmpty(data.imageName)) {
			ImageFetcher.loadImage(data.imageName, mBannerImg, ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX,R.drawable.wz_image_turn_laoding);
		}
	}
	
	public OnClickListener mBannerClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clicks before setData has been called do nothing.
			if (null != mData) {
			switch (mData.content) {
			case APP_URI:
				// The cast requires the view's context to be an Activity; the WEB_URL branch has
				// the same requirement.
				PageSkipEngine.getInstance().skipPage((Activity)v.getContext(), mData.getAppUri());
				break;
			case POST_ID:
				int postId = mData.getPostId();
				int tId = -1;
				IntentUtils.startPostDetailActivity(v.getContext(), postId,tId);
				break;
			case WEB_URL:
				PageSkipEngine.getInstance().skipPage((Activity)v.getContext(), mData.getWebUrl());
				break;
			default:
				break;
			}
			}
		}
	};
}
