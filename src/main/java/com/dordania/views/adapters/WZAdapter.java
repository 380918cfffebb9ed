/*
 * Generic base for ListView adapters that delegates row building to subclasses. getView gets a row
 * holder from WZAdapterHolder for the item layout, then calls convert, which calls the subclass's
 * CreateView with the item, the position and the current scroll state. When built with the
 * four-argument constructor, the adapter registers itself as the list's scroll listener. It tracks
 * whether the list is scrolling and forwards every scroll event to one optional listener. Data is
 * changed with setData, addData, refresh or clearData.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class WZAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * The single optional outside listener that gets scroll events after this adapter handles
     * them; a new one replaces the old.
     */
    private AbsListView.OnScrollListener listener = null;
    protected LayoutInflater mInflater = null;
    protected AbsListView mList = null;
    protected Context mContext = null;

    /**
     * Holds the caller's list itself, so setData, addData and clearData change that list too.
     */
    protected List<T> mDatas = null;
    protected boolean isScrolling;
    /**
     * Only the holder from the most recent getView call, which clearData uses.
     */
    protected WZAdapterHolder viewHolder = null;
    protected int mItemLayoutId;

    public WZAdapter(Context context, List<T> mData, int itemLayoutId) {
        if (mDatas == null)
            mDatas = new ArrayList<>(0);
        mDatas = mData;
        mItemLayoutId = itemLayoutId;
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     *
     * @param mData         list view data
     * @param itemLayoutId  xml Layout
     * @param ListView      list view container
     */
    public WZAdapter(Context context, List<T> mData, int itemLayoutId, AbsListView ListView) {
        mDatas = mData;
        mItemLayoutId = itemLayoutId;
        mList = ListView;
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
        // Makes this adapter the list's only scroll listener; others must go through
        // addOnScrollListener.
        mList.setOnScrollListener(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row lookup and reuse are left to WZAdapterHolder.get, keyed by the layout id and
        // position.
        viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position), isScrolling, position);
        return viewHolder.getConvertView();
    }

    private WZAdapterHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return WZAdapterHolder.get(convertView, parent, mItemLayoutId, position);
    }

    /**
     * convert
     *
     * @param isScrolling List View scrolling state
     */

    public void convert(WZAdapterHolder convertView, T item, boolean isScrolling, int position) {
        CreateView(convertView, getItem(position), isScrolling, position);
    }

    /**
     * populate view(template method pattern)
     */
    public abstract void CreateView(WZAdapterHolder convertView, T item, boolean isScrolling, int position);

    /**
     * set Data
     */
    public void setData(List<T> resultList) {
        // Null is ignored; otherwise the contents are replaced in place within the same list
        // object.
        if (resultList != null) {
            mDatas.clear();
            mDatas.addAll(resultList);
            this.notifyDataSetChanged();
        }
    }


    public void addData(List<T> resultList) {
        if (resultList != null) {
            mDatas.addAll(resultList);
            this.notifyDataSetChanged();
        }
    }


    public void refresh(List<T> data) {
        // Unlike setData, this swaps in the given list and turns null into an empty list.
        mDatas = (data == null ? new ArrayList<T>(0) : data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing; for example, position 5 with 5
        // items gives null.
        if (position >= this.getCount() || mDatas.isEmpty()) {
            return null;
        }
        if (mDatas instanceof List) {
            return mDatas.get(position);
        } else if (mDatas instanceof Set) {
            return new ArrayList<T>((Set<T>) mDatas).get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearData() {
        // The holder's views are cleaned first, then the items are removed; observers are not
        // notified here.
        if (viewHolder != null) {
            viewHolder.CleanAllView();
        }

        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public void addOnScrollListener(AbsListView.OnScrollListener l) {
        listener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle state; redrawing then lets rows rebuild with isScrolling false once
        // scrolling stops.
        if (scrollState == 0) {
            isScrolling = false;
            this.notifyDataSetChanged();
        } else {
            isScrolling = true;
        }

        // Forwarded after the flag is updated, so the outside listener sees the new state.
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
