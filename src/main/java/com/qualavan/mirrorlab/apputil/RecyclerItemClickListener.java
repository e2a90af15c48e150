/*
 * Installed as an item touch listener on a RecyclerView, it feeds every event to a GestureDetector
 * in onInterceptTouchEvent. When the detector reports a completed single tap, the child under that
 * event's coordinates and its adapter position go to the listener. Because interception is always
 * refused, onTouchEvent and onRequestDisallowInterceptTouchEvent have nothing to do.
 */
package com.qualavan.mirrorlab.apputil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports single taps on RecyclerView items with the item view and its adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report true for the up event that
                // finishes a tap; a down or a scroll reports false with these callbacks.
                return true;
            }
        });
        // Without double-tap detection every quick tap is reported, a second one included.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector sees every event, so it always knows where the gesture began.
        boolean tapped = gestureDetector.onTouchEvent(e);
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A null listener means taps are just ignored, and a tap between items finds no child.
        if (tapped && child != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(child);
            // NO_POSITION comes back for a child whose adapter position cannot be known yet, such
            // as one being removed, so that tap is dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        // Never consume the event, so the list still scrolls and items still get their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
