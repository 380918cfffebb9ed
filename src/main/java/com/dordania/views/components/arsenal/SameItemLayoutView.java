/*
 * Shows one child view per data item in equal square cells, with a set number of columns and gaps.
 * notifyDataSetChanged grows or shrinks the child list to match the data, taking views from a pool
 * or createView and pooling removed ones, then binds each item through onBindView. onMeasure
 * derives the cell size from the width and the height from the row count, and onLayout places each
 * child by its index.
 */
package com.dordania.views.components.arsenal;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 要求：
 * 1、View的大小，宽度占满父布局，高度与宽度一样
 *
 */
public abstract class SameItemLayoutView<T> extends FrameLayout {
    private final String TAG = getClass().getSimpleName();
    //单个 item 的边长
    protected int itemSize;
    private int mBorder;
    private int mVerticalBorder;
    /**
     * Keeps up to 10 detached views for reuse; once it is full, a released view is not kept.
     */
    private Pools.SimplePool<View> mCacheViewPools = new Pools.SimplePool<>(10);

    protected List<View> mCurrentViews = new ArrayList<>();
    protected List<T> mDataSet = new ArrayList<>();
    private int mSpanCount = 1;

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    public void setVerticalBorder(int verticalBorder) {
        mVerticalBorder = verticalBorder;
    }

    public void setBorder(int border) {
        mBorder = border;
    }

    public void setDatas(List<T> datas){
        // null is ignored and keeps the current data; an empty list removes every child.
        if(datas == null){
            return;
        }
        this.mDataSet.clear();
        this.mDataSet.addAll(datas);
        notifyDataSetChanged();
    }

    public List<T> getDataset(){
        return mDataSet;
    }

    public void notifyDataSetChanged() {
        int dataCount = mDataSet.size();
        //数据多于 view 时补充 view，少于时回收多余的 view
        int viewChangeFlag = dataCount - mCurrentViews.size();
        if(viewChangeFlag > 0) {
            for (int i = 0; i < viewChangeFlag; i++) {
                View view = getView();
                mCurrentViews.add(view);
                addView(view);
            }
        }else if(viewChangeFlag < 0) {
            for (int i = 0; i > viewChangeFlag; i--) {
                View view = mCurrentViews.remove(0);
                removeView(view);
                mCacheViewPools.release(view);
            }
        }
        for (int i = 0; i < dataCount; ++i) {
            T data = mDataSet.get(i);
            View view = mCurrentViews.get(i);
            onBindView(view,data, mSpanCount);
        }
    }

    public abstract View createView();
    public abstract void onBindView(View view,T data, int spanCount);

    public SameItemLayoutView(Context context) {
        this(context,null);
    }

    public SameItemLayoutView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SameItemLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalBorderWidth = (mSpanCount -1)  * mBorder; //总内间距的宽度
        // Example: width 1000, 3 columns, border 10 gives (1000 - 20) / 3 = 326 by integer
        // division; 5 views give (5 + 2) / 3 = 2 rows, so the height is 326 * 2 + verticalBorder.
        itemSize = (parentWidth - totalBorderWidth) / mSpanCount;
        int axis = 0;
        if(mCurrentViews.size() > 0){
            axis = (mCurrentViews.size() + mSpanCount - 1) / mSpanCount;
        }
        //计算出来的item高度+竖直间距
        int parentHeight = itemSize  * axis  + (axis - 1) * mVerticalBorder;
        setMeasuredDimension(parentWidth,parentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int position = 0;
        for (View view : mCurrentViews) {
            //计算出水平的下标
            int span = position % mSpanCount;
            //计算出竖直的下标
            int axis = position / mSpanCount;
            // Cells are square, using itemSize for width and height. Position 4 with 3 columns is
            // column 1, row 1; with itemSize 326 and both gaps 10 it spans 336 to 662 on each
            // axis.
            Rect rect = computeItemLayout(itemSize,position,span,axis);
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
            //尚未测量的 view 设置布局参数
            if(view.getMeasuredWidth() == 0){
                // Views not yet measured, such as ones created while itemSize was still 0, get
                // itemSize as their width for the next measure pass.
                view.setLayoutParams(new FrameLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            position ++;
        }
    }


    private View getView(){
        View view = mCacheViewPools.acquire();
        if(view == null){
            view = createView();
            WZLog.d(TAG, "创建 view");
        }else{
            WZLog.d(TAG, "复用 view");
        }
        return view;
    }

    private Rect computeItemLayout(int itemWidth,int position,int span,int axis){
        WZLog.d(TAG, "itemWidth:" +itemWidth);
        WZLog.d(TAG, "mBorder:"+mBorder);
        WZLog.d(TAG, "verticalBorder:"+mVerticalBorder);
        int left = span * itemWidth + mBorder * span;
        int right = left + itemWidth;
        int top = axis * itemWidth +  mVerticalBorder * axis;
        int bottom = top + itemWidth;
        return new Rect(left,top,right,bottom);
    }

}
