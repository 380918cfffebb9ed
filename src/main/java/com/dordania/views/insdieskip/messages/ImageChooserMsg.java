/*
 * Page message for an image-picking screen. The constructor sets two immutable flags, one for
 * multiple selection and one for upload, plus a response callback. setBundle and onExecuteSkip
 * pass only the two flags, under "multiImage" and "needUpload".
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordania.views.wzwebview.jspanel.interf.JSResponseCallback;

public class ImageChooserMsg extends PageMsgImpl {

    public final boolean multiImage;
    public final boolean needUpload;
    /**
     * Held by reference on this object only; it is not written to the Bundle or the Intent, so the
     * started activity cannot reach it through extras.
     */
    public final JSResponseCallback responseCallback;

    public ImageChooserMsg(boolean multiImage, boolean needUpload, JSResponseCallback responseCallback) {
        this.multiImage = multiImage;
        this.needUpload = needUpload;
        this.responseCallback = responseCallback;
    }

    @Override
    public void setBundle(Bundle bundle) {
        bundle.putBoolean("multiImage", multiImage);
        bundle.putBoolean("needUpload", needUpload);
    }

    @Override
    public void onExecuteSkip(Activity context, Class clazz) {

        final Intent intent = new Intent(context, clazz);
        intent.putExtra("multiImage", multiImage);
        intent.putExtra("needUpload", needUpload);
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        return "ImageChooserMsg{" +
                "multiImage=" + multiImage +
                ", needUpload=" + needUpload +
                ", responseCallback=" + responseCallback +
                '}';
    }
}
