// Small working replacement for android-spinnerwheel's WheelVerticalView (antistatic.spinnerwheel),
// a discontinued library no registry serves. Written from the app's pickers (ActivityMyInfo,
// ActivitySelectPlanDuration, ActivityStarPlanCustomizationNew, ActivityUpdateRunInfo,
// ViewRunNumberPopupWindow), which inflate it from layouts, give it an ArrayWheelAdapter and read
// back the picked index. It draws the adapter's items around the current one (the current one in
// the middle, between two lines), and a vertical drag moves the current item by one for every
// item height dragged; a cyclic wheel wraps around, a non-cyclic one stops at its ends.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class WheelVerticalView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic;
    private int mCurrentItem;
    /** How far the items are dragged from their rest position, in px; positive is downwards. */
    private float mScrollOffset;
    private float mLastTouchY;

    public WheelVerticalView(Context _context) {
        super(_context);
    }

    public WheelVerticalView(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }

    public WheelVerticalView(Context _context, AttributeSet _attrs, int _defStyle) {
        super(_context, _attrs, _defStyle);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> _adapter) {
        mAdapter = _adapter;
        mCurrentItem = toValidIndex(mCurrentItem);
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int _count) {
        mVisibleItems = _count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean _cyclic) {
        mCyclic = _cyclic;
        mCurrentItem = toValidIndex(mCurrentItem);
        invalidate();
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are held to the first or last item otherwise. */
    public void setCurrentItem(int _index) {
        mCurrentItem = toValidIndex(_index);
        mScrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int toValidIndex(int _index) {
        int _count = getItemsCount();
        if (_count == 0) {
            return _index;
        }
        if (mCyclic) {
            int _wrapped = _index % _count;
            return _wrapped < 0 ? _wrapped + _count : _wrapped;
        }
        return Math.max(0, Math.min(_count - 1, _index));
    }

    private float getTextSizePx() {
        int _sp = mAdapter == null ? 18 : mAdapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, _sp,
                getResources().getDisplayMetrics());
    }

    private float getItemHeight() {
        return getTextSizePx() * 2;
    }

    @Override
    protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
        mPaint.setTextSize(getTextSizePx());
        float _textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            _textWidth = Math.max(_textWidth, mPaint.measureText(mAdapter.getItemText(i).toString()));
        }
        int _width = (int) Math.ceil(_textWidth + getTextSizePx()) + getPaddingLeft() + getPaddingRight();
        int _height = (int) Math.ceil(getItemHeight() * mVisibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(_width, _widthMeasureSpec), resolveSize(_height, _heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas _canvas) {
        super.onDraw(_canvas);
        int _count = getItemsCount();
        if (_count == 0) {
            return;
        }
        float _itemHeight = getItemHeight();
        float _centerX = getWidth() / 2f;
        float _centerY = getHeight() / 2f;
        mPaint.setTextSize(getTextSizePx());
        mPaint.setTextAlign(Paint.Align.CENTER);
        int _color = mAdapter.getTextColor();

        // The lines around the current item.
        mPaint.setColor(_color);
        mPaint.setAlpha(Color.alpha(_color) * 3 / 8);
        _canvas.drawLine(0, _centerY - _itemHeight / 2, getWidth(), _centerY - _itemHeight / 2, mPaint);
        _canvas.drawLine(0, _centerY + _itemHeight / 2, getWidth(), _centerY + _itemHeight / 2, mPaint);

        // The current item and those around it, fading with their distance from the middle.
        float _baselineShift = -(mPaint.ascent() + mPaint.descent()) / 2;
        int _half = mVisibleItems / 2 + 1;
        for (int i = -_half; i <= _half; i++) {
            int _index = mCurrentItem + i;
            if (mCyclic) {
                _index = toValidIndex(_index);
            } else if (_index < 0 || _index >= _count) {
                continue;
            }
            float _y = _centerY + mScrollOffset + i * _itemHeight;
            float _distance = Math.abs(_y - _centerY) / (_itemHeight * _half);
            mPaint.setColor(_color);
            mPaint.setAlpha((int) (Color.alpha(_color) * Math.max(0f, 1f - _distance * 0.8f)));
            _canvas.drawText(mAdapter.getItemText(_index).toString(), _centerX, _y + _baselineShift, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent _event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(_event);
        }
        switch (_event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = _event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += _event.getY() - mLastTouchY;
                mLastTouchY = _event.getY();
                settleOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Turns every whole item height dragged into a change of the current item: dragging down
     * brings earlier items to the middle, dragging up later ones.
     */
    private void settleOffset() {
        float _itemHeight = getItemHeight();
        while (mScrollOffset > _itemHeight / 2) {
            if (!mCyclic && mCurrentItem == 0) {
                mScrollOffset = _itemHeight / 2;
                return;
            }
            mCurrentItem = toValidIndex(mCurrentItem - 1);
            mScrollOffset -= _itemHeight;
        }
        while (mScrollOffset < -_itemHeight / 2) {
            if (!mCyclic && mCurrentItem == getItemsCount() - 1) {
                mScrollOffset = -_itemHeight / 2;
                return;
            }
            mCurrentItem = toValidIndex(mCurrentItem + 1);
            mScrollOffset += _itemHeight;
        }
    }
}
