/*
 * Lists DMenuInfo entries in a frameless dialog and reports the menuCode of the tapped entry
 * through IMenuClick. Menu data and the title are pushed in by setters. The list binds to whatever
 * adapter is held when the view is created.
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
import com.dordania.models.DMenuInfo;
import com.dordania.views.adapters.MenuListAdapter;

import java.util.List;

public class DialogChatMsgMenu extends DialogFragment implements AdapterView.OnItemClickListener{

    private MenuListAdapter mAdapter;
    private ListView mList;
    private IMenuClick menuListener;
    private String mTitleName;
    private TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);

        // Creates an empty adapter only if setMenuDatas has not already supplied one, so data set
        // before showing is kept.
        if(mAdapter == null){
            mAdapter = new MenuListAdapter(getActivity().getApplicationContext());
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
     * Replaces the adapter outright rather than updating it. Call this before the dialog is shown,
     * since onCreateView attaches the adapter held at that moment.
     */
    public void setMenuDatas(List<DMenuInfo> infoList, Context context){
        mAdapter = new MenuListAdapter(context);
        mAdapter.setData(infoList);
    }


    /**
     * The title is stored for onCreateView when set early, and is also written straight to the
     * view when that view already exists.
     */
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
        // The tapped position indexes the adapter directly, and the dialog stays open after the
        // callback.
        DMenuInfo info = mAdapter.getItem(position);
        if(menuListener != null){
            menuListener.click(info.menuCode);
        }
    }

    public interface IMenuClick{
        void click(int menuCode);
    }
}
