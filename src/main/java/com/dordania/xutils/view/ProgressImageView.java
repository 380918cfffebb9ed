/*
 * Draws the ImageView's picture first, then a partly transparent black rectangle over it, from the
 * top edge down to the share that is still missing. setProgress clamps the value and invalidates
 * the view, so the next onDraw repaints the veil at its new height.
 */
package com.dordania.xutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with download progress on it: the part not yet downloaded is covered by a dark veil
 * that shrinks from the bottom up as the percentage grows, e.g. at 40 the top 60% is covered.
 */
public class ProgressImageView extends ImageView {

    private final Paint coverPaint = new Paint();
    private int progress = 0;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An alpha of 0x99 on black lets the image show through the veil.
        coverPaint.setColor(Color.argb(0x99, 0, 0, 0));
        coverPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Percentage 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        // Clamping keeps the veil inside the view: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            // Worked example: with a height of 200 and progress 40, 200 * 60 / 100f = 120, so rows
            // 0 to 120 are covered. At 100 this branch is skipped and nothing is drawn.
            float coverBottom = getHeight() * (100 - progress) / 100f;
            canvas.drawRect(0, 0, getWidth(), coverBottom, coverPaint);
        }
    }
}
