/*
 * A compound header that inflates its own layout into itself and reports taps to a single listener
 * as integer source codes. The four image buttons map by view id to SRC_COURSE through SRC_TRAIN.
 * Clicks reported by the embedded title view become SRC_HEADER_TITLE. In every case the item
 * argument passed on is null. The listener is held in one field set through setItemListener, and
 * taps that arrive while it is null are dropped.
 */
package com.dordania.views.tab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;

public class MainHeaderView extends RelativeLayout {

    /**
     * Each SRC_ code is passed as the tag argument of onItemClick, so one listener can tell the
     * five tap sources apart.
     */
    public static final int SRC_COURSE = 1;
    public static final int SRC_EXAM = 2;
    public static final int SRC_QA = 3;
    public static final int SRC_TRAIN = 4;
    public static final int SRC_HEADER_TITLE = 5;


    @BindView(R.id.course_titleview)
    CourseLearningTitleView mTitleView;

    private WzItemListener mListener;

    public MainHeaderView(Context context) {
        super(context);
        init();
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tab_fragment_main_headerview, this, true);
        ButterKnife.bind(this);
        mTitleView.setIItemListener(new WzItemListener() {
            @Override
            public void onItemClick(Object _item, int _tag) {
               // mListener is read when the click happens rather than captured here, so a listener
               // set after construction still receives title clicks.
               if(mListener != null){
                   mListener.onItemClick(null,SRC_HEADER_TITLE);
               }
            }
        });
    }

    @OnClick({R.id.img_course, R.id.img_exam, R.id.img_qa, R.id.img_train})
    public void onClick(View v) {
        final int id = v.getId();
        if (mListener != null) {
            switch (id) {
                case R.id.img_course:
                    mListener.onItemClick(null, SRC_COURSE);
                    break;
                case R.id.img_exam:
                    mListener.onItemClick(null, SRC_EXAM);
                    break;
                case R.id.img_qa:
                    mListener.onItemClick(null, SRC_QA);
                    break;
                case R.id.img_train:
                    mListener.onItemClick(null, SRC_TRAIN);
                    break;
                default:
                    break;
            }
        }
    }

    public void setItemListener(WzItemListener _listener){
        mListener = _listener;
    }
}
