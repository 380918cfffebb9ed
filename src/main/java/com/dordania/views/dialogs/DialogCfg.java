/*
 * Shows a frameless confirm dialog whose title and message are chosen by a type code. That code
 * must be set through updateType before the view is built, and TYPE_TIPS takes its message from
 * updateContents. Cancel and OK taps are reported to a WzItemListener as TAG_CANCLE or TAG_OK, and
 * the dialog does not dismiss itself in this code.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;

public class DialogCfg extends DialogFragment implements View.OnClickListener {

    /**
     * Tag values passed as the second argument of onItemClick to tell the two buttons apart.
     */
    public static final int TAG_CANCLE = 1;
    public static final int TAG_OK = 2;

    /**
     * Type codes read by onViewCreated. mType keeps its default of 0 unless updateType is called,
     * and 0 matches none of them.
     */
    public static final int TYPE_BROADCAST_EXIT = 1;
    public static final int TYPE_WATCH_EXIT = 2;
    public static final int TYPE_TIPS = 3;
    public static final int TYPE_FILELARGE =4;
    public static final int TYPE_PERMISSION = 5;

    private String contents;// 提示消息

    private WzItemListener mListener;

    private TextView mTxtTitle;// 标题
    private TextView mTxtContent;// 内容
    private TextView mBtnCancle;
    private TextView mBtnOk;

    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wz_dialog_cfg_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTxtTitle = (TextView) view.findViewById(R.id.title);
        mTxtContent = (TextView) view.findViewById(R.id.contents);
        mBtnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        mBtnCancle.setOnClickListener(this);
        mBtnOk = (TextView) view.findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        String title = null;
        String content = null;
        // The switch runs once per view creation, so a later updateType or updateContents call
        // does not change the text of a dialog that is already showing. An unmatched type, such as
        // the default 0, leaves both strings null, and setText(null) shows empty text.
        switch (mType) {
            case TYPE_BROADCAST_EXIT:
                title = "主播退出提示框";
                content = "退出直播后，直播将会结束";
                break;

            case TYPE_WATCH_EXIT:
                title = "退出观看提示框";
                content = "确定退出观看吗？";
                break;

            case TYPE_TIPS:
                title = "提示框";
                content = contents;
                break;
            case TYPE_FILELARGE:
                title = "视频过大";
                // Read from resources here because the fragment is attached by the time
                // onViewCreated runs.
                content = getResources().getString(R.string.video_range_maxlen);
                break;
            case TYPE_PERMISSION:
                title = "权限申请";
                content = "请您同意必要的权限申请，否则影响功能的正常使用";
                break;

            default:
                break;
        }

        mTxtTitle.setText(title);
        mTxtContent.setText(content);
    }

    public void updateType(int type) {
        mType = type;
    }

    public void updateContents(String contents) {
        this.contents = contents;
    }

    public void setListener(WzItemListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored. The first argument passed to onItemClick is always
        // null.
        if (null != mListener) {
            if (v == mBtnCancle) {
                mListener.onItemClick(null, TAG_CANCLE);
            } else if (v == mBtnOk) {
                mListener.onItemClick(null, TAG_OK);
            }
        }
    }
}
