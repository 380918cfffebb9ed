/*
 * Sets an ImageView's icon from a media type string. PDF, audio and video types each get their own
 * drawable.
 */
package com.dordania.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;

public class WzImageUtil {
    
	
	/****
	 * 根据type类型设置不同的显示
	 * @param mType
	 */
	public final static void setImageSrcByMediaType(ImageView mImgView,String mType){
		
		// The application context is used, so callers need not pass one.
		Context mContext = DordaNiaApplication.getSelf().getApplicationContext();
		Drawable mDrawable = null;
		
		// mType must be non-null, and matching is exact and case-sensitive, so "PDF" matches
		// nothing.
		if (mType.equals("pdf")) {
			mDrawable = mContext.getResources().getDrawable(
					R.drawable.wz_discover_icon_file_pdf);
		} else if (mType.equals("audio") || mType.equals("mp3")) {
			mDrawable = mContext.getResources().getDrawable(
					R.drawable.wz_discover_list_icon_audio);
		} else if (mType.equals("video") || mType.equals("mp4") || mType.equals("avi")) {
			mDrawable = mContext.getResources().getDrawable(
					R.drawable.wz_discover_list_icon_video);
		}
		
		// For an unknown type the view keeps its current image.
		if(mImgView!=null&&mDrawable!=null) mImgView.setImageDrawable(mDrawable);
		
	}
	
}
