/*
 * Pages a ViewPager through a fixed list of views built in advance. instantiateItem adds the view
 * at a position to the container and returns that same view as the page key, which
 * isViewFromObject compares by identity, and destroyItem removes that view again.
 */
package com.dordania.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FeatureAdapter extends PagerAdapter {

    List<View> children = null;

    public FeatureAdapter(List<View> children) {
        this.children = children;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(children.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(children.get(position));
        return children.get(position);
    }
}
