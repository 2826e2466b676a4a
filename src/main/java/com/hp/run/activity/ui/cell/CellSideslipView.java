package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * Row that slides left to show a delete button behind its right edge. The content view takes the
 * full row width; the delete view lies beyond it and is revealed by scrolling the row.<br/>
 * CellSideslipListView forwards only the horizontal ACTION_MOVE events of a drag, in list
 * coordinates, then calls adjust on release and reset when another row is touched.
 */
public class CellSideslipView extends LinearLayout {

    /** 删除按钮宽度(dp) */
    protected static final int DELETE_WIDTH_DP = 80;

    protected static final int SCROLL_DURATION = 200;

    protected View mContentView;

    protected TextView mDelView;

    protected Scroller mScroller;

    /**
     * x of the first move after a reset or adjust, and the scroll offset at that moment. NaN until
     * a move arrives.
     */
    protected float mStartX = Float.NaN;

    protected int mStartScrollX = 0;

    public CellSideslipView(Context context) {
        this(context, null);
    }

    public CellSideslipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
        initDelView(context);
    }

    protected void initDelView(Context _context) {
        try {
            mDelView = new TextView(_context);
            mDelView.setText("删除");
            mDelView.setTextColor(Color.WHITE);
            mDelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mDelView.setGravity(Gravity.CENTER);
            mDelView.setBackgroundColor(Color.RED);
            LayoutParams _params = new LayoutParams(getDelWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mDelView, _params);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Replaces the previous content view, if any. The view is kept as given, so getContentView
     * returns the same object.
     */
    public void setContentView(View _contentView) {
        if (_contentView == null) {
            return;
        }
        try {
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = _contentView;
            LayoutParams _params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mContentView, 0, _params);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public View getDelView() {
        return mDelView;
    }

    /**
     * Follows a forwarded drag: moving left opens the row up to the delete view's width, moving
     * right closes it. Other events go to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || event.getAction() != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        try {
            final float _x = event.getX();
            if (Float.isNaN(mStartX)) {
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mStartX = _x;
                mStartScrollX = getScrollX();
            }
            int _scrollX = mStartScrollX + (int) (mStartX - _x);
            _scrollX = Math.max(0, Math.min(_scrollX, getDelWidth()));
            scrollTo(_scrollX, 0);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return true;
    }

    /**
     * Ends a drag: opens the row fully when the finger ended left of where it started, otherwise
     * closes it.
     */
    public void adjust(boolean _movedLeft) {
        mStartX = Float.NaN;
        smoothScrollTo(_movedLeft ? getDelWidth() : 0);
    }

    /**
     * Closes the row.
     */
    public void reset() {
        mStartX = Float.NaN;
        smoothScrollTo(0);
    }

    protected void smoothScrollTo(int _destX) {
        try {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            int _scrollX = getScrollX();
            if (_scrollX == _destX) {
                return;
            }
            mScroller.startScroll(_scrollX, 0, _destX - _scrollX, 0, SCROLL_DURATION);
            invalidate();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller != null && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    protected int getDelWidth() {
        return (int) (DELETE_WIDTH_DP * getResources().getDisplayMetrics().density + 0.5f);
    }
}
