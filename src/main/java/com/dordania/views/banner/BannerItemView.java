/*
 * One banner page made of an image and a caption, filled from a Banner model. A click opens a
 * target chosen by the banner's content type. That target is either an item detail screen, a web
 * page or an app page parsed from a URI.
 */
package com.dordania.views.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.wzwebview.InsideAction;
import com.dordania.views.wzwebview.UriInfo;
import com.dordania.views.wzwebview.WZUriParser;

public class BannerItemView extends LinearLayout {
	private static String TAG = "BannerView";

	private ImageView mBannerImg;
	private TextView mIntroTxt;
	public BannerItemView(Context context) {
		super(context);
		// The click listener field is already set when initView runs, because field initializers
		// execute before the constructor body.
		initView();
	}

	public BannerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private Banner mData;
	/**
	 * Stores the banner for later clicks; data must not be null, since its name is read
	 * immediately.
	 */
	public void setData(Banner data) {
		mData = data;

		mIntroTxt.setText(mData.bannerName);
		requestImage(data);
	}
	
	private void initView() {
		inflate(getContext(), R.layout.wz_discovery_banner_item, this);
		setOnClickListener(mBannerClickListener);
		mBannerImg = (ImageView) this.findViewById(R.id.banner_img);
		mIntroTxt = (TextView) this.findViewById(R.id.intro_txt);
	}

	/**
	 * 触发点击事件
	 */
	private OnClickListener mBannerClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Clicks before setData do nothing.
			if(mData != null){
				switch (mData.content) {
					case ITEM_ID:
						Intent intent=new Intent(getContext(), ActivityDiscoveryDetail.class);
						intent.putExtra("itemId", mData.itemId);
						intent.putExtra("item", mData.refItem);
						// Passes both the item id and the referenced item to the detail screen
						// under the keys "itemId" and "item".
						getContext().startActivity(intent);
						break;
					case WEB_URL:
						WZLog.d(TAG, "webUri = " + mData.webUrl.webUrl);
						InsideAction.actionUrlPage(getContext(), mData.bannerName, mData.webUrl.webUrl, mData.webUrl.isDordania);
						break;
					case APP_URI:
						WZLog.d(TAG, "appUri = " + mData.appUri.appUri);
						// The URI is parsed first, and unparseable URIs (null result) are ignored.
						UriInfo uriInfo = WZUriParser.parserUri(mData.appUri.appUri);
						if (uriInfo != null) {
							// Requires the view's context to be an Activity; any other context
							// fails this cast.
							InsideAction.actionPage((Activity) getContext(), uriInfo);
						}
						break;
				}
			}
		}
	};

	//请求图片资源
	public void requestImage(Banner banner) {
		// With no image name the image view is left untouched, so a reused view keeps its previous
		// picture.
		if (!TextUtils.isEmpty(banner.imageName)) {
			mBannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageFetcher.loadImage(banner.imageName, mBannerImg, ImageFetcher.ImageLoadSize.IMAGE_480_URL_PREFIX, R.drawable.wz_image_turn_laoding);
		}
	}
}
