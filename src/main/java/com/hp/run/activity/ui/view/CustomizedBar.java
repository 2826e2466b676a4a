/*
 * Draws a horizontal strip of text items that the user drags sideways, over a white baseline with
 * a centre tick marking the selection point. Items are laid end to end from a shared x offset,
 * each as wide as its text bounds plus left and right padding, and onMeasure sets that offset so
 * the selection sits under the tick. While dragging, each draw adds the finger delta to the offset
 * and records the item straddling the centre as the selection. On release the delta is committed,
 * an animation slides that item back to centre, and the weakly held listener receives its index.
 */
package com.hp.run.activity.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.lang.ref.WeakReference;

/**
 * 定制类
 * 
 */
public class CustomizedBar extends View
{

    /**
     * Called once per finished drag with the index of the item under the centre tick, even when
     * that index has not changed.
     */
    public interface CustomizedBarListener
    {
        public void onSelect(int index);
    }

    /**
     * initData scales these size constants by display density; the fields below start at the raw
     * values and keep them only if that scaling fails.
     */
    protected static final int WIDTH_DEFAULT = 480;

    protected static final int HEIGHT_DEFAULT = 120;

    protected static final int COLOR_SELECTED_DEFAULT = Color.LTGRAY;

    protected static final int COLOR_UNSELECTED_DEFAULT = 0xff666666;

    protected static final int BOTTOM_LINE_HEIGHT = 20;

    protected static final int BOTTOM_LINE_WIDTH = 6;

    protected static final int BOTTOM_LINE_MARGIN = 10;

    protected static final int PADDING_DEFAULT = 10;

    protected static final int TEXT_SIZE = 48;

    protected static final int ANIMATION_DURATION_DEFAULT = 200;

    protected int mWidth = WIDTH_DEFAULT;

    protected int mHeight = HEIGHT_DEFAULT;

    protected int mBottomLineWidth = BOTTOM_LINE_WIDTH;

    protected int mBottomLineHeight = BOTTOM_LINE_HEIGHT;

    protected int mBottomLineMargin = BOTTOM_LINE_MARGIN;

    protected int mPaddingLeft = PADDING_DEFAULT;

    protected int mPaddingRight = PADDING_DEFAULT;

    protected int mTextSize = TEXT_SIZE;

    protected Paint mPaint;

    /**
     * Default items; onFinishSliding requires an even count, which these eight labels satisfy.
     */
    protected String[] mTexts = { "关闭", "160", "170", "180", "190", "200", "210", "220" };

    /**
     * X position of item 0's left edge in view pixels; it goes negative when earlier items are
     * scrolled off the left side.
     */
    protected int mXOffset = 0;

    /**
     * Index of the item under the centre tick; it starts at 3 and is rewritten by every onDraw.
     */
    protected int mSelectedIndex = 3;

    protected float mTouchDownX;

    /**
     * Finger displacement since ACTION_DOWN. It is added to mXOffset while drawing and folded into
     * it on ACTION_UP.
     */
    protected float mTouchMove;

    protected ValueAnimator.AnimatorUpdateListener mAnimatorListener;

    /**
     * Held weakly, so the bar does not keep its listener alive; once nothing else references the
     * listener, onSelect stops firing.
     */
    protected WeakReference<CustomizedBarListener> mListener;

    public CustomizedBar(Context _context, AttributeSet attrs)
    {
        super(_context, attrs);
        initData();
    }

    public CustomizedBar(Context _context)
    {
        this(_context, null);
    }

