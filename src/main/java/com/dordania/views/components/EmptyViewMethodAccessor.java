/*
 * Declares two methods for attaching an empty-state view: setEmptyViewInternal and setEmptyView.
 */
package com.dordania.views.components;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public abstract void setEmptyViewInternal(View emptyView);

    public abstract void setEmptyView(View emptyView);

}
