/*
 * Page message for sharing. title, desc, image and url are copied into a DItemShare with external
 * sharing enabled. The DItemShare is stored under "DItemShare" together with "type" set to 6,
 * either in a supplied Bundle or as Intent extras that start the given activity class.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordania.models.DItemShare;

public class ShareWeChatMsg extends PageMsgImpl{
    /**
     * These fields default to empty strings, so unset values are sent as "" rather than null.
     */
    public String title = "";
    public String desc = "";
    public String image = "";
    public String url = "";
    @Override
    public void setBundle(Bundle bundle) {
        DItemShare dItemShare = new DItemShare();
        dItemShare.itemName = title;
        dItemShare.itemDesc = desc;
        dItemShare.imageName = image;
        dItemShare.webUrl = url;
        dItemShare.enableExternalShare = true;

        bundle.putParcelable("DItemShare", dItemShare);
        bundle.putInt("type", 6);
    }
    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        // Repeats setBundle's field mapping; keep both in step when adding or renaming a share
        // field.
        DItemShare dItemShare = new DItemShare();
        dItemShare.itemName = title;
        dItemShare.itemDesc = desc;
        dItemShare.imageName = image;
        dItemShare.webUrl = url;
        dItemShare.enableExternalShare = true;

        intent.putExtra("DItemShare", dItemShare);
        intent.putExtra("type", 6);
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        return "ShareWeChatMsg{" +
                "title=" + title +
                "desc=" + desc +
                "image=" + image +
                "actionUrl=" + url +
                '}';
    }
}
