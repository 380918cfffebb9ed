/*
 * Title bar with two toggle-style buttons and a right-hand text, inflated from a layout and bound
 * with ButterKnife. A tap on any of the three becomes one of the SRC_ codes and is forwarded to a
 * single WzItemListener with null as the first argument; showBtnStatus keeps one of the two
 * buttons selected, and setMoreText sets the right-hand text.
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
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;

public class WzMsgTitleView extends RelativeLayout {

    /**
     * Codes passed as the second argument of onItemClick: 1 for btn_downlonging, 2 for
     * btn_downloaded, 3 for the right-hand text.
     */
    public static final int SRC_LEFT  = 1;
    public static final int SRC_RIGHT = 2;
    public static final int SRC_RIGHT_TXT = 3;

    @BindView(R.id.btn_downlonging)
    TextView mTxtDownloading;
    @BindView(R.id.btn_downloaded)
    TextView mTxtDownloaded;
    @BindView(R.id.txtview_right)
    TextView mTxtRight;

    private WzItemListener mItemListener;

    public WzMsgTitleView(Context context) {
        super(context);
        init();
    }

    public WzMsgTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WzMsgTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.wz_msgtitleview_layout, this, true);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_downlonging, R.id.btn_downloaded,R.id.txtview_right})
    public void onViewClick (View mView) {
        // setItemListener must have been called before any tap, since the listener is used here
        // without a null check.
        switch (mView.getId()) {
            case R.id.btn_downlonging:
                mItemListener.onItemClick(null, SRC_LEFT);
                break;
            case R.id.btn_downloaded:
                mItemListener.onItemClick(null, SRC_RIGHT);
                break;
            case R.id.txtview_right:
                mItemListener.onItemClick(null, SRC_RIGHT_TXT);
                break;
        }
    }

    /**
     * true selects btn_downlonging and deselects btn_downloaded; false does the reverse, so
     * exactly one is selected after each call.
     */
    public void showBtnStatus(boolean isLeft) {
        if (isLeft) {
            mTxtDownloading.setSelected(true);
            mTxtDownloaded.setSelected(false);
        } else {
            mTxtDownloading.setSelected(false);
            mTxtDownloaded.setSelected(true);
        }
    }

    public void setItemListener (WzItemListener mListener) {
        mItemListener = mListener;
    }

    public void setMoreText(String txt){
        mTxtRight.setText(txt);
    }
}
