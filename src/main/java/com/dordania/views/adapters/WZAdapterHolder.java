/*
 * Gives list adapters the view-holder pattern: get either inflates a new row, which stores its
 * holder in its own tag, or takes the holder back out of a recycled row's tag. getView finds each
 * child by id once and keeps it in a SparseArray, so later binds skip findViewById. CleanAllView
 * reaches only the views already fetched through getView.
 */
package com.dordania.views.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for WZAdapter: inflates the row once, keeps itself in the row's tag, and caches the
 * row's views by id.
 */
public class WZAdapterHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private WZAdapterHolder(ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // get finds this holder again through the tag, so a convertView not made here would fail
        // the cast.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates a new row when there is none.
     */
    public static WZAdapterHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new WZAdapterHolder(parent, layoutId);
        }
        return (WZAdapterHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A child id missing from the layout is cached as null and looked up again on the next
        // call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * Empties what the row's looked-up views show: texts and images.
     */
    public void CleanAllView() {
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.valueAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setText(null);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }
}
