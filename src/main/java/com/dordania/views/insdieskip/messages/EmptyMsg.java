/*
 * Page message with no payload: setBundle adds nothing, and onExecuteSkip starts the target
 * activity class with a bare Intent built from the calling activity.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EmptyMsg extends PageMsgImpl {

    /**
     * Leaves the Bundle unchanged, the same as the base class default.
     */
    @Override
    public void setBundle(Bundle bundle) {}

    @Override
    public void onExecuteSkip(Activity context, Class clazz) {
        final Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
            builder.append("EmptyMsg{");
        builder.append('}');
        return builder.toString();
    }
}
