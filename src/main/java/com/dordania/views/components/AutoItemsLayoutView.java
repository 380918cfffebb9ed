/*
 * Lays out ability-tag views, plus an optional trailing add item, in rows that wrap at the
 * container width. setDatas builds the views and one Position per child in the same order.
 * onMeasure works out each rectangle and the height, stops after three rows while folded, and
 * reports the wrap count to the listener; onLayout then places the children at the stored
 * rectangles. layoutStatus starts at LAYOUT_FOLD and changes through foldLayout or unFoldLayout.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordania.models.DUserAbilityTag;
import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行ViewGroup
 */
public class AutoItemsLayoutView extends RelativeLayout {

	private final String TAG = "AutoItemsLayoutView";
	
	private ArrayList<Position> mViews = new ArrayList<Position>();
	//控制item之间的间距
	private int borderRight = 0;
	private int borderBottom = 0;
	/**
	 * Only setDatas reads this, so setHasLastItem must be called before it.
	 */
	private boolean hasLastItem = true;
	private int layoutStatus = 0;// 当前状态,折叠和展开
	private int lineCount = 0;
	private int parentWidth;
	private LayoutStatusChangeListener changeListener;
	
	public AutoItemsLayoutView(Context context)
	{
		super(context);
	}

	public AutoItemsLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AutoItemsLayoutView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * 初始化数据
	 * 
	 * @param userAbilityTagList
	 */
	public void setDatas(final List<DUserAbilityTag> userAbilityTagList) {
		mViews.clear();
		removeAllViews();

		if (userAbilityTagList != null) {
			for (final DUserAbilityTag tag : userAbilityTagList) {
				View view = getView(tag);
				Position pos = new Position(view);
				addView(pos.mView);
				mViews.add(pos);
			}
		}
		// The add item goes in last, after all the tags.
		if(hasLastItem) {
			View view = getLastView();
			Position pos = new Position(view);
			addView(pos.mView);
			mViews.add(pos);
		}
		postInvalidate();
	}

	public void addData(DUserAbilityTag userAbilityTag) {
		if (userAbilityTag != null) {
			View view = getView(userAbilityTag);
			Position pos = new Position(view);
			addView(pos.mView, 0);
			// Using index 0 in both lists keeps them aligned and keeps the add item at the end.
			mViews.add(0, pos);
		}
		postInvalidate();
	}
	/**
	 * 控制Item间距
	 * 
	 * @param right
	 *            item右边距
	 * @param bottom
	 *            item下边距
	 */
	public void setBorder(int right, int bottom) {
		Context c = getContext();
		Resources r;
		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		// Converts dp to pixels: 10dp at density 3 gives 30px. Only onMeasure reads these values.
		borderRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, r.getDisplayMetrics());
		borderBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, r.getDisplayMetrics());
	}

	/**
	 * 退出时，调用此方法回收内存
	 */
	public void recycle() {
		mViews.clear();
		// mViews is null after this, so measure, layout and setDatas must not run again.
		mViews = null;
	}

	/**
	 * 存储Item位置
	 */
	class Position {

		View mView;
		int bottom;
		int left;
		int right;
		int top;

		public Position(View view) {
			mView = view;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure measures the children first, which gives the sizes read below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 确定AutoLayoutView 自身的宽度和高度
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);

		int left = 0;
		int top = 0;
		int bottom = 0;
		lineCount =0;

		int cCount = mViews.size();
		for (int i = 0; i < cCount; i++) {

			Position pos = mViews.get(i);
			int childWidth = pos.mView.getMeasuredWidth();
			int childHeight = pos.mView.getMeasuredHeight();

			int right = left + childWidth + borderRight;
			bottom = top + childHeight + borderBottom;

			// 超出宽度则换行
			if (right > parentWidth) {
				left = 0;
				right = left + childWidth + borderRight;

				top = bottom;
				lineCount++;
				// 折叠状态下最多显示三行
				if(layoutStatus == LAYOUT_FOLD && lineCount == 3) {
					break;
				}
				bottom = top + childHeight + borderBottom;
			}

			pos.top = top;
			pos.bottom = bottom;
			pos.left = left;
			pos.right = right;
			left = right;
		}
		// This runs on every measure pass. The count is the number of wraps, and a folded value of
		// 3 means later rows were cut off.
		if(changeListener != null) {
			changeListener.onLayoutStatusChange(lineCount);
		}
		setMeasuredDimension(parentWidth, bottom);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int cCount = mViews.size();
		for (int i = 0; i < cCount; i++) {
			Position pos = mViews.get(i);
			View view = pos.mView;
			if(view != null){
				view.layout(pos.left, pos.top, pos.right, pos.bottom);
			}else{
				WZLog.d(TAG, "inflate a view error");
			}
		}

	}
	
	private View getView(DUserAbilityTag tag) {
		final AbilityTagView view = new AbilityTagView(getContext());
		view.setTagData(tag);
		return view;
	}
	
	private View getLastView() {
		AutoLastItemView view = new AutoLastItemView(getContext());
		return view;
	}
	
	public void setHasLastItem(boolean hasLastItem) {
		this.hasLastItem = hasLastItem;
	}
	
	/**
	 * 获取行数
	 * @return
	 */
	public int getLineCount() {
		return lineCount;
	}
	
	public void addOnClickListener(View.OnClickListener listener){
		if(!mViews.isEmpty()){
			for(final Position posView : mViews){
				posView.mView.setOnClickListener(listener);
			}
		}
	}
	public static final int LAYOUT_FOLD = 0;
	public static final int LAYOUT_UNFOLD = 1;
	
	// 折叠方法,状态切换
	public void foldLayout() {
		// Switches between the two states, so two calls bring back the starting state.
		if(layoutStatus == LAYOUT_FOLD) {
			layoutStatus = LAYOUT_UNFOLD;
		}else {
			layoutStatus = LAYOUT_FOLD;
		}
		final View view = getChildAt(0);
		// Re-applies the first tag view's own data to it; the add item and an empty layout fail
		// the instanceof check and are skipped.
		if(view != null && view instanceof AbilityTagView) {
			((AbilityTagView)view).setTagData(((AbilityTagView)view).getTagData());
		}
		postInvalidate();
	}
	
	public void unFoldLayout() {
		// Unlike foldLayout, this always ends unfolded, whatever the current state.
		layoutStatus = LAYOUT_UNFOLD;
		final View view = getChildAt(0);
		if(view != null && view instanceof AbilityTagView) {
			((AbilityTagView)view).setTagData(((AbilityTagView)view).getTagData());
		}
		postInvalidate();
	}
	
	public int getLayoutStatus(){
		return layoutStatus;
	}
	
	public void setChangeListener(LayoutStatusChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	public interface LayoutStatusChangeListener{
		void onLayoutStatusChange(int lineCount);
	}
}
