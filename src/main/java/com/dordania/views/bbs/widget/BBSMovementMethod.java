/*
 * Adds press feedback on top of LinkMovementMethod. On touch down the touched character offset is
 * found, and if a ClickableSpan covers it, one shared background span is laid over that span's
 * range. Up or cancel removes it, and the parent class still handles every event, including the
 * click.
 */
package com.dordania.views.bbs.widget;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可点击文字的点击处理：按下时以 selectorColor 为底色标出所按的那段，抬起或取消时去掉。
 */
public class BBSMovementMethod extends LinkMovementMethod {

	private final BackgroundColorSpan mPressedSpan;

	public BBSMovementMethod(int selectorColor) {
		mPressedSpan = new BackgroundColorSpan(selectorColor);
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// The touch point is turned into text coordinates: padding is subtracted and scroll
			// added, then the layout maps it to a line and to a character offset.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			int line = widget.getLayout().getLineForVertical(y);
			int off = widget.getLayout().getOffsetForHorizontal(line, x);
			ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
			if (spans.length > 0) {
				// Only the first span at the offset is highlighted. Setting the same span object
				// again moves it, so at most one highlight exists.
				buffer.setSpan(mPressedSpan, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			buffer.removeSpan(mPressedSpan);
			Selection.removeSelection(buffer);
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
