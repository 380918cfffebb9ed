/*
 * Banner carousel that wires a ViewPager to a circular adapter and a dot indicator, with
 * auto-scrolling switched on by default.
 */
package com.dordania.views.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dordania.R;
import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.views.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

	private BannerPagerAdapter mBannerPagerAdapter;
	private CirclePageIndicator mBannerIndicator;

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BannerView(Context context) {
		super(context);
		initView();
	}

	//初始化界面
	private void initView() {
		// Inflation must come first, because the pager and indicator are looked up in the inflated
		// layout.
		LayoutInflater.from(this.getContext()).inflate(R.layout.discovery_banner_view, this, true);
		mBannerPagerAdapter = new BannerPagerAdapter();
		ViewPager mBannerPager = (ViewPager) this.findViewById(R.id.banner_pager);
		mBannerPager.setAdapter(mBannerPagerAdapter);
		mBannerIndicator = (CirclePageIndicator) this.findViewById(R.id.banner_indicator);
		mBannerIndicator.setViewPager(mBannerPager);
		mBannerIndicator.setPageAutoScroll(true);
	}

	public void setData(List<Banner> data) {
		List<Banner> bannerList = new ArrayList<>();
		// Banners without a name are dropped; e.g. three banners with one empty name yield two
		// pages.
		for(Banner banner : data){
			if(!TextUtils.isEmpty(banner.bannerName)){
				bannerList.add(banner);
			}
		}
		mBannerPagerAdapter.setDatas(bannerList);
		// The indicator is refreshed after the adapter so its dot count matches the filtered list.
		mBannerIndicator.notifyDataSetChanged();
	}

	public void setPageAutoScroll(boolean auto){
		mBannerIndicator.setPageAutoScroll(auto);
	}
}
