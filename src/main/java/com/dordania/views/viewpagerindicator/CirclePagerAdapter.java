/*
 * Makes a ViewPager loop endlessly over a list of items. getCount reports Integer.MAX_VALUE
 * whenever the list is non-empty, and instantiateItem maps each pager position back into the list
 * with a modulo. Pages removed by destroyItem are detached and pooled, and the next
 * instantiateItem hands one to the subclass's getView as convertView.
 */
package com.dordania.views.viewpagerindicator;

import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CirclePagerAdapter<T> extends PagerAdapter {

	private List<T> mDataset = new ArrayList<T>();;
	
    /**
     * Keeps at most two detached page views for reuse; views released beyond that are not kept.
     */
    private Pools.SimplePool<View> invisibleViews = new Pools.SimplePool<View>(2);
    
    public void setDatas(List<T> datas){
    	if(null != datas){
    		mDataset.clear();
    		mDataset.addAll(datas);
    		notifyDataSetChanged();
    	}
    }
    
    public T getData(int position){
    	return mDataset.get(position);
    }
    
    public int getCount() {
        // An empty list reports zero pages, so the modulo in instantiateItem never runs with a
        // zero divisor.
        return mDataset.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	// Example: with 3 items, pager position 7 shows item 7 % 3 = 1.
    	int itemPosition = position%getItemCount();
        // acquire returns null when the pool is empty, so getView must create a view for a null
        // convertView, and it must also add the view to the container.
        View view = invisibleViews.acquire();
        view = getView(view,container,itemPosition);
        return view;
    }
    
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        recycleView(container, (View)object);
    }

    private void recycleView(ViewGroup container, View view) {
        container.removeView(view);
        invisibleViews.release(view);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    public abstract View getView(View convertView, ViewGroup parent,int postion);

}
