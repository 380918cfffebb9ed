/*
 * Supplies BannerItemView pages to the circular pager, creating a view only when none is passed
 * in.
 */
package com.dordania.views.banner;

import android.view.View;
import android.view.ViewGroup;

import com.dordania.protocols.modes.discovery.Banner;
import com.dordania.views.viewpagerindicator.CirclePagerAdapter;

public class BannerPagerAdapter extends CirclePagerAdapter<Banner> {
	
	@Override
	public View getView(View convertView, ViewGroup parent, int position) {
		// Both branches fill the view with the banner for this position and attach it to the
		// parent, whether the view is new or reused.
		if(convertView == null){
			convertView = new BannerItemView(parent.getContext());
			((BannerItemView) convertView).setData(this.getData(position));
			parent.addView(convertView);
		} else {
			((BannerItemView) convertView).setData(this.getData(position));
			parent.addView(convertView);
		}
		return convertView;
	}
}
