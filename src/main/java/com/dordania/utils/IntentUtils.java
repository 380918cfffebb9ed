/*
 * Builds and starts the intents that open discovery, post detail, item-package and web screens,
 * and asks the media scanner to index a file. Extras are keyed by the KEY_ constants here or by
 * literal names such as "module", "type" and "postId", which the receiving activities must read
 * with the same keys. startActivityByModel chooses a destination from a module's contents in a
 * fixed priority order.
 */
package com.dordania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.models.DModule;
import com.dordania.proto.DiscoverV2Protos;
import com.dordania.views.activitys.ActivityDiscoveryItemPkgList;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.PostDetailActivity;
import com.dordania.views.discovery.DiscoverySecondaryActivity;
import com.dordania.views.wzwebview.InsideAction;
import com.dordania.views.wzwebview.UriInfo;
import com.dordania.views.wzwebview.WZUriParser;

import java.io.File;

public class IntentUtils {
	
	public static final String KEY_BBS_POST_TEMP_ID = "bbs_post_template_id";
	public static final String KEY_TAG = "key_tag";
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_SRC = "key_src";
	public static final String KEY_URL= "key_url";
	
	public static final String KEY_PUBLICK="key_public";
	
	/**
	 * Opens the secondary screen with type 1 as the default.
	 */
	public static final void startDiscoverySecondaryActivity(Activity mContext,DModule module){
		startDiscoverySecondaryActivityByType(mContext, module,1);
	}
	
	public static final void startDiscoverySecondaryActivityByType(Activity mContext,DModule module,int mType){
		Intent i=new Intent(mContext, DiscoverySecondaryActivity.class);
		i.putExtra("module", module);
		i.putExtra("type", mType);
		mContext.startActivity(i);
	}
	
	public static final void startPostDetailActivity(Context mContext,int postId,int templateId){
		startPostDetailActivity(mContext, postId, templateId,false);
	}
	
	/**
	 * needTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
	 * from a context that is not an Activity.
	 */
	public static final void startPostDetailActivity(Context mContext,int postId,int templateId, boolean needTask){
		Intent i = new Intent(mContext, PostDetailActivity.class);
		i.putExtra("postId", postId);
		i.putExtra(IntentUtils.KEY_BBS_POST_TEMP_ID, templateId);
		if(needTask){
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(i);
	}
	
	public static final void startItemListFromPkg(Context mContext,DiscoverV2Protos.ItemPackage itemPackage){
		Intent i = new Intent(mContext, ActivityDiscoveryItemPkgList.class);
		i.putExtra(IntentUtils.KEY_PUBLICK, itemPackage);
		mContext.startActivity(i);
	}
	
	/**
	 * Broadcasts a media-scan request for the file so the system media store, and galleries
	 * reading it, pick up the image.
	 */
	public static void refreshImgToSys(Context mContext,String filePath){
		File file;
		file = new File(filePath);
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		mContext.sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * Priority: a non-empty category list opens the secondary screen, then a web URL, then an app
	 * URI, otherwise a tip toast. categoryList, webUrl.webUrl and appUrl.appUrl must be non-null
	 * up to the first one that matches, since isEmpty is called on each in turn.
	 */
	public static final void startActivityByModel(final Activity mAc, DModule module) {
		if ( !module.categoryList.isEmpty() ){
			Intent i=new Intent(mAc, DiscoverySecondaryActivity.class);
			i.putExtra("module", module);
			mAc.startActivity(i);
		} else if ( !module.webUrl.webUrl.isEmpty() ){
			// Started for a result with Const.MODULE_REFRESH_REQUEST_CODE, which the calling
			// activity's onActivityResult receives on return.
			ActivityWebPageView.showWebPageForResult(mAc, module, module.webUrl.webUrl, 0L, module.moduleName, null, Const.MODULE_REFRESH_REQUEST_CODE);
			
			// Requests the module's prompt index asynchronously; success is ignored and only a
			// failure is shown as a toast.
			DordaNiaApplication.getSelf().getDiscoveryManager()
			.GetModulePromptIndex(module.moduleId)
			.register(new DiscoverCallback.Stub() {

				@Override
				public void getModulePromptIndexSucc(int promptIndex) {
				}

				@Override
				public void onFail(String errorMsg) {
					Toast.makeText(mAc, errorMsg, Toast.LENGTH_SHORT).show();
				}

			});
			
		}else if ( !module.appUrl.appUrl.isEmpty() ){
			// An app URI the parser cannot read yields null, and nothing is opened.
			UriInfo info = WZUriParser.parserUri(module.appUrl.appUrl);
			if ( null != info ) {
				InsideAction.actionPage(mAc, info);
			}
		} else{
			ToastUtils.show(mAc, StringUtils.getString(R.string.tips7));
		}
	}
}
