/*
 * Adds no behaviour to ViewPager; the two constructors let it be created in code or inflated from
 * XML with attributes.
 */
package com.dordania.views.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the image previews, declared in their layouts.
 */
public class ControllableViewPager extends ViewPager {

    public ControllableViewPager(Context context) {
        super(context);
    }

    public ControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
