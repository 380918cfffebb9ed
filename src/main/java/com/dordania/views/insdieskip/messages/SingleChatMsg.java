/*
 * Page message carrying one user id as a long under "userId". It goes into a supplied Bundle or
 * into an Intent extra that starts the given activity class; if the id is unset, 0 is sent.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SingleChatMsg extends PageMsgImpl {
    public long userId;

    @Override
    public void setBundle(Bundle bundle) {
        bundle.putLong("userId", userId);
    }

    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SingleChatMsg{");
        builder.append("userId=").append(userId);
        builder.append('}');
        return builder.toString();
    }
}
