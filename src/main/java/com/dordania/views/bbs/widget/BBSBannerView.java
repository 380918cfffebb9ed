/*
 * Hosts a ViewPager of banners with a circle page indicator linked to it. The pager adapter and
 * the indicator are created together in initView. setData hands the list to the adapter and then
 * tells the indicator to recount pages. Automatic page cycling starts on creation and
 * stopAutoCircle turns it off.
 */
package com.dordania.views.bbs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dordania.R;
import com.dordania.protocols.modes.community.Banner;
import com.dordania.views.bbs.adapter.BBSBannerPagerAdapter;
import com.dordania.views.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class BBSBannerView extends LinearLayout{

	private BBSBannerPagerAdapter mBannerPagerAdapter;
    private CirclePageIndicator mCirclePageIndicator;
    
	public BBSBannerView(Context context) {  
		super(context);
		initView(context);
	}

	public BBSBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BBSBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context); 
	}
	
	private void initView(Context context) {
		inflate(context, R.layout.bbs_banner_view, this);
		mBannerPagerAdapter = new BBSBannerPagerAdapter();
		 
		ViewPager viewPager = (ViewPager) findViewById(R.id.bbs_banner_pager);
		viewPager.setAdapter(mBannerPagerAdapter);
		
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.bbs_banner_indicator);
		// The indicator reads its page count and current position from this pager, so it must be
		// linked after the adapter is set.
		mCirclePageIndicator.setViewPager(viewPager);
		
		// Every constructor path turns automatic cycling on.
		mCirclePageIndicator.setPageAutoScroll(true);
	}	
	
	public void setData(List<Banner> data) {
		  
		mBannerPagerAdapter.setDatas(data);
		// Called after the adapter receives the new list so the indicator shows the right number
		// of dots.
		mCirclePageIndicator.notifyDataSetChanged();
	}
	
	/**
	 * Nothing in this class turns cycling back on after this call.
	 */
	public void stopAutoCircle(){
		mCirclePageIndicator.setPageAutoScroll(false);
	}
}