    protected void initData()
    {
        try
        {
            float _density = getContext().getResources().getDisplayMetrics().density;

            // Example: at density 2.0 the bar prefers 960x240 px, the baseline is 12 px thick and
            // the text size is 96 px.
            mWidth = Math.round(_density * WIDTH_DEFAULT);
            mHeight = Math.round(_density * HEIGHT_DEFAULT);
            mBottomLineWidth = Math.round(_density * BOTTOM_LINE_WIDTH);
            mBottomLineHeight = Math.round(_density * BOTTOM_LINE_HEIGHT);
            mBottomLineMargin = Math.round(_density * BOTTOM_LINE_MARGIN);

            mPaddingLeft = Math.round(_density * PADDING_DEFAULT);
            mPaddingRight = Math.round(_density * PADDING_DEFAULT);
            mTextSize = Math.round(_density * TEXT_SIZE);

        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // The offset is recomputed on every measure, so a relayout puts the selection back under
        // the tick and overwrites any offset left from dragging.
        int selectedHorizontalCenter = getHorizontalCenterAtIndex(mSelectedIndex);

        // Example: a measured width of 960 and a selected centre at 400 give an offset of 80,
        // which shifts the strip right so that centre lands at x = 480.
        mXOffset = width / 2 - selectedHorizontalCenter;
    }

    protected int measureWidth(int widthMeasureSpec)
    {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // AT_MOST caps the width at the density-scaled default; EXACTLY and UNSPECIFIED return the
        // spec size unchanged.
        if (MeasureSpec.AT_MOST == specMode && width > mWidth)
        {
            return mWidth;
        }

        return width;
    }

    protected int measureHeight(int heightMeasureSpec)
    {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Same rule as measureWidth, capped at the scaled default height.
        if (MeasureSpec.AT_MOST == specMode && height > mHeight)
        {
            return mHeight;
        }

        return height;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        drawBottomLine(canvas, width, height);

        drawBottomVerticalLine(canvas, width, height);

        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        // The text band stops above the tick and its margin: the full height minus the line
        // thickness, the tick height and the margin.
        rect.bottom = height - mBottomLineWidth - mBottomLineHeight - mBottomLineMargin;

        // When the band width is even, its bottom moves up one pixel; this shifts only the
        // vertical centring of the text, not the horizontal item layout.
        if (0 == rect.width() % 2)
        {
            -- rect.bottom;
        }

        // The offset drawn here includes the live drag delta, and the returned index becomes the
        // new selection, so the selection follows the finger frame by frame.
        mSelectedIndex = drawTexts(canvas, mTexts, rect, (int) (mXOffset + mTouchMove));
    }

    protected void drawBackground(Canvas canvas, int width, int height)
    {
        if (null == canvas)
        {
            return;
        }

        Paint paint = getBackgroundPaint();
        if (null == paint)
        {
            return;
        }

        canvas.drawRect(0, 0, width, height, paint);
    }

    protected void drawBottomLine(Canvas canvas, int width, int height)
    {
        if (null == canvas)
        {
            return;
        }

        Rect rect = new Rect();
        rect.top = height - mBottomLineWidth;
        rect.bottom = height;
        rect.left = 0;
        rect.right = width;

        Paint paint = getLinePaint();

        if (null == paint)
        {
            return;
        }

        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    protected void drawBottomVerticalLine(Canvas canvas, int width, int height)
    {
        if (null == canvas)
        {
            return;
        }

        Rect rect = new Rect();
        rect.top = height - mBottomLineWidth - mBottomLineHeight;
        rect.bottom = height - mBottomLineWidth;
        // Halving uses integer division, so an odd thickness such as 9 gives a tick 8 px wide, 4
        // px on each side of centre.
        rect.left = width / 2 - mBottomLineWidth / 2;
        rect.right = width / 2 + mBottomLineWidth / 2;

        Paint paint = getLinePaint();

        if (null == paint)
        {
            return ;
        }

        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    /**
     * 绘制文字
     * 
     * @return 位于水平中心的项的索引
     */
    protected int drawTexts(Canvas canvas, String[] texts, Rect rect, int xOffset)
    {
        // The previous selection is kept when no item straddles the centre, for example when the
        // strip has been dragged fully off one side or an item edge falls exactly on the centre.
        int selectedIndex = mSelectedIndex;

        int width = getWidth();
        Rect r = copyRect(rect);
        r.left = xOffset;

        if (null == canvas || null == texts || texts.length <= 0)
        {
            return selectedIndex;
        }

        // This first pass only locates the straddling item. Both text paints set the same size, so
        // item widths do not depend on which item is flagged as selected.
        for(int i = 0; i < texts.length; i++)
        {
            int itemWidth = getWidthAtIndex(i, i == mSelectedIndex);
            r.right = r.left + itemWidth;

            // The comparisons are strict: an item whose edge sits exactly on width/2 does not
            // count as straddling.
            if (r.left < width / 2 && r.right > width / 2)
            {
                selectedIndex = i;
                break;
            }

            r.left = r.right;
        }

        r = copyRect(rect);
        r.left = xOffset;

        // The second pass draws every item, including those outside the view, and relies on the
        // canvas to clip them.
        for (int i = 0; i < texts.length; i++)
        {
            int itemWidth = getWidthAtIndex(i, i == selectedIndex);
            r.right = r.left + itemWidth;

            if (i == selectedIndex)
            {
                Paint paint = getSelectedTextPaint();
                drawText(canvas, texts[i], r, paint);
            }
            else
            {
                drawText(canvas, texts[i], r);
            }
            r.left = r.right;
        }

        return selectedIndex;
    }

    protected void drawText(Canvas canvas, String text, int height)
    {
        if (null == canvas)
        {
            return;
        }

        Paint paint = getTextPaint();

        if(null == paint)
        {
            return;
        }

        canvas.drawText(text, 0, height, paint);
    }

    protected void drawText(Canvas canvas, String text, Rect boundRect)
    {
        Paint paint = getTextPaint();

        drawText(canvas, text, boundRect, paint);
    }

    protected void drawText(Canvas canvas, String text, Rect boundRect, Paint paint)
    {
        if (null == canvas)
        {
            return;
        }

        if (null == text || text.length() <= 0)
        {
            return;
        }

        if (null == paint)
        {
            return;
        }

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        // Text is centred horizontally in the bound. The baseline sits half the spare height above
        // the bottom, and onDraw passes top 0, so adding top changes nothing there. Example: a
        // band 100 high and text 40 high put the baseline at 70.
        int x = (boundRect.width() - textRect.width()) / 2;
        int y = boundRect.bottom - (boundRect.height() - textRect.height()) / 2;

        canvas.drawText(text, boundRect.left + x, boundRect.top + y, paint);
    }

    /**
     * Other actions, including cancel, fall through to View's handling without touching
     * mTouchDownX, mTouchMove or mXOffset.
     */
    @Override
    public boolean onTouchEvent(MotionEvent _event)
    {
        if (!isEnabled())
        {
            return false;
        }

        switch (_event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = _event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = _event.getX();
                mTouchMove = (x - mTouchDownX);
                break;
            // mSelectedIndex was already updated by the draw that used mXOffset + mTouchMove,
            // which equals the committed offset, so onFinishSliding sees the item the finger was
            // released on.
            case MotionEvent.ACTION_UP:
                mXOffset = (int) (mXOffset + mTouchMove);
                mTouchMove = 0;
                onFinishSliding();
                break;
            default:
                return super.onTouchEvent(_event);
        }

        invalidate();
        return true;
    }

    protected void onFinishSliding()
    {
        int textsCount = mTexts == null ? 0 : mTexts.length;

        if (0 == textsCount)
        {
            return;
        }
        
        // An odd item count throws here, so any change to mTexts must keep the count even.
        if (textsCount % 2 != 0)
        {
            throw new RuntimeException("method not implemented correctly");
        }

        long selectionHorizontalCenter = getHorizontalCenterAtIndex(mSelectedIndex);
        long selectionOffset = getWidth() / 2 - selectionHorizontalCenter;

        // Animates from the released offset to the offset that centres the selection, over
        // ANIMATION_DURATION_DEFAULT ms, with each frame going through setOffSet. The listener is
        // notified straight away, before the slide finishes.
        animateContentText(mXOffset, selectionOffset);

        CustomizedBarListener listener = getmListener();
        if (null != listener)
        {
            listener.onSelect(mSelectedIndex);
        }
    }

    protected void animateContentText(float begin, float end)
    {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(begin, end);

        valueAnimator.setDuration(ANIMATION_DURATION_DEFAULT);

        valueAnimator.setTarget(this);

        valueAnimator.addUpdateListener(getmAnimatorListener());

        valueAnimator.start();
    }

    /**
     * Returns an item's centre x measured from the strip's left edge: the widths of all earlier
     * items plus half its own width. Example: widths 100, 120, 80 and 90 give index 3 a centre of
     * 100+120+80+45 = 345.
     */
    protected int getHorizontalCenterAtIndex(int index)
    {
        int totalWidth = 0;

        if (null == mTexts || mTexts.length <= 0)
        {
            return totalWidth;
        }

        for(int i = 0; i <= index; i++)
        {
            int itemWidth = getWidthAtIndex(i, i == mSelectedIndex);

            if (i == index)
            {
                totalWidth += (itemWidth / 2);
            }
            else
            {
                totalWidth += itemWidth;
            }
        }

        return totalWidth;
    }

    protected int getWidthAtIndex(int index, boolean selected)
    {
        // An index past the end gives width 0 instead of throwing; negative indices are not
        // checked here.
        if (null == mTexts || mTexts.length <= index)
        {
            return 0;
        }

        return getItemWidth(mTexts[index], selected);
    }

    protected int getItemWidth(String _txt, boolean _selected)
    {
        Rect r = new Rect();

        if (null == _txt || _txt.length() <= 0)
        {
            return 0;
        }

        Paint paint;

        if (_selected)
        {
            paint = getSelectedTextPaint();
        }
        else
        {
            paint = getTextPaint();
        }

        if (null == paint)
        {
            return 0;
        }

        paint.getTextBounds(_txt, 0, _txt.length(), r);

        // Example: text bounds 60 px wide with 20 px padding on each side give an item width of
        // 100.
        return r.width() + mPaddingLeft + mPaddingRight;
    }

    /**
     * Truncates toward zero; it runs on every animation frame and triggers a redraw.
     */
    protected void setOffSet(float deltaX)
    {
        mXOffset = (int) deltaX;

        invalidate();
    }

    /**
     * One Paint is shared by every draw. The getters below recolour and resize it in place, so a
     * returned Paint keeps its settings only until the next getter call.
     */
    protected Paint getmPaint()
    {
        if (null == mPaint)
        {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
        }

        return mPaint;
    }

    protected Paint getLinePaint()
    {
        Paint paint = getmPaint();

        if (null == paint)
        {
            return null;
        }

        paint.setColor(Color.WHITE);

        return paint;
    }

    protected Paint getBackgroundPaint()
    {
        Paint paint = getmPaint();

        if (null == paint)
        {
            return null;
        }

        paint.setColor(Color.GRAY);

        return paint;
    }

    protected Paint getTextPaint()
    {
        Paint paint = getmPaint();

        if (null == paint)
        {
            return null;
        }

        paint.setColor(COLOR_UNSELECTED_DEFAULT);
        paint.setTextSize(mTextSize);

        return paint;
    }

    protected Paint getSelectedTextPaint()
    {
        Paint paint = getmPaint();

        if (null == paint)
        {
            return null;
        }

        paint.setColor(COLOR_SELECTED_DEFAULT);
        paint.setTextSize(mTextSize);

        return paint;
    }

    /**
     * Created lazily and reused by every slide animation.
     */
    public ValueAnimator.AnimatorUpdateListener getmAnimatorListener()
    {
        if (null == mAnimatorListener)
        {
            mAnimatorListener = new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = ((Float)animation.getAnimatedValue()).floatValue();

                    setOffSet(value);
                }
            };
        }

        return mAnimatorListener;
    }

    protected Rect copyRect(Rect rect)
    {
        if (null == rect)
        {
            return null;
        }

        Rect r = new Rect();
        r.left = rect.left;
        r.right = rect.right;
        r.top = rect.top;
        r.bottom = rect.bottom;

        return r;
    }

    public CustomizedBarListener getmListener()
    {
        return null == mListener ? null : mListener.get();
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener that is already set.
     */
    public void setmListener(CustomizedBarListener listener)
    {
        if (null == listener)
        {
            return;
        }

        mListener = new WeakReference<CustomizedBarListener>(listener);
    }
}
