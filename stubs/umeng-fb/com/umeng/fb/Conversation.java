// Stand-in for a feedback conversation of the feedback service (com.umeng.fb), which no registry
// serves. The user's messages of one conversation, kept in FeedbackAgent's shared preferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final Context mContext;
    private final String mId;

    public Conversation(Context context, String id) {
        mContext = context.getApplicationContext();
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public List<String> getReplies() {
        List<String> replies = new ArrayList<String>();
        JSONArray stored = load();
        for (int i = 0; i < stored.length(); i++) {
            replies.add(stored.optString(i));
        }
        return replies;
    }

    public void addUserReply(String text) {
        JSONArray stored = load();
        stored.put(text);
        prefs().edit().putString(mId, stored.toString()).apply();
    }

    private JSONArray load() {
        try {
            return new JSONArray(prefs().getString(mId, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(FeedbackAgent.PREFS, Context.MODE_PRIVATE);
    }
}
