/*
 * Shows one string as a watermark on three rotated text views inflated from a layout and bound
 * with ButterKnife. Construction inflates, binds, gathers the three views into an array and passes
 * 345 to setDegrees on each; setTxtInfo then writes the same text to all three.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;

public class WaterMarkView extends RelativeLayout{

    @BindView(R.id.rtxt_first)
    RotateTextView mRTxtFirst;
    @BindView(R.id.rtxt_second)
    RotateTextView mRTxtSecond;
    @BindView(R.id.rtxt_third)
    RotateTextView mRTxtThird;

    private RotateTextView[] txtArray;

    public WaterMarkView(Context context) {
        super(context);
        init();
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.wz_watermark_view_layout, this, true);
        ButterKnife.bind(this);
        // The array has to be built after bind, since before it the three fields are still null.
        RotateTextView[] tArray = {mRTxtFirst,mRTxtSecond,mRTxtThird};
        txtArray = tArray;
        int degree = 345;
        setDegree(degree);
    }

    private void setDegree(int degree) {
        for (RotateTextView txtView : txtArray){
            txtView.setDegrees(degree);
        }
    }

    public void setTxtInfo(String strInfo) {
        for (RotateTextView txtView : txtArray){
            txtView.setText(strInfo);
        }
    }
}
