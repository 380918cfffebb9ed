/*
 * Base for fragments: a log tag from the runtime class name, a selection hook that only logs, and
 * toast helpers.
 */
package com.dordania.views.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordania.common.WZGlobal;
import com.dordania.utils.WZLog;

public class BaseFragment extends Fragment{

    protected String TAG = getClass().getSimpleName();
    protected Toast mToast;

    public void fragmentSelected(){
        WZLog.d(TAG, "页面被选选中了");
    }

    protected void showToast(String tips,boolean isLong){
        if(mToast != null){
            // Cancelling the previous toast keeps at most one on screen.
            mToast.cancel();
            mToast = null;
        }
        // 0 is Toast.LENGTH_SHORT's value, so short is the default.
        int duration = 0;
        if(isLong){
            duration = Toast.LENGTH_LONG;
        }
        Context mContext = WZGlobal.mContext;
        // With no global context nothing shows and mToast stays null.
        if(mContext != null) {
            mToast = Toast.makeText(mContext, tips, duration);
            mToast.show();
        }
    }

    protected void showToast(String tips){
        if(!TextUtils.isEmpty(tips)){
            showToast(tips,false);
        }
    }

}
