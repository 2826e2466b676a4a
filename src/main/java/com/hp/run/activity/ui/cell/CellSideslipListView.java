/*
 * ListView whose rows slide sideways and which asks for more data after an upward drag at the end
 * of the list. onTouchEvent forwards mostly horizontal moves to the CellSideslipView row under the
 * finger and otherwise notes upward drags. On release it calls adjust on that row, or, at the
 * bottom, shows the footer and calls OnRefreshListener.onLoadingMore. hideFooterView or
 * failLoadView end a load by clearing isLoadingMore, and only the two-argument constructor builds
 * the footer.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class CellSideslipListView extends ListView {

    private final static String TAG = "SilderListView";

    /**
     * Row currently being slid; set during a horizontal move and reset when a touch starts on
     * another row.
     */
    private CellSideslipView mFocusedItemView;
    float mX = 0.0f;
    float mY = 0.0f;

    /**
     * Adapter position under the last down event, or -1 when the touch hit no row.
     */
    private int mPosition = -1;

    boolean isSlider = false;


    private int lasstVisible;
    private int totaItemCounts;
    private boolean isLoadingMore = false;
    private boolean isScroll = false;

    private View footerView;
    private TextView mMoreDate;
    private ProgressBar mprogress;
    private int footerViewHeight;

    public CellSideslipListView(Context context) {
        super(context);
    }

    public CellSideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFooterView();
    }

    public CellSideslipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float _x = event.getX();
        float _y = event.getY();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isSlider = false;
                mX = _x;
                mY = _y;
                // Touching a different row resets the previously slid row before the new touch is
                // tracked.
                int _position = pointToPosition((int) mX, (int) mY);
                if (_position != mPosition) {
                    mPosition = _position;
                    if (mFocusedItemView != null) {
                        mFocusedItemView.reset();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                if (isSlider) {
                    isSlider = false;
                    if (mFocusedItemView != null) {
                        // Passes true when the finger ended left of where it went down; for
                        // example, down at x=200 and up at x=120 gives 80 > 0. The event is
                        // consumed, so the list's own handling does not see the release.
                        mFocusedItemView.adjust(mX - _x > 0);
                        return true;
                    }
                }
                // Fires once after an upward drag ends with the last item visible. isScroll is
                // cleared and the footer marks loading in progress before the callback, so further
                // releases do nothing until the load ends and another upward drag.
                if (mOnRefershListener != null && isScroll && !isLoadingMore && isBottom()) {
                    showFooterView();
                    isScroll = false;
                    mOnRefershListener.onLoadingMore();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // a mostly horizontal move slides the touched item
                if (mPosition != -1
                        && Math.abs(mY - _y) < 30
                        && Math.abs(mX - _x) > 20) {
                    int _firstPosition = getFirstVisiblePosition();

                    // getChildAt counts from the first visible row, so adapter position 12 with
                    // row 10 first on screen is child 2.
                    int _pos = mPosition - _firstPosition;

                    try {
                        mFocusedItemView = (CellSideslipView) getChildAt(_pos);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                        mFocusedItemView = null;
                    }

                    if (mFocusedItemView != null) {
                        // The move is forwarded to the row and consumed, so the list does not
                        // scroll vertically meanwhile.
                        mFocusedItemView.onTouchEvent(event);
                        isSlider = true;
                        return true;
                    }
                } else {
                    // The finger moved up more than 10 pixels since the down event; only this
                    // gesture can trigger a load on release.
                    if ((mY - _y) > 10) {
                        isScroll = true;
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.view_silder_footer, null);
        mMoreDate = (TextView) footerView.findViewById(R.id.tv_more);
        mprogress = (ProgressBar) footerView.findViewById(R.id.pb_progress);
        mprogress.setVisibility(VISIBLE);

        mMoreDate.setText("加载更多...");

        // measure(0, 0) measures without constraints, which gives the footer's natural height for
        // the hiding padding.
        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();

        // hide the footer above its own top until more items are loading
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        addFooterView(footerView);
    }


    private boolean isBottom() {
        ListAdapter _adapter = getAdapter();
        if (_adapter != null) {
            // The adapter returned here counts the footer row. For example, 20 data rows give a
            // count of 21, so the check passes once position 20, the footer, is the last visible.
            return getLastVisiblePosition() == getAdapter().getCount() - 1;
        } else {
            return false;
        }
    }

    public void showFooterView() {
        if (footerView != null && mprogress != null && mMoreDate != null) {
            footerView.setPadding(0, 0, 0, 0);
            mprogress.setVisibility(VISIBLE);
            mMoreDate.setText("加载更多...");
            isLoadingMore = true;
        }
    }

    public void hideFooterView() {
        if (footerView != null) {
            footerView.setPadding(0, -footerViewHeight, 0, 0);
            isLoadingMore = false;
        }
    }

    /**
     * Leaves the footer visible with the error text and no spinner; a later showFooterView
     * restores the loading text and the spinner.
     */
    public void failLoadView(String _error) {
        if (footerView != null && mMoreDate != null && mprogress != null) {
            footerView.setPadding(0, 0, 0, 0);
            mMoreDate.setText(_error);
            mprogress.setVisibility(GONE);

            isLoadingMore = false;
        }
    }

    private OnRefreshListener mOnRefershListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefershListener = listener;
    }


    public interface OnRefreshListener {
        public void onLoadingMore();
    }
}
