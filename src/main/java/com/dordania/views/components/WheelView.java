/*
 * Draws up to three adapter items stacked vertically, with the current index in the middle row and
 * its neighbours above and below. The height is fixed at three rows, each twice the text size.
 * Touch drags are turned into whole-row steps through setCurrentItem. That method is the single
 * place that changes the index, fires the listeners and redraws.
 */
package com.dordania.views.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the adapter's items: the current one in the middle with one above and one below;
 * dragging it up or down turns it an item per row height. Changes go to the changing listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 3;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 scaled pixels; at a scaledDensity of 2 the text is 36 px, so a row is 72 px and the
		// view 216 px tall.
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// An index out of range, the current index, or a call with no adapter is ignored, so
		// listeners never see a no-op change.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Listeners receive the old and new index and run before the redraw is requested.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent's spec; the height ignores it and is always three rows.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight() * VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		// i runs -1, 0, 1 for the rows above, at and below the current item; neighbours past
		// either end are skipped.
		for (int i = -1; i <= 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				// The middle row and the neighbour rows get different colours.
				paint.setColor(i == 0 ? 0xff333333 : 0xffcccccc);
				// The baseline sits a third of a row above the bottom of row i+1; with 72 px rows
				// the middle item's baseline is at 144 - 24 = 120.
				canvas.drawText(adapter.getItem(index), getWidth() / 2, itemHeight() * (i + 2) - itemHeight() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag upwards gives a positive count: from y 500 to 350 with 72 px rows,
				// (int)(150/72) = 2 steps forward.
				int rows = (int) ((lastY - event.getY()) / itemHeight());
				if (rows != 0) {
					// Only the used distance is taken off lastY (500 becomes 356), so the leftover
					// 6 px counts toward the next step.
					lastY -= rows * itemHeight();
					setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + rows)));
				}
				break;
		}
		// Returning true claims the whole gesture, so MOVE events keep arriving after DOWN.
		return true;
	}
}
