package com.hp.run.activity.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into onItemClick and onLongClick with the
 * row's ViewHolder. Touches are only watched, never consumed, so scrolling and dragging still
 * work.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;

    private final GestureDetector mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView _recyclerView) {
        mRecyclerView = _recyclerView;
        mGestureDetector = new GestureDetector(_recyclerView.getContext(), new ItemTouchGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * A tap on a row. Does nothing unless overridden.
     */
    public void onItemClick(RecyclerView.ViewHolder vh) {
    }

    public abstract void onLongClick(RecyclerView.ViewHolder vh);

    /**
     * The holder of the row under the point, or null when there is none.
     */
    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        View _child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        return _child == null ? null : mRecyclerView.getChildViewHolder(_child);
    }

    private class ItemTouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            RecyclerView.ViewHolder _viewHolder = findViewHolder(e);
            if (_viewHolder != null) {
                onItemClick(_viewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            RecyclerView.ViewHolder _viewHolder = findViewHolder(e);
            if (_viewHolder != null) {
                onLongClick(_viewHolder);
            }
        }
    }
}
