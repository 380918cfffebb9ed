/*
 * Small UI helpers. They convert dp to pixels, read an array resource into drawable ids, size a
 * voice bar by its duration, and get the screen size. The voice-bar and screen-size helpers use
 * the application context, so callers pass no Context.
 */
package com.dordania.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

import com.dordania.DordaNiaApplication;

public class UIUtils {
	
	
	 /**
	  * 
	  * @Title: dp2pxValue
	  * @Description: dp转化px
	  */
	 public static float  dp2pxValue(Context ctx ,float dpValue){
		 
		 Resources r;
		 // With no context, the system resources supply the display metrics.
		 if(ctx == null){
			 r = Resources.getSystem();
		 }else{
			 r = ctx.getResources();
		 }
		 
		 return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());  
	 }
	 
	 
	 /**
	  * 
	  * @Title: getIconArray
	  * @Description: 获取图片id
	  */
	 public static int[] getIconArray(Context ctx ,int id,int errorIconId){
            TypedArray ta = ctx.getResources().obtainTypedArray(id);
            int[] imgIds=new int[ta.length()];
            for(int i=0;i<imgIds.length ;i++){
            	// Any entry that is not a resource reference gets errorIconId.
            	imgIds[i] = ta.getResourceId(i,errorIconId);
            }
            return imgIds;
	 }
	 
	 
	 /**
	  * 
	  * @Title: getVoiceViewLen
	  * @Description: 获取语音条 长度
	  */
	 public static int getVoiceViewLen(int len){
		 if(len>Const.MAX_VOICE_DURATION) len = Const.MAX_VOICE_DURATION;  //音频长度最长60 s。
		 //45 + (170/60)*len
		 len = (int) (len / 60f * 170f + 45f);
		 
		 return (int) UIUtils.dp2pxValue(DordaNiaApplication.getSelf(), len );
	 }
	 
	 /**
	  * 获得屏幕尺寸
	  */
	 public static Point getScreenSize() {
		 Point size = new Point();
		 WindowManager wm = (WindowManager) DordaNiaApplication.dordaniaContext.getSystemService(Context.WINDOW_SERVICE);
		 // The size is written into the Point passed in.
		 wm.getDefaultDisplay().getSize(size);
		 return size;
	 }
}
