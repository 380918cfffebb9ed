/*
 * Shows and edits the do-not-disturb setting. It is a switch plus a start and end hour, read from
 * the app-info preferences under doNotDisturb, doNotDisturbTimeBegin and doNotDisturbTimeEnd. init
 * loads the switch and the range, then renders them. Tapping the panel flips the switch, resets
 * the range to 21–7, saves all three keys and passes them to the settings manager. Tapping the
 * time row opens ActivityNotifyTime; the range it returns is displayed and passed to the settings
 * manager but is not written to preferences here.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;

//接收新消息
public class ActivitySettingNotifyNewMsg extends ActivityBase {
	
	private RelativeLayout mBtnSelectTime = null;//选择时间
	private RelativeLayout mBtnNewMsgNotify = null;
	
	private ImageView mNotifyIV = null;
	
	private TextView notifyTimeValue = null;
	
	private boolean notifyOpen = false;
	/**
	 * The begin and end values are whole hours, shown as "H:00". The defaults 21 and 7 give a
	 * range that runs past midnight.
	 */
	private int notifyTimeBegin = 0;
	private int notifyTimeEnd = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_setting_notify_newmsg);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.wz_setting_notification_mode));
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {		
		mBtnSelectTime = (RelativeLayout)findViewById(R.id.rl_notification_time);
		mBtnNewMsgNotify = (RelativeLayout)findViewById(R.id.setting_notify_panel);
		notifyTimeValue = (TextView) findViewById(R.id.tv_notify_time_value);
		mNotifyIV = (ImageView) findViewById(R.id.iv_notification);

	}

	@Override
	protected void init() {
		// The switch is read before setNotifyPanel runs, so the time row's visibility and the
		// icon's activated state match the stored value.
		notifyOpen = app.getAppInfoSharedPre().getBoolean("doNotDisturb", false);
		setNotifyPanel();
		notifyTimeBegin = app.getAppInfoSharedPre().getInt("doNotDisturbTimeBegin", 21);
		notifyTimeEnd = app.getAppInfoSharedPre().getInt("doNotDisturbTimeEnd", 7);
		setNotifyTimePanel();
		
		mBtnSelectTime.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(ActivitySettingNotifyNewMsg.this, ActivityNotifyTime.class);
				startActivityForResult(intent,1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data is applied, whatever the request or result code. A missing
		// extra falls back to 21 or 7.
		if(data!=null){
				notifyTimeBegin = data.getIntExtra("timeBegin", 21);
				notifyTimeEnd = data.getIntExtra("timeEnd", 7);
				setNotifyTimePanel();
				// The new window goes to the settings manager, which writes the server's answer to
				// the preferences that init reads on the next visit.
				app.getSettingsManager().setDoNotDisturb(notifyOpen, notifyTimeBegin, notifyTimeEnd);
					
		}
			
	}
	
	private void setNotifyPanel() {
		if (notifyOpen) {
			mBtnSelectTime.setVisibility(View.VISIBLE);
		} else {
			mBtnSelectTime.setVisibility(View.GONE);
		}
		mNotifyIV.setActivated(notifyOpen);
		mBtnNewMsgNotify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap resets the range to 21–7, so a range chosen earlier is replaced
				// whenever the switch is turned off or on.
				notifyOpen = !notifyOpen;
				if (notifyOpen) {
					mBtnSelectTime.setVisibility(View.VISIBLE);
				} else {
					mBtnSelectTime.setVisibility(View.GONE);
				}
				mNotifyIV.setActivated(notifyOpen);
				notifyTimeBegin = 21;
				notifyTimeEnd =7;
				// Three separate editors each apply one key asynchronously. init reads these keys
				// back on a later visit.
				app.getAppInfoSharedPre().edit().putInt("doNotDisturbTimeBegin", notifyTimeBegin).apply();
				app.getAppInfoSharedPre().edit().putInt("doNotDisturbTimeEnd", notifyTimeEnd).apply();
				app.getAppInfoSharedPre().edit().putBoolean("doNotDisturb", notifyOpen).apply();
				setNotifyTimePanel();
				app.getSettingsManager().setDoNotDisturb(notifyOpen, notifyTimeBegin, notifyTimeEnd);
			}
		});
	}
	
	@SuppressLint("SetTextI18n")
    private void setNotifyTimePanel() {
		// When the start is at or before the end, the range reads as one day: 8 and 18 give
		// "8:00~18:00". A later start wraps past midnight: 21 and 7 give "21:00~次日7:00", with the
		// end marked as next day. Hours are not zero-padded.
		if (notifyTimeBegin<=notifyTimeEnd) {
			notifyTimeValue.setText(notifyTimeBegin+":00" + "~" + notifyTimeEnd + ":00");
		}else if(notifyTimeBegin>notifyTimeEnd){
			notifyTimeValue.setText(notifyTimeBegin+":00" + "~次日" + notifyTimeEnd + ":00");
		}
	}
	
}
