/*
 * The indicator registers itself as a page change listener on the pager, keeps mCurrentPage in
 * step with the selected page and redraws. The listener set through setOnPageChangeListener still
 * receives every event, forwarded. onDraw takes the dot count from getPageCount and folds the
 * current page into it with a modulo. Auto scroll is one Runnable on a Handler tied to the
 * constructing thread's looper that re-posts itself while mAutoScroll holds. Attaching to a window
 * restarts it and detaching removes it.
 */
package com.dordania.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page's dot filled. With a CirclePagerAdapter the
 * dots stand for its items (the endless page number folded back onto them), and auto scroll moves
 * the pager on by one page at a fixed interval.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	/**
	 * Milliseconds between automatic page moves; it is also the delay before the first move after
	 * auto scroll starts.
	 */
	private static final long AUTO_SCROLL_INTERVAL = 4000;

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	/**
	 * Outside listener that gets every pager event after the indicator has handled it.
	 */
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * The pager's raw position, which with an endless adapter can exceed the dot count; onDraw
	 * reduces it.
	 */
	private int mCurrentPage;
	private boolean mAutoScroll;
	private final Handler mHandler = new Handler();

	private final Runnable mScrollNext = new Runnable() {
		@Override
		public void run() {
			// With one dot or none there is nowhere to move, but the loop keeps re-posting, so
			// moving begins if more pages appear.
			if (mAutoScroll && mViewPager != null && getPageCount() > 1) {
				// Always moves forward one page with animation; with a CirclePagerAdapter the
				// filled dot wraps back to the first through the modulo in onDraw.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			}
			if (mAutoScroll) {
				mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
			}
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 3 dp radius in pixels; for example, 9 px at density 3.0.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintPage.setColor(0x88FFFFFF);
		mPaintFill.setColor(Color.WHITE);
	}

	/**
	 * Number of dots: the items of a CirclePagerAdapter, else the adapter's pages.
	 */
	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter instanceof CirclePagerAdapter) {
			return ((CirclePagerAdapter<?>) adapter).getItemCount();
		}
		return adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Dot centres are four radii apart, which leaves a gap of two radii between neighbouring
		// dots.
		float step = mRadius * 4;
		// Centres the row. For example, width 300, radius 9 and 5 dots give a step of 36, a span
		// of 144 and a first centre at 78.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		// Folds an endless position onto a dot; for example, page 7 with 5 dots fills dot 2.
		int current = mCurrentPage % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == current ? mPaintFill : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dot diameter plus vertical padding plus one pixel; for example, radius 9 with no padding
		// gives 19. The width always takes the spec's size, whatever its mode.
		int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Setting the same pager again does nothing, which keeps this listener from being added to
		// it twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Detaches from the old pager so its events stop moving these dots.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires a pager set through setViewPager first, since mViewPager is used here without a
		// null check.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Redraws the dots for the adapter's new items.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (mViewPager != null) {
			// Re-reads the pager's position, which the data change may have moved.
			mCurrentPage = mViewPager.getCurrentItem();
		}
		invalidate();
	}

	/**
	 * Starts or stops moving to the next page every few seconds.
	 */
	public void setPageAutoScroll(boolean auto) {
		mAutoScroll = auto;
		// Any pending move is cancelled first, so turning auto scroll on twice never leaves two
		// loops running.
		mHandler.removeCallbacks(mScrollNext);
		if (auto) {
			mHandler.postDelayed(mScrollNext, AUTO_SCROLL_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before posting keeps a detach and re-attach from doubling the loop.
		mHandler.removeCallbacks(mScrollNext);
		if (mAutoScroll) {
			mHandler.postDelayed(mScrollNext, AUTO_SCROLL_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this the Runnable would keep moving the pager, and keep this view referenced,
		// after the view has left the window.
		mHandler.removeCallbacks(mScrollNext);
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stores the raw position; the folding onto a dot happens in onDraw.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
