/*
 * Full-area placeholder for a list screen, switching between a loading indicator and a tip panel
 * that shows an empty or error message. Tapping the tip panel calls the item listener with a null
 * item and position -1. init inflates the layout into this view before binding, because the bound
 * ids exist only in the inflated children.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;
import com.dordania.views.components.recycler.LoadingView;

public class BlankEmptyView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.view_empty_default_text)
    TextView mTxtTips;

    @BindView(R.id.view_empty_default_ll)
    View mViewLinear;

    @BindView(R.id.empty_view)
    LoadingView mLoadingView;

    private WzItemListener mListener;

    public BlankEmptyView(Context context) {
        super(context);
        init();
    }

    public BlankEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlankEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(
                R.layout.blank_emptyview_layout, this,
                true);
        ButterKnife.bind(this);
        // The click handler is registered on the tip panel only; taps elsewhere in the view are
        // not reported.
        mViewLinear.setOnClickListener(this);
    }

    public void showLoadView(){
        mViewLinear.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void loadSucc(){
        // Hides this whole view; none of the show methods make it visible again, so the caller has
        // to do that.
        setVisibility(GONE);
    }


    public void showEmptyData() {
        // Leaves the tip text unchanged, so a message from an earlier showError stays on screen.
        mViewLinear.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
    }

    public void showError(String failMsg){
        mViewLinear.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mTxtTips.setText(failMsg);
    }

    public void setItemListener(WzItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v == mViewLinear) {
            if(mListener != null) {
                mListener.onItemClick(null, -1);
            }
        }
    }

}
