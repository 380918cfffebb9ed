/*
 * Subclasses the flow layout from org.apmem.tools.layouts so it can be used under this package
 * name, passing each of the three standard View constructors straight through so it inflates from
 * XML with or without a style.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right, wrapping to a new line when a row is full (the at-user and
 * helpful-user name panels). The layout work and its LayoutParams (with margins) come from the
 * served org.apmem.tools:layouts library.
 */
public class FlowLayout extends org.apmem.tools.layouts.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
