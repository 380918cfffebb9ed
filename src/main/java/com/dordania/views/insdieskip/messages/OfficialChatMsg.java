/*
 * Page message carrying one official account id. It is written as a long under "officialId", both
 * into a caller's Bundle and into the Intent extra that starts the given activity class.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OfficialChatMsg extends PageMsgImpl {
    /**
     * Public and mutable; set it before either method runs, or 0 is sent.
     */
    public long officialId;

    @Override
    public void setBundle(Bundle bundle) {
        bundle.putLong("officialId", officialId);
    }

    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtra("officialId", officialId);
        context.startActivity(intent);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("OfficialChatMsg{");
        builder.append("officialId=").append(officialId);
        builder.append('}');
        return builder.toString();
    }
}
