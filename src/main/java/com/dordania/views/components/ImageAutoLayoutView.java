/*
 * Shows a list of local images as a grid of four square tiles, followed by an inflated "add" tile
 * in the next free slot. `setDatas` copies the list and calls `notifyDataSetChanged`. That call
 * grows or shrinks the image children to match the data, drawing spare views from a pool, then
 * loads each path through `ImageFetcher` and resizes the default tile. `onMeasure` derives the
 * tile size from the width and `mBorder`. `onLayout` then places the tiles row by row, with the
 * default tile after the last image. Tile views created before the first measure get size-zero
 * layout params, because `itemSize` is only set in `onMeasure`.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.alcedo.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageAutoLayoutView extends FrameLayout{
	private final String TAG = "ImageAutoLayoutView";
	
	private int mBorder;
	
	private View defaultView;
	
	/**
	 * Holds detached image views for reuse; the pool keeps at most nine spare views.
	 */
	private Pools.SimplePool<View> mCacheViewPools = new Pools.SimplePool<View>(9);
	
	/**
	 * Image children in display order; the default tile is a child but is never in this list.
	 */
	protected List<View> mCurrentViews = new ArrayList<View>();
	
	/**
	 * Owned copy of the caller's list, so later changes to that list do not reach the grid.
	 */
	protected List<ImageInfo> mDataSet = new ArrayList<ImageInfo>();
	
	private final int mSpanCount = 4;
	
	private int itemSize;//每个条目的大小
	
    public ImageAutoLayoutView(Context context) {
        this(context, null);
    }

    public ImageAutoLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageAutoLayoutView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	createDefaultView();
    }

    public void setBorder(int border) {
    	mBorder = border;
    }
    
    public void setDatas(List<ImageInfo> datas){
    	if(datas != null){
    		mDataSet.clear();
    		mDataSet.addAll(datas);
            notifyDataSetChanged();
    	}
    }
    
    public void notifyDataSetChanged() {
        // bind datas to Views

        final int dataCount = mDataSet.size();
        // Positive means more items than views, negative means fewer; e.g. 5 items and 2 views
        // gives 3 views to add.
        final int viewIncreaseFlag = dataCount - mCurrentViews.size();

        if (viewIncreaseFlag > 0) {
            for (int i = 0; i < viewIncreaseFlag; i++) {
                // 补充View
                View view = getView();
                mCurrentViews.add(view);
                addView(view);
            }
        } else if (viewIncreaseFlag < 0) {
            // Counts down from 0 to the negative difference, so exactly that many views are taken
            // from the front and pooled.
            for (int i = 0; i > viewIncreaseFlag; i--) {
                // remove view from containner
                View view = mCurrentViews.remove(0);
                removeView(view);
                mCacheViewPools.release(view);
            }
        }

        // Every view is rebound on each call, so which views were removed or added does not
        // matter.
        for (int i = 0; i < dataCount; i++) {

            ImageInfo info = mDataSet.get(i);
            View view = mCurrentViews.get(i);
            bindView(view, info);
        }
        if(defaultView != null){
        	if(defaultView != null){
        		createDefaultView();
        	}
        	// With no images, the default tile spans its content width; otherwise it becomes one
        	// square tile.
        	if(mDataSet.size()==0) {
    			defaultView.findViewById(R.id.item_image_default_txt).setVisibility(View.VISIBLE);
    			defaultView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, itemSize));
    		} else {
    			defaultView.findViewById(R.id.item_image_default_txt).setVisibility(View.GONE);
    			defaultView.setLayoutParams(new LayoutParams(itemSize, itemSize));
    		}
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the frame measure its children first, so the default tile has a measured width for
        // `onLayout`.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalBorderWidth = mBorder * 3;
        // Four columns have three gaps; e.g. width 1000 and border 8 give (1000 - 24) / 4 = 244.
        itemSize = (parentWidth - totalBorderWidth) / mSpanCount;
        
        // The extra line leaves room for the default tile. For example, 3 images need 1 line and 4
        // images need 2 lines, because the tile then starts a new row.
        int lineCount = mDataSet.size() / mSpanCount + 1;
        // measured height
        int parentHeight = itemSize * lineCount + (lineCount - 1) * mBorder;

        // The size from `super.onMeasure` is overwritten; e.g. 2 lines at 244 with border 8 give
        // height 496.
        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	int pos = 0;
        for (View view : mCurrentViews) {
            final int position = pos++;
            final int span = position % mSpanCount;
            final int line = position / mSpanCount;

            // 计算View的Layout
            Rect rect = computeItemLayout(itemSize, position, span, line);
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
        if(defaultView != null){
        	View tmpV = defaultView;
			if(tmpV.getMeasuredHeight() == 0) {
				tmpV.getLayoutParams().height = itemSize;
			}
			// `pos` now equals the number of image tiles, so 0 means the default tile sits alone
			// at the top left.
			if(pos == 0) {
				tmpV.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				tmpV.layout(0, 0, tmpV.getMeasuredWidth(), itemSize);
			} else {
				tmpV.getLayoutParams().width = itemSize;
				// The default tile takes the slot right after the last image.
				final int position = pos;
	            final int span = position % mSpanCount;
	            final int line = position / mSpanCount;
				Rect rect = computeDefaultItemLayout(itemSize, pos, span, line);
	            tmpV.layout(rect.left, rect.top, rect.right, rect.bottom);
			}
        }
    }

    /**
     * 从View Pool中获取一个可以用的View
     */
    private View getView() {
        // Returns null when the pool is empty, and a new view is built in that case.
        View cacheView = mCacheViewPools.acquire();
        if (cacheView == null) {
            cacheView = createView();
        }
        return cacheView;
    }

    private View createView() {
    	SimpleDraweeView imageView = new SimpleDraweeView(getContext());
    	// Uses whatever `itemSize` is at creation time, which is 0 before the first measure.
    	LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
    	imageView.setLayoutParams(layoutParams);
        return imageView;
    }
    
    private void createDefaultView(){
    	if(defaultView == null){
    		View tmpView = LayoutInflater.from(getContext()).inflate(R.layout.item_image_default, this, false);
    		ImageView defaultIcon = (ImageView)tmpView.findViewById(R.id.item_image_default_icon);
    		defaultIcon.setImageResource(R.drawable.wz_bbs_post_icon_add_image);
    		defaultView = tmpView;
    		defaultView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, itemSize));
    		this.addView(defaultView);
    	}
    }
    
    public void setDefaultViewClick(OnClickListener l){
    	if(defaultView != null){
    		defaultView.setOnClickListener(l);
    	}
    }
    
    /**
     * 绑定View，这里可以使用Adapter模式，将创建的View返回给ImageAutoLayoutView
     */
    private void bindView(View view, ImageInfo item) {
    	// Every image child comes from `createView`, so the cast holds for views in
    	// `mCurrentViews`.
    	SimpleDraweeView imageView = (SimpleDraweeView)view;
        if (imageView != null) {
        	ImageFetcher.loadImageFromLocal(item.getPath(), imageView, itemSize, itemSize);
        }
    }
    
    private Rect computeItemLayout(int itemSize, int position, int span, int line) {
    	// Each earlier column adds one tile and one border; e.g. span 2, size 244 and border 8
    	// give left 504.
    	int left = span * itemSize + mBorder * span;
    	int right = left + itemSize;
    	int top = line * itemSize + mBorder * line;
    	int bottom = top + itemSize;
        return new Rect(left, top, right, bottom);
    }
    
    private Rect computeDefaultItemLayout(int itemSize, int position, int span, int line) {
    	int left = span * itemSize + mBorder * span;
    	int right = left + itemSize;
    	int top = line * itemSize + mBorder * line;
    	int bottom = top + itemSize;
        return new Rect(left, top, right, bottom);
    }
    
    protected ImageInfo getItem(int position) {
        return mDataSet.get(position);
    }
}
