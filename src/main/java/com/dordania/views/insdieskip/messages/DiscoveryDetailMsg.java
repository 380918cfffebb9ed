/*
 * Page message carrying one item id. setBundle writes it into a caller-supplied Bundle, and
 * onExecuteSkip starts the given activity class with it as an Intent extra. Both paths use the
 * same key, "itemId", and the same long type.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DiscoveryDetailMsg extends PageMsgImpl{
    /**
     * Public and mutable, so assign it before either method runs; if it is never set, 0 is sent.
     */
    public long itemId;
    @Override
    public void setBundle(Bundle bundle) {
        bundle.putLong("itemId", itemId);
    }
    @Override
    public void onExecuteSkip(Activity context, final Class clazz) {
        final Intent intent = new Intent(context, clazz);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("DiscoveryDetailMsg{");
        builder.append("itemId=").append(itemId);
        builder.append('}');
        return builder.toString();
    }
}
