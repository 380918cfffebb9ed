/*
 * A title-and-content row whose title, text size and title and content colors can come from the
 * ProfileTextView XML attributes. The constructor reads the attributes, inflates the layout and
 * then applies them in init, an order needed because init writes to the inflated TextViews. Empty
 * content falls back to a shared placeholder string, while an empty title leaves the current title
 * unchanged.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;

import java.util.List;

public class ProfileTextView extends RelativeLayout {
	private TextView mTitle;
	private TextView mContent;
	private String mTitleName;
	private float mTextSize;
	private ColorStateList mTitleColor;
	private ColorStateList mContentColor;
	
	/**
	 * Unlike setContent, null or empty input is ignored and keeps whatever title is shown.
	 */
	public void setTitle(String title) {
		if(!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}
	
	public void setContent(String content) {
		if(TextUtils.isEmpty(content)) {
			mContent.setText(R.string.guess);
		} else {
			mContent.setText(content);
		}
	}
	
	/**
	 * Joins items with a newline between them and none at the end, so ["a", "b"] becomes "a\nb". A
	 * null list, an empty list or items joining to an empty string show the placeholder. A null
	 * item is appended as the text "null".
	 */
	public void setContentList(List<String> contents) {
		if(contents != null) {
			StringBuilder contentsBuilder = new StringBuilder();
			int counter = contents.size();
			int flag = 1;
			for(String item : contents) {
				contentsBuilder.append(item);
				if(flag < counter) {
					contentsBuilder.append("\n");
				}
				flag++;
			}
			String content = contentsBuilder.toString();
			if(TextUtils.isEmpty(content)) {
				mContent.setText(R.string.guess);
			} else {
				mContent.setText(content);
			}
		} else {
			mContent.setText(R.string.guess);
		}
	}
	
	public ProfileTextView(Context context) {
		this(context, null);
	}
	
	public ProfileTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	

	public ProfileTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,  
		        R.styleable.ProfileTextView, defStyle, 0);  
		// Attributes are read by position in the styleable: 0 title, 1 size, 2 title color, 3
		// content color.
		mTitleName = a.getString(0);
		// -1 marks an unset size so init leaves the layout's sizes alone. The value is in pixels
		// and is passed to setTextSize as pixels.
		mTextSize = a.getDimensionPixelSize(1, -1);
		mTitleColor = a.getColorStateList(2);
		mContentColor = a.getColorStateList(3);
        initView(context);
        init();
	}
	
	private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wz_item_profile_textview, this);
        mTitle = (TextView) findViewById(R.id.profile_textview_title);
        mContent = (TextView) findViewById(R.id.profile_textview_content);
    }
	
	private void init() {
		
		if( ! TextUtils.isEmpty(mTitleName)) {
			mTitle.setText(mTitleName);
		}
		// The size attribute in pixels goes to both texts. When it is absent, both keep their
		// layout sizes.
		if(mTextSize != -1) {
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
		// A null color means the attribute was not set, so the layout's color stays.
		if(mTitleColor != null) {
			mTitle.setTextColor(mTitleColor);
		}
		if(mContentColor != null) {
			mContent.setTextColor(mContentColor);
		}
	}
	
	
}
