/*
 * Page message holding one url, fixed at construction. setBundle and onExecuteSkip both pass it
 * under the key "webUrl"; onExecuteSkip puts it in an Intent that starts the given activity class.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ExternalMsg extends PageMsgImpl {
    public final String url;

    public ExternalMsg(String url) {
        this.url = url;
    }

    @Override
    public void setBundle(Bundle bundle) {
        bundle.putString("webUrl", url);
    }

    @Override
    public void onExecuteSkip(Activity context, Class clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        // Prints the field under the label "actionUrl", while the extra key is "webUrl".
        return "ExternalMsg{" +
                "actionUrl='" + url + '\'' +
                '}';
    }
}
