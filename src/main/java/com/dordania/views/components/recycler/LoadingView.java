/*
 * Shows a list placeholder made of a label and a progress bar, and reports taps on the label to an
 * item listener. The label text and the bar's visibility change with one of three states. Both
 * constructors inflate the layout into this view before any state is set.
 */
package com.dordania.views.components.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;

public class LoadingView extends LinearLayout implements View.OnClickListener {

	public enum LoadingState {
		Loading,// 加载中
		Failed,// 加载失败，点击重试
		NoData// 没有数据，点击刷新
	}

	public LoadingView(Context context) {
		super(context);
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private TextView mLabelTxt;
	private ProgressBar mProgressBar;

	private void initView() {
		inflate(getContext(), R.layout.wz_list_empty_view, this);

		mLabelTxt = (TextView) findViewById(R.id.list_empty_view_label_txt);
		mLabelTxt.setOnClickListener(LoadingView.this);
		mProgressBar = (ProgressBar) findViewById(R.id.list_empty_view_progress_bar);
	}

	/**
	 * Starts as Loading, but the label and bar stay as the layout defines them until
	 * setLoadingState is called.
	 */
	private LoadingState mState = LoadingState.Loading;

	public LoadingState getLoadingState() {
		return mState;
	}

	public void setLoadingState(LoadingState state) {
		mState = state;
		switch (mState) {
		// Only Loading shows the progress bar; Failed and NoData hide it and differ only in the
		// label text.
		case Failed:
			mLabelTxt.setText(R.string.wz_list_empty_view_label_failed);
			mProgressBar.setVisibility(GONE);
			break;
		case Loading:
			mLabelTxt.setText(R.string.wz_list_empty_view_label_loading);
			mProgressBar.setVisibility(VISIBLE);
			break;
		case NoData:
			mLabelTxt.setText(R.string.wz_list_empty_view_label_no_data);
			mProgressBar.setVisibility(GONE);
			break;
		}
	}

	private WzItemListener mListener;

	public void setIItemListener(WzItemListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// No item or position applies to this view, so null and -1 are passed.
			mListener.onItemClick(null, -1);
		}
	}

}
