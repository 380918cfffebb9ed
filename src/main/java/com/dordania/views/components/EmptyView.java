package com.dordania.views.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dordania.R;

/**
 * Draws an optional image centered at the top, then a title and a subtitle below it, each centered
 * horizontally.
 */
public class EmptyView extends View {

	public final static int EMPTY = 0;

	/**
	 * 主标题字符串
	 */
	private String mTitle;
	private String mSubTitle;

	private int mTitleColor = Color.BLACK;
	private float mTitleSize = 0.0f;

	private int mSubTitleColor = Color.GRAY;
	private float mSubTitleSize = 0.0f;

	/**
	 * 空的图片
	 */
	private Drawable mEmptyDrawable;

	private float mDrawableMarginLeft;
	private float mDrawableMarginTop;
	private float mDrawableMarginRight;
	private float mDrawableMarginBottom;

	/**
	 * 主要文字宽高
	 */
	private float mTitleTextWidth;
	private float mTitleTextHeight;

	private float mSubTitleTextWidth;
	private float mSubTitleTextHeight;

	/**
	 * 主要文字画笔
	 */
	private TextPaint mTitleTextPaint;
	private TextPaint mSubTitleTextPaint;

	public EmptyView(Context context) {
		super(context);
		init(null, 0);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.EmptyView, defStyle, 0);

		mTitle = a.getString(R.styleable.EmptyView_titleStr);
		// Null titles from XML become empty strings so measureText never sees null.
		mTitle = TextUtils.isEmpty(mTitle) ? "" : mTitle;
		mTitleColor = a.getColor(R.styleable.EmptyView_titleColor, mTitleColor);
		// Use getDimensionPixelSize or getDimensionPixelOffset when dealing
		// with
		// values that should fall on pixel boundaries.
		mTitleSize = a.getDimension(R.styleable.EmptyView_titleSize, mTitleSize);

		mSubTitle = a.getString(R.styleable.EmptyView_subTitleStr);
		mSubTitle = TextUtils.isEmpty(mSubTitle) ? "" : mSubTitle;
		mSubTitleColor = a.getColor(R.styleable.EmptyView_subTitleColor,
				mSubTitleColor);
		// Use getDimensionPixelSize or getDimensionPixelOffset when dealing
		// with
		// values that should fall on pixel boundaries.
		mSubTitleSize = a.getDimension(R.styleable.EmptyView_subTitleSize,
				mSubTitleSize);

		if (a.hasValue(R.styleable.EmptyView_emptyDrawable)) {
			mEmptyDrawable = a.getDrawable(R.styleable.EmptyView_emptyDrawable);
			// Lets the drawable ask this view to redraw when it changes.
			mEmptyDrawable.setCallback(this);
		}

		mDrawableMarginLeft = a.getDimension(
				R.styleable.EmptyView_drawableMarginLeft, 0);
		mDrawableMarginTop = a.getDimension(
				R.styleable.EmptyView_drawableMarginTop, 0);
		mDrawableMarginRight = a.getDimension(
				R.styleable.EmptyView_drawableMarginRight, 0);
		mDrawableMarginBottom = a.getDimension(
				R.styleable.EmptyView_drawableMarginBottom, 0);

		// The typed array must be recycled after its last read.
		a.recycle();

