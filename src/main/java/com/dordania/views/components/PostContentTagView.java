/*
 * A display-only tag: a fixed background and one text label from its layout, set through
 * setTagContent. It has no click handling or state of its own.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;

public class PostContentTagView extends RelativeLayout{

    /** 标签文字 **/
    private TextView tagContent = null;

    public PostContentTagView(Context context) {
        this(context, null);
    }

    public PostContentTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostContentTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.post_ability_tag_bg);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.post_content_tag_view,this);
        tagContent = (TextView) findViewById(R.id.post_tag_content);
    }

    /**
     * The text goes straight to the label, which the constructor has already inflated.
     */
    public void setTagContent(String text){
        tagContent.setText(text);
    }

}
