/*
 * Base clickable text span that draws its text in one color, with no underline and no shadow;
 * subclasses supply onClick.
 */
package com.dordania.views.bbs.interf;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.dordania.R;
import com.dordania.DordaNiaApplication;

/**
 * 通用的aopSpan可点击类
 *
 */
public abstract class SpannableClickable extends ClickableSpan {

    private int mTextColor;

    protected SpannableClickable() {
        // Defaults to the theme_main color, read from the application's resources when the span is
        // built.
        mTextColor = DordaNiaApplication.getSelf().getResources().getColor(R.color.theme_main);
    }
    protected SpannableClickable(int textColor){
        mTextColor = textColor;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mTextColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

}