		mTitleTextPaint = new TextPaint();
		mTitleTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		mSubTitleTextPaint = new TextPaint();
		mSubTitleTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Update TextPaint and text measurements from attributes
		invalidateTextPaintAndMeasurements();
	}

	private void invalidateTextPaintAndMeasurements() {
		mTitleTextPaint.setTextSize(mTitleSize);
		mTitleTextPaint.setColor(mTitleColor);
		mTitleTextWidth = mTitleTextPaint.measureText(mTitle);

		Paint.FontMetrics fontMetrics = mTitleTextPaint.getFontMetrics();
		// Only the descent below the baseline is stored, not the full line height.
		mTitleTextHeight = fontMetrics.bottom;

		mSubTitleTextPaint.setTextSize(mSubTitleSize);
		mSubTitleTextPaint.setColor(mSubTitleColor);
		mSubTitleTextWidth = mSubTitleTextPaint.measureText(mSubTitle);

		Paint.FontMetrics subFontMetrics = mSubTitleTextPaint.getFontMetrics();
		mSubTitleTextHeight = subFontMetrics.bottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// TODO: consider storing these as member variables to reduce
		// allocations per draw cycle.
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		// Horizontal centering uses the content width; padding is not added back to the x
		// positions.
		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;

		// draw drawable empty
		int empty_bottom = 0;
		if (mEmptyDrawable != null) {

			int empty_height = mEmptyDrawable.getIntrinsicHeight();
			int empty_width = mEmptyDrawable.getIntrinsicWidth();

			int left = (contentWidth - empty_width) / 2;
			// Only the top margin is applied; the other three margins are read but never used in
			// drawing.
			int top = (int) mDrawableMarginTop;
			int right = (contentWidth - empty_width) / 2 + empty_width;
			empty_bottom = top + empty_height;

			mEmptyDrawable.setBounds(left, top, right, empty_bottom);
			mEmptyDrawable.draw(canvas);
		}

		int y = 0;
		// draw title
		if (!TextUtils.isEmpty(mTitle)) {
			int mTitleTextX = (int) ((contentWidth - mTitleTextWidth) / 2);
			// Baseline sits a title size plus 15 px below the image; e.g. image bottom 100 and
			// size 40 gives y 155.
			y = (int) (empty_bottom + mTitleSize + 15);
			canvas.drawText(mTitle, mTitleTextX, y, mTitleTextPaint);
		}

		// draw sub title
		if (!TextUtils.isEmpty(mSubTitle)) {
			int mSubTitleTextX = (int) ((contentWidth - mSubTitleTextWidth) / 2);
			// The subtitle is placed from the title baseline, or from 0 when there is no title, so
			// it ignores the image in that case.
			y = (int) (y + mSubTitleSize + 30);
			canvas.drawText(mSubTitle, mSubTitleTextX, y, mSubTitleTextPaint);
		}

	}

	/**
	 * Gets the example title to use as a display string.
	 * 
	 * @return The main title to display.
	 */
	public String getTitle() {
		return mTitle;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	/**
	 * Sets the main title to display.
	 * 
	 * @param exampleString
	 *            The example string to display.
	 */
	public void setTitle(String exampleString) {
		// Setters re-measure the text but do not call invalidate, so callers must trigger a
		// redraw.
		mTitle = exampleString;
		invalidateTextPaintAndMeasurements();
	}

	public void setTitle(int titleStrId) {
		mTitle = this.getContext().getString(titleStrId);
		invalidateTextPaintAndMeasurements();
	}

	public void setSubTitle(String subTitle) {
		mSubTitle = subTitle;
		invalidateTextPaintAndMeasurements();
	}

	public void setSubTitle(int subTitleStrId) {
		mSubTitle = this.getContext().getString(subTitleStrId);
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the example title color.
	 * 
	 * @return The example title color.
	 */
	public int getTitleColor() {
		return mTitleColor;
	}

	public int getSubTitleColor() {
		return mSubTitleColor;
	}

	/**
	 * Sets the view's example title color.
	 * 
	 * @param exampleColor
	 *            The example color attribute value to use.
	 */
	public void setTitleColor(int exampleColor) {
		mTitleColor = exampleColor;
		invalidateTextPaintAndMeasurements();
	}

	public void setSubTitleColor(int subTitleColor) {
		mSubTitleColor = subTitleColor;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the example dimension attribute value.
	 * 
	 * @return The example dimension attribute value.
	 */
	public float getTitleSize() {
		return mTitleSize;
	}

	/**
	 * Gets the example dimension attribute value.
	 * 
	 * @return The example dimension attribute value.
	 */
	public float getmSubTitleSize() {
		return mSubTitleSize;
	}

	/**
	 * Sets the view's example title dimension attribute value. In the example
	 * view, this dimension is the font size.
	 * 
	 * @param exampleDimension
	 *            The example dimension attribute value to use.
	 */
	public void setTitleSize(float exampleDimension) {
		mTitleSize = exampleDimension;
		invalidateTextPaintAndMeasurements();
	}

	public void setSubTitleSize(float subTitleSize) {
		mSubTitleSize = subTitleSize;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the example drawable attribute value.
	 * 
	 * @return The example drawable attribute value.
	 */
	public Drawable getEmptyDrawable() {
		return mEmptyDrawable;
	}

	/**
	 * Sets the view's example drawable attribute value. In the example view,
	 * this drawable is drawn above the text.
	 * 
	 * @param exampleDrawable
	 *            The example drawable attribute value to use.
	 */
	public void setEmptyDrawable(Drawable exampleDrawable) {
		// The drawable callback is not set here, unlike a drawable loaded from XML.
		mEmptyDrawable = exampleDrawable;
	}

	public void setEmptyDrawable(int drawableResId) {
		mEmptyDrawable = this.getContext().getResources()
				.getDrawable(drawableResId);
	}
}
