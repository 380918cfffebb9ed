/*
 * Picks a start and an end hour. init reads both from the app's shared preferences (21 and 7 by
 * default), sets the two hour wheels to them and tracks wheel changes in timeBegin and timeEnd.
 * The OK button returns them with RESULT_OK. Leaving by back returns no result, and nothing here
 * writes the preferences.
 */
package com.dordania.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordania.R;
import com.dordania.views.components.OnWheelChangedListener;
import com.dordania.views.components.WheelAdapter;
import com.dordania.views.components.WheelView;

/**
 * Picks the do-not-disturb hours on two wheels, starting from the stored ones (21 and 7 when none
 * is stored); OK returns them as "timeBegin" and "timeEnd" to ActivitySettingNotifyNewMsg.
 */
public class ActivityNotifyTime extends ActivityBase {

	private WheelView mWheelBegin;
	private WheelView mWheelEnd;
	private int timeBegin;
	private int timeEnd;

	/**
	 * The item index is the hour itself: index 9 shows "9:00" and is returned as 9. A maximum
	 * length of 5 fits "23:00".
	 */
	private final WheelAdapter hours = new WheelAdapter() {
		@Override
		public int getItemsCount() {
			return 24;
		}

		@Override
		public String getItem(int index) {
			return index + ":00";
		}

		@Override
		public int getMaximumLength() {
			return 5;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_notify_time);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName("免打扰时段");
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {
		mWheelBegin = (WheelView) findViewById(R.id.notify_time_begin);
		mWheelEnd = (WheelView) findViewById(R.id.notify_time_end);
	}

	@Override
	protected void init() {
		timeBegin = app.getAppInfoSharedPre().getInt("doNotDisturbTimeBegin", 21);
		timeEnd = app.getAppInfoSharedPre().getInt("doNotDisturbTimeEnd", 7);
		mWheelBegin.setAdapter(hours);
		// The stored hour is used directly as the wheel index, so it must lie between 0 and 23.
		mWheelBegin.setCurrentItem(timeBegin);
		mWheelEnd.setAdapter(hours);
		mWheelEnd.setCurrentItem(timeEnd);
		OnWheelChangedListener changed = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// One listener serves both wheels; any wheel other than mWheelBegin counts as the
				// end wheel.
				if (wheel == mWheelBegin) {
					timeBegin = newValue;
				} else {
					timeEnd = newValue;
				}
			}
		};
		mWheelBegin.addChangingListener(changed);
		mWheelEnd.addChangingListener(changed);
		findViewById(R.id.notify_time_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An end before the begin, as with 21 and 7, is returned as it is; this screen
				// never compares the two.
				Intent data = new Intent();
				data.putExtra("timeBegin", timeBegin);
				data.putExtra("timeEnd", timeEnd);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}
}
