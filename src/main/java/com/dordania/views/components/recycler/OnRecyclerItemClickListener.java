/*
 * Attaches to a RecyclerView as an item touch listener and feeds every intercepted event to a
 * gesture detector. The detector's single-tap and long-press callbacks map the touch point to the
 * child under it and that child's adapter position. Only then is the listener called. The listener
 * never claims events, so scrolling and child touch handling go on as usual.
 */
package com.dordania.views.components.recycler;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into item clicks with the row's adapter
 * position, for lists whose adapter sets no click handlers.
 */
public class OnRecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    /**
     * Callback receiving the row view and its adapter position; both methods must be implemented.
     */
    public interface OnItemListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    private final GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(final RecyclerView recyclerView, final OnItemListener listener) {
        // The recyclerView passed here is the one searched for children, so this listener should
        // be added to that same view.
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on empty space or padding finds no child and is ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // NO_POSITION covers a child being removed or not yet laid out, so no stale
                    // index reaches the listener.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(child, position);
                        // Returns true only when a click was delivered; the result does not affect
                        // interception.
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press follows the same lookup as a tap but reports nothing back.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event goes to the detector so it can track down, up and press timing across the
        // gesture.
        mGestureDetector.onTouchEvent(e);
        // Always false: this listener only observes and never takes the gesture from the list.
        return false;
    }
}
