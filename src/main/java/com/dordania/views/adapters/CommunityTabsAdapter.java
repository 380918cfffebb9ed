/*
 * Keeps a TabHost and a ViewPager in step. The constructor installs this adapter as the pager's
 * adapter and as a listener on both widgets. addTab stores each page's Fragment class and
 * arguments, and getItem builds the fragment from them on demand. A tab change moves the pager and
 * a page selection moves the tab, so either side can drive the other, while setPrimaryItem records
 * the fragment now shown.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 社区的选项卡：TabHost 的每个选项卡对应 ViewPager 的一页（一个 Fragment），两边同步切换。
 */
public class CommunityTabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private final Context mContext;
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final ArrayList<Class<?>> mClasses = new ArrayList<Class<?>>();
	private final ArrayList<Bundle> mArgs = new ArrayList<Bundle>();
	private Fragment mCurFragment;

	public CommunityTabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mTabHost = tabHost;
		mViewPager = pager;
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.addOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// TabHost needs content for every tab, so each tab gets an empty zero-size view; the pager
		// shows the actual pages.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		mClasses.add(clss);
		// mClasses and mArgs share indexes with the tab order, so position n uses the nth class
		// and the nth arguments.
		mArgs.add(args);
		mTabHost.addTab(tabSpec);
		// Tells the pager that the page count has grown.
		notifyDataSetChanged();
	}

	/** The page shown now, or null before the pager has set one. */
	public Fragment getCurFragment() {
		return mCurFragment;
	}

	@Override
	public int getCount() {
		return mClasses.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new instance each time; FragmentPagerAdapter calls this only when its fragment
		// manager holds no fragment for that position.
		return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurFragment = (Fragment) object;
	}

	@Override
	public void onTabChanged(String tabId) {
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mTabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
