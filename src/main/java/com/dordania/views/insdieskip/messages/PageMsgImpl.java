/*
 * Base page message whose setBundle does nothing by default; each subclass must supply
 * onExecuteSkip.
 */
package com.dordania.views.insdieskip.messages;

import android.app.Activity;
import android.os.Bundle;

public abstract class PageMsgImpl implements PageMsg{
    @Override
    public void setBundle(Bundle bundle) {

    }

    public abstract void onExecuteSkip(Activity context, final Class clazz);
}
