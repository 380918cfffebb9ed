/*
 * Lists phone number strings in a frameless dialog that reuses the chat menu layout. It reports
 * the tapped number, together with an action code, through IMenuClick and then closes. The action
 * code is fixed for each dialog by setMenuDatas.
 */
package com.dordania.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.views.adapters.PhoneListAdapter;

import java.util.List;

public class DialogPhoneList extends DialogFragment implements AdapterView.OnItemClickListener{

    /**
     * Action codes are passed back unchanged with the tapped number; the dialog does not act on
     * them itself.
     */
    public static final int ACTION_CALL = 0;    // 点击后拨打电话
    public static final int ACTION_SMS  = 1;    // 点击后发送短信

    private PhoneListAdapter mAdapter;
    private ListView mList;
    private IMenuClick menuListener;
    private String mTitleName;
    private TextView mTitle;
    /**
     * Defaults to calling when setMenuDatas is never invoked.
     */
    private int action = ACTION_CALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);

        // An adapter already supplied by setMenuDatas before creation is kept.
        if(mAdapter == null){
            mAdapter = new PhoneListAdapter(getActivity().getApplicationContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wz_dialog_chat_msg_menu, null);

        mList = (ListView)rootView.findViewById(R.id.chat_msg_dialog_content);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);

        mTitle = (TextView)rootView.findViewById(R.id.chat_msg_dialog_title);
        mTitle.setText(mTitleName);
        return rootView;
    }

    /**
     * Replaces both the adapter and the action. Call this before the view is created, since
     * onCreateView attaches the adapter held at that moment.
     */
    public void setMenuDatas(List<String> infoList, Context context, int action){
        mAdapter = new PhoneListAdapter(context);
        mAdapter.setData(infoList);
        this.action = action;
    }


    public void setTitle(String titleName){
        mTitleName = titleName;

        if(mTitle != null){
            mTitle.setText(mTitleName);
        }
    }

    public void setMenuListener(IMenuClick listener){
        menuListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog dismisses after every tap, whether or not a listener is set.
        String info = mAdapter.getItem(position);
        if(menuListener != null){
            menuListener.click(info, action);
        }
        dismiss();
    }

    public interface IMenuClick{
        void click(String item, int action);
    }
}
