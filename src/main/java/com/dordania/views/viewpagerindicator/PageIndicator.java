/*
 * Contract for an indicator that follows a ViewPager: it listens to page changes itself, binds to
 * a pager with an optional start page, forwards events to another listener and redraws when the
 * page data changes.
 */
package com.dordania.views.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
