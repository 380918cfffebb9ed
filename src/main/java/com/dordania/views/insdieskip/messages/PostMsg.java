/*
 * Page message carrying one post id, written as an int under "postId". It goes into a supplied
 * Bundle or into an Intent extra that starts the given activity class; an unassigned id sends 0.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PostMsg extends PageMsgImpl{
    public int postId;

    @Override
    public void setBundle(Bundle bundle) {
        bundle.putInt("postId", postId);
    }

    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("PostMsg{");
        builder.append("postId=").append(postId);
        builder.append('}');
        return builder.toString();
    }

}
