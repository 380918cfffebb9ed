/*
 * Fills each page of a circular banner pager with the banner at its position, reusing the passed
 * view or creating a banner item view, and attaches that view to the container itself.
 */
package com.dordania.views.bbs.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dordania.protocols.modes.community.Banner;
import com.dordania.views.bbs.widget.BBSBannerItemView;
import com.dordania.views.viewpagerindicator.CirclePagerAdapter;

public class BBSBannerPagerAdapter extends CirclePagerAdapter<Banner> {

    @Override
    public View getView(View convertView, ViewGroup container,
            int position) {

        // Only a missing view gets a new one, so a recycled view must already be a
        // BBSBannerItemView or the cast below throws.
        if(null == convertView){
            convertView = new BBSBannerItemView(container.getContext());
        }

        ((BBSBannerItemView)convertView).setData(getData(position));

        container.addView(convertView);

        return convertView;
    }

}
