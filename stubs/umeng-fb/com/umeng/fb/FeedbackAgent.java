// Stand-in for the feedback service's FeedbackAgent (com.umeng.fb), which no registry serves.
// There is no feedback service here: conversations are kept on the device, in shared preferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FeedbackAgent {

    static final String PREFS = "feedback_conversations";
    private static final String KEY_DEFAULT = "default_conversation";

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The device's own conversation, made the first time it is asked for. */
    public synchronized Conversation getDefaultConversation() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEFAULT, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEFAULT, id).apply();
        }
        return new Conversation(mContext, id);
    }
}
