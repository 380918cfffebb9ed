/*
 * Turns a parsed UriInfo into a screen. The type string picks one of five targets: web page, image
 * preview, user profile, item detail or share entry. The other fields supply the address, id,
 * title and parameters. actionPage is the public entry and reports whether the type was handled,
 * so a caller can fall back when it returns false. actionUrlPage opens a web page straight from a
 * URL, without a UriInfo.
 */
package com.dordania.views.wzwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordania.models.DItemShare;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityDiscoveryDetail;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.wxapi.WXEntryActivity;

public class InsideAction {
    
    /**
     * uriInfo must not be null. WZUriParser.parserUri returns null for URIs it cannot read, so its
     * result needs checking before it is passed here.
     */
    public static boolean actionPage(Activity activity, UriInfo uriInfo){
        return parserUriInfo(activity, uriInfo);
    }
    
    private static boolean parserUriInfo(Activity activity, UriInfo uriInfo) {

        WZLog.d("devtrace", "UriInfo:" + uriInfo.toString());
        boolean isSuccess = false;
        switch (uriInfo.type) {
        case "url":
            // Opens the address as a web page and passes all parsed parameters along with the
            // title.
            ActivityWebPageView.showWebPage(activity, null, uriInfo.address, 0, uriInfo.title, uriInfo.infoMaps);
            isSuccess = true;
            break;
        case "image":
            String imagePath = uriInfo.address;
            ImagePreviewActivity.startImagePreView(activity, 0,
                    ImageModel.generateImageModel(imagePath, ImageModel.Type.IMAGE_URL));
            isSuccess = true;
            break;
        case "user":
            Intent userProfileIntent = new Intent(activity, ProfileActivity.class);
            // uriInfo.id stays 0 when the URI had no id-like parameter, so ".../user" without
            // "?id=..." opens the profile with userId 0.
            userProfileIntent.putExtra("userId", uriInfo.id);
            userProfileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(userProfileIntent);
            isSuccess = true;
            break;
        case "item":
            Intent intent = new Intent(activity, ActivityDiscoveryDetail.class);
            intent.putExtra("itemId", uriInfo.id);
            intent.putExtra("paras", uriInfo.infoMaps);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            isSuccess = true;
            break;
        case "zxing_share":
            Bundle bundle = new Bundle();
            // Share data comes from the "img" and "url" query parameters. If either is absent, get
            // returns null and that null goes into DItemShare.
            DItemShare itemshare = new DItemShare(
                    uriInfo.title, 
                    uriInfo.infoMaps.get("img"), 
                    uriInfo.infoMaps.get("url")
                    ,true);
            bundle.putParcelable("DItemShare", itemshare);
            bundle.putInt("type", 6);
            Intent intentShare = new Intent(activity, WXEntryActivity.class);
            intentShare.putExtras(bundle);
            intentShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intentShare);
            isSuccess = true;
            break;
        default:
            // Any other type, including an empty one, is logged and reported as not handled.
            WZLog.e("un support this action skip type:" + uriInfo.type);
            isSuccess = false;
            break;
        }
        return isSuccess;
    }
    
    public static void actionUrlPage(Context context, String title, String realUrl, boolean needAuth) {
        ActivityWebPageView.showWebPage(context, null, realUrl, 0, title, null);
    }
}
