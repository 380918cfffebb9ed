/*
 * Presents a single tappable delete row with a message line and reports a tap on that row through
 * WzClickListener. The message text can be set before or after the view exists.
 */
package com.dordania.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.utils.StringUtils;

public class DialogDeleteItem extends DialogFragment implements View.OnClickListener{

    private TextView mContent;
    /**
     * Starts empty so that onCreateView never passes null to setText unless setContent was given
     * null.
     */
    private String mContentStr = "";
    private LinearLayout deleteItem;
    private WzClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomProgressDialog);
    }

    public void setContent(String content){
        mContentStr = content;
        if(mContent != null){
            mContent.setText(mContentStr);
        }
    }

    /**
     * Resolves the resource id through StringUtils and then takes the same path as the string
     * overload.
     */
    public void setContent(int contentId){
        setContent(StringUtils.getString(contentId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wz_dialog_delete, null);

        mContent = (TextView)rootView.findViewById(R.id.dialog_delete_contenttips);
        deleteItem = (LinearLayout)rootView.findViewById(R.id.delete_item_ll);

        mContent.setText(mContentStr);
        deleteItem.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the delete row is registered, so taps elsewhere in the layout never reach here. The
        // dialog is not dismissed.
        if(v == deleteItem){
            if(listener != null)
                listener.onClickListener();
        }
    }

    public void setWzClickListener(WzClickListener listener){
        this.listener = listener;
    }

    public interface WzClickListener{
        void onClickListener();
    }
}
