/*
 * Shows a list of items as inflated child views that flow left to right and wrap onto new rows
 * when a row runs out of width. Each setDatas, addData or insertData call inflates a view per item
 * through createView, and keeps a Position for it in mViews, in the same order as the children.
 * onMeasure reads each child's measured size, stores its rectangle in that Position and sets the
 * panel height. onLayout then places each child at the stored rectangle. setItemRes has to be
 * called before any data is added, because createView inflates whatever resource id is stored at
 * that moment.
 */
package com.dordania.views.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordania.utils.WZLog;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoLayoutView<T> extends RelativeLayout {
	private final String TAG = "AutoLayoutView";
	private int parentWidth;
	private int borderRight = 0;
	private int borderBottom = 0;
	private int lineCount = 0;
	private int itemResId;
	/**
	 * Holds one entry per child, in child order; onMeasure, onLayout, getItem and the listener and
	 * refresh methods all walk this list instead of the children.
	 */
	protected ArrayList<Position> mViews = new ArrayList<AutoLayoutView<T>.Position>();

	/**
	 * Pairs a child view with its item and the pixel rectangle that onMeasure computes for it; the
	 * position field is never written here.
	 */
	class Position {

		public Position(View view, T d) {
			mView = view;
			data = d;
		}

		View mView;
		T data;
		int position;
		int top;
		int left;
		int right;
		int bottom;
	}

	public AutoLayoutView(Context context) {
		super(context);
	}

	public AutoLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void setItemRes(int resId) {
		this.itemResId = resId;
	}

	/**
	 * Replaces every item; a null list is ignored and leaves the current items, while an empty
	 * list clears them all.
	 */
	public void setDatas(List<T> datas) {
		if (datas == null) {
			return;
		}
		mViews.clear();
		this.removeAllViews();
		View view = null;
		for (T data : datas) {
			view = createView(data);
			Position pos = new Position(view, data);
			this.addView(pos.mView);
			mViews.add(pos);
		}
	}

	public void addData(T data) {
		if (data == null) {
			return;
		}
		View view = createView(data);
		Position pos = new Position(view, data);
		this.addView(pos.mView);
		mViews.add(pos);
	}

	/**
	 * Puts the item first, both as child 0 and as mViews entry 0, so getItem indexes of the
	 * existing items shift up by one.
	 */
	public void insertData(T data) {
		if (data == null) {
			return;
		}
		View view = createView(data);
		Position pos = new Position(view, data);
		this.addView(pos.mView, 0);
		mViews.add(0, pos);
	}

	/**
	 * Arguments are in dp, converted to pixels with the display density; this method does not
	 * request a new layout, so the gaps apply at the next measure pass.
	 */
	public void setBorder(int right, int bottom) {
		Context c = getContext();
		Resources r;
		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}
		this.borderRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, right, r.getDisplayMetrics());
		this.borderBottom = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, bottom, r.getDisplayMetrics());
	}

	/**
	 * After this, mViews is null, so any later measure, layout or data call on this view fails.
	 */
	public void recycle() {
		this.mViews.clear();
		this.mViews = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// super.onMeasure measures the children first, and the measured widths and heights read
		// below come from it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		int subWidth;
		int subHeight;
		lineCount = 0;
		// Example with width 300, borderRight 10 and three 100-wide children: they get right edges
		// of 110 and 220, the third would end at 330, so it wraps to left 0 on a new row and
		// lineCount becomes 1.
		for (Position pos : mViews) {
			subWidth = pos.mView.getMeasuredWidth();
			subHeight = pos.mView.getMeasuredHeight();
			right = left + subWidth + this.borderRight;
			bottom = top + subHeight + this.borderBottom;
			// child does not fit in the current line: wrap to the next one
			if (right > this.parentWidth) {
				left = 0;
				right = left + subWidth + this.borderRight;
				// The new row begins at the bottom just computed for this child on the old row,
				// which is the old top plus this child's own height and borderBottom.
				top = bottom;
				lineCount++;
				bottom = top + subHeight + this.borderBottom;
			}
			pos.top = top;
			pos.bottom = bottom;
			pos.left = left;
			pos.right = right;
			left = right;
		}
		// Height is the bottom of the last child placed, or 0 when there are no items.
		this.setMeasuredDimension(parentWidth, bottom);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child;
		for (Position pos : mViews) {
			child = pos.mView;
			if (child != null) {
				child.layout(pos.left, pos.top, pos.right, pos.bottom);
			} else {
				WZLog.d(TAG, "inflate a view error");
			}
		}
	}

	private View createView(T data) {
		View rootView = View.inflate(this.getContext(), itemResId, null);
		rootView.setTag(data);
		setView(rootView, data);
		return rootView;
	}

	protected T getItem(int position) {
		return mViews.get(position).data;
	}

	/**
	 * Counts wraps, not rows: a single row reports 0, and the value is only current after a
	 * measure pass.
	 */
	public int getLineCount() {
		return lineCount;
	}

	public abstract void setView(View view, T data);

	/**
	 * Only the views present now get the listener; items added later do not.
	 */
	public void addOnClickListener(OnClickListener listener) {
		if (mViews.isEmpty()) {
			return;
		}
		for (Position view : mViews) {
			view.mView.setOnClickListener(listener);
		}
	}

	/**
	 * Rebinds each view from the item stored in its tag by createView, so it picks up changes made
	 * to the item objects in place.
	 */
	public void notifyDataSetChanged() {
		for (Position p : mViews) {
			setView(p.mView, (T) p.mView.getTag());
		}
	}
}
