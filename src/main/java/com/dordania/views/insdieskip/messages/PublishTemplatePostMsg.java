/*
 * Page message whose skip only finishes the calling activity; it writes nothing to a Bundle. Its
 * postId appears only in toString.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.os.Bundle;

public class PublishTemplatePostMsg extends PageMsgImpl {
    public final int postId;

    /**
     * Private, so only code inside this class can create instances.
     */
    private PublishTemplatePostMsg(int postId) {
        this.postId = postId;
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    @Override
    public void onExecuteSkip(Activity context, Class clazz) {
        //结束页面
        context.finish();
    }

    @Override
    public String toString() {
        return "PublishTemplatePostMsg{" +
                "postId=" + postId +
                '}';
    }
}
