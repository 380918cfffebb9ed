/*
 * Builds a bottom-anchored selection sheet on a plain Dialog, offering up to two upload choices
 * and a cancel row whose labels depend on a type code. Views are bound with ButterKnife in
 * onCreate, so updateType works only after the dialog has been created, for example after show().
 * Each tap is reported to a WzItemListener as an SRC_ITEM code. The dialog does not cancel on the
 * back key or an outside touch, and it does not dismiss itself on a tap.
 */
package com.dordania.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;

public class DialogSelect extends Dialog {

    /**
     * Codes passed as the second argument of onItemClick, one for each row.
     */
    public static final int SRC_ITEM_FIRST = 1;
    public static final int SRC_ITEM_SECOND = 2;
    public static final int SRC_ITEM_CANCLE = 3;

    /**
     * Type codes for updateType; TYPE_ALL shows only the first choice.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ALL = 3;

    @BindView(R.id.txt_item_first)
    TextView mTxtFirst;
    @BindView(R.id.txt_item_second)
    TextView mTxtSecond;
    @BindView(R.id.txt_item_cancle)
    TextView mTxtCancle;

    private WzItemListener mListener;
    private int mType;

    public DialogSelect(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Runs from the constructor, before onCreate. With both cancel flags off, the back key and
     * outside touches leave the dialog open.
     */
    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_animation);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_modify, null);
        ButterKnife.bind(this, mView);

        // The width is the screen width less 50 pixels. On a screen 1080 pixels wide, the content
        // is 1030 pixels wide.
        int mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mWidth -= 50;
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mView,llp);
        // Gravity is set again after setContentView, matching the value set in init.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void updateType(int type) {
        mType = type;
        String titleFirst = null;
        String titleSecond = null;

        switch (mType) {
            case TYPE_PIC:
                titleFirst = "相册上传";
                titleSecond = "拍照上传";
                break;
            case TYPE_VIDEO:
                titleFirst = "相册上传";
                titleSecond = "录制上传";
                break;
            case TYPE_ALL:
                titleFirst = "文件上传";
                break;
            default:
                break;
        }

        // An unknown type leaves the first label as the layout defines it and hides the second
        // row.
        if (!TextUtils.isEmpty(titleFirst)) {
            mTxtFirst.setText(titleFirst);
        }
        if (!TextUtils.isEmpty(titleSecond)) {
            mTxtSecond.setText(titleSecond);
        } else {
            mTxtSecond.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.txt_item_first, R.id.txt_item_second, R.id.txt_item_cancle})
    public void onItemViewClick(View mView) {
        // Taps are dropped when no listener is set. The first argument passed to onItemClick is
        // always null.
        if (null != mListener) {
            int id = mView.getId();
            switch (id) {
                case R.id.txt_item_first:
                    mListener.onItemClick(null, SRC_ITEM_FIRST);
                    break;
                case R.id.txt_item_second:
                    mListener.onItemClick(null, SRC_ITEM_SECOND);
                    break;
                case R.id.txt_item_cancle:
                    mListener.onItemClick(null, SRC_ITEM_CANCLE);
                    break;

                default:
                    break;
            }
        }
    }

    public void setListener(WzItemListener listener) {
        mListener = listener;
    }
}
