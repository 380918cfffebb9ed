/*
 * Common calls for the two voice bubble views, so callers can use either side interchangeably.
 */
package com.dordania.views.components;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ChatVoiceView {

    void setVoiceTime(int time);

    void setVoiceIconView(int resId);

    Drawable getVoiceIconDrawable();

    /**
     * Has the same signature as View.setOnClickListener, so view subclasses implement it without
     * adding code.
     */
    void setOnClickListener(
            View.OnClickListener l);
}
