/*
 * Shows a list of users as a grid of avatar-and-name items, five per row, inside a FrameLayout.
 * setDatas copies the list and calls notifyDataSetChanged, which adds or removes child views until
 * there is one per user, then binds each user to its view by index. New child views come from a
 * pool of earlier removed views before any new one is inflated. onMeasure works out the column
 * width and the total height from the first child's measured height, and onLayout places each
 * child from those values, so layout relies on a measure pass having run first.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.models.DUser;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像列表组件
 */
public class UserAutoLayoutView extends FrameLayout {

    private final String TAG = "UserAutoLayoutView";
    /**
     * Holds up to 10 detached item views for reuse by getView; a release beyond that capacity is
     * dropped.
     */
    private Pools.SimplePool<View> mCacheViewPools = new Pools.SimplePool<View>(10);
    /**
     * Attached child views in display order; index i always shows mDataSet element i after
     * notifyDataSetChanged.
     */
    protected List<View> mCurrentViews = new ArrayList<>();

    //项目间隔
    private int mBorder;
    //项目上下间隔
    private int mVerticalBorder;
    //item size
    private int itemSize;
    //item height
    private int itemHeight;

    /**
     * Only stores the value; it takes effect at the next measure and layout pass, since no
     * relayout is requested here.
     */
    public void setVerticalBorder(int verticalBorder) {
        this.mVerticalBorder = verticalBorder;
    }

    public void setBorder(int border) {
        this.mBorder = border;
    }

    public UserAutoLayoutView(Context context) {
        this(context, null);
    }

    public UserAutoLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAutoLayoutView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    protected List<DUser> mDataSet = new ArrayList<>();

    /**
     * Fixed column count used by both onMeasure and onLayout.
     */
    private final int spanCount = 5;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*获取容器宽度*/
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        /*计算每一项item的宽度*/
        itemSize = (wSpecSize - mBorder * (spanCount - 1)) / spanCount;
        int height = 0;
        /*容器高度*/
        if (mCurrentViews.size() > 0) {
            View view = mCurrentViews.get(0);
            itemHeight = view.getMeasuredHeight();
            // Rows are a rounded-up division: 7 items give (7 + 4) / 5 = 2 rows, so with item
            // height 100 and vertical gap 8 the height is 2 * 100 + 1 * 8 = 208; with no items the
            // height stays 0.
            height = ((mCurrentViews.size() + spanCount - 1) / spanCount) * itemHeight + (((mCurrentViews.size() + spanCount - 1) / spanCount) - 1) * mVerticalBorder;
        }
        setMeasuredDimension(wSpecSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int pos = 0;
        for(View view : mCurrentViews){
            int position = pos++;
            //所在列
            int span = position % spanCount;
            //第几行
            int line = position / spanCount;
            //遍历每个view 对其位置进行重新布局
            Rect rect = computeItemLayout(itemSize, position, span, line);
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
            // A view inflated while itemSize was still 0 measures 0 wide; giving it the current
            // itemSize fixes its width at a later pass.
            if(view.getMeasuredWidth() == 0){
                view.setLayoutParams(new FrameLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            WZLog.d(TAG, "ITEM size onLayout:" + itemSize);
            WZLog.d(TAG, "ITEM width onLayout:" + view.getMeasuredWidth());
        }
    }

    //设置布局数据
    public void setDatas(List<DUser> datas) {
        // A null list keeps the current views and data unchanged.
        if (datas == null) {
            return;
        }
        mDataSet.clear();
        mDataSet.addAll(datas);
        notifyDataSetChanged();
    }

    //数据发生变化以后调用该方法
    public void notifyDataSetChanged() {
        //数据源个数
        int dataCount = mDataSet.size();
        //保证动态添加view或者删除View的数量和设置的数据源是相同的
        int viewChangeFlag = dataCount - mCurrentViews.size();
        if (viewChangeFlag > 0) {
            for (int i = 0; i < viewChangeFlag; i++) {
                View view = getView();
                mCurrentViews.add(view);
                addView(view);
            }
        } else if(viewChangeFlag < 0) {
            // Runs once per surplus view, taking from the front; this is harmless because every
            // remaining view is rebound below in order.
            for (int i = 0; i > viewChangeFlag; i--) {
                View view = mCurrentViews.remove(0);
                removeView(view);
                mCacheViewPools.release(view);
            }
        }
        if(viewChangeFlag == 0){
            WZLog.d(TAG, "view not change");
        }
        for (int i = 0; i < dataCount; i++) {
            DUser info = mDataSet.get(i);
            View view = mCurrentViews.get(i);
            // Each element must be non-null, since bindView reads its fields directly.
            bindView(view, info);
        }
    }

    private View getView() {
        View view = mCacheViewPools.acquire();
        //当缓存池中没有view时，创建一个view
        if (view == null) {
            view = createView();
            WZLog.d(TAG, "创建 view");
        } else {
            WZLog.d(TAG, "复用 view");
        }
        return view;
    }

    //动态创建View
    private View createView() {
        WZLog.d(TAG, "ITEM SIZE:" + itemSize);
        // Inflated against this view without attaching, so addView in notifyDataSetChanged is what
        // attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_user, this, false);
        // Uses itemSize as it stands now, which is 0 before the first measure; onLayout corrects
        // such views.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    //绑定View,将view和需要展示的数据绑定起来
    private void bindView(View view, DUser data) {
        WZLog.d(TAG, "ITEM SIZE bindView:" + itemSize);
        ImageView avatar = (ImageView) view.findViewById(R.id.item_user_avatar);
        // The fallback icon is picked from the user ID while the avatar URL loads or if it fails.
        ImageFetcher.loadImage(data.avatarUrl, avatar, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX, ImageFetcher.getRandomUserIcon(data.userId));
        TextView userName = (TextView) view.findViewById(R.id.item_user_name);
        userName.setText(data.userName);
    }

    //计算View的Bounds
    private Rect computeItemLayout(int itemWidth, int position, int span, int line) {
        // Column 2 with width 92 and border 10 gives left 204 and right 296; row 1 with height 100
        // and gap 8 gives top 108 and bottom 208.
        int left = span * itemWidth + mBorder * span;
        int right = left + itemWidth;

        int top = line * itemHeight + mVerticalBorder * line;
        int bottom = top + itemHeight;
        return new Rect(left, top, right, bottom);
    }

}
