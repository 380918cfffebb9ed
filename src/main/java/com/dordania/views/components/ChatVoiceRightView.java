/*
 * Voice message bubble content for the right-hand layout. It inflates item_voice_right_view into
 * itself and keeps its duration label and icon view. ChatVoiceView is implemented on those two
 * children, the same way as in the left-hand variant.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.R;

public class ChatVoiceRightView extends LinearLayout implements ChatVoiceView {

    private TextView voiceTimeView;
    private ImageView voiceIconView;

    public ChatVoiceRightView(Context context) {
        this(context, null);
    }

    public ChatVoiceRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatVoiceRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        init();
    }

    private void initView() {
        // Attaching to this view is what lets the two lookups below succeed, and the lookups
        // depend on the layout using these ids.
        this.inflate(getContext(), R.layout.item_voice_right_view, this);
        voiceTimeView = (TextView) findViewById(R.id.item_voice_time);
        voiceIconView = (ImageView) findViewById(R.id.item_voice_icon);
    }

    private void init() {

    }

    @Override
    public void setVoiceTime(int time) {
        // Appends two apostrophes to the duration, so 5 becomes 5''.
        voiceTimeView.setText(time + "''");
    }

    @Override
    public void setVoiceIconView(int resId) {
        voiceIconView.setImageResource(resId);
    }

    @Override
    public Drawable getVoiceIconDrawable() {
        return voiceIconView.getDrawable();
    }
}
