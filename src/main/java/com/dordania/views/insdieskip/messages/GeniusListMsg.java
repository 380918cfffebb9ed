/*
 * Page message carrying a tag list and an expert flag. setBundle and onExecuteSkip write the same
 * two keys, "tags" and "isExpert"; onExecuteSkip puts them into Intent extras before starting the
 * given activity class.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class GeniusListMsg extends PageMsgImpl{
    /**
     * Starts empty, so callers can add to it without assigning a list; an empty list is still
     * sent.
     */
    public ArrayList<String> tags = new ArrayList<>();
    public boolean isExpert;
    @Override
    public void setBundle(Bundle bundle) {
        bundle.putStringArrayList("tags", tags);
        bundle.putBoolean("isExpert", isExpert);
    }
    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        // With an ArrayList this picks the Serializable overload of putExtra, while setBundle uses
        // putStringArrayList; both store it under "tags".
        intent.putExtra("tags", tags);
        intent.putExtra("isExpert", isExpert);
        context.startActivity(intent);
    }
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("GeniusListMsg{");
        builder.append("tags=").append(tags);
        builder.append(", ").append("isExpert=").append(isExpert);
        builder.append('}');
        return builder.toString();
    }
}
