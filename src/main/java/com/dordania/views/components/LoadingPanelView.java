/*
 * Inflates a loading panel and fills its text from a styled attribute, or leaves it empty when
 * none is given. Only the attribute constructors inflate the layout. After the one-argument
 * constructor, the panel has no children.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;

public class LoadingPanelView extends RelativeLayout {

	private TextView mLoadingTxt;
	private String mLoadingContent = "";

	public LoadingPanelView(Context context) {
		super(context);
	}
	
	public LoadingPanelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingPanelView, defStyle, 0);
		// Reads the second attribute of the styleable; it is null when unset.
		mLoadingContent = a.getString(1);

		initView(context);
		init();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wz_loading_panel, this);
		mLoadingTxt = (TextView) findViewById(R.id.loading_content);
	}

	private void init() {
		if (TextUtils.isEmpty(mLoadingContent)) {
			// Clears any text the inflated layout may define when no attribute is given.
			mLoadingTxt.setText("");
		} else {
			mLoadingTxt.setText(mLoadingContent);
		}
	}
}
