/*
 * Page message that returns an OAuth result to the previous screen. onExecuteSkip sets oauthId and
 * code as the RESULT_OK result of the calling activity, then finishes it.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuthLoginMsg extends PageMsgImpl {
    public final int oauthId;
    public final String code;

    public OAuthLoginMsg(int oauthId, String code) {
        this.oauthId = oauthId;
        this.code = code;
    }
    @Override
    public String toString() {
        return "OAuthLoginMsg{" +
                "oauthId=" + oauthId +
                ", code='" + code + '\'' +
                '}';
    }

    @Override
    public void setBundle(Bundle bundle) {
        bundle.putInt("oauthId", this.oauthId);
        bundle.putString("code", this.code);
    }

    @Override
    public void onExecuteSkip(Activity context, Class clazz) {
        // No target component is set; the Intent only carries data back. setResult must come
        // before finish for the caller to receive it.
        Intent intent = new Intent();
        intent.putExtra("oauthId", oauthId);
        intent.putExtra("code", code);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }
}
