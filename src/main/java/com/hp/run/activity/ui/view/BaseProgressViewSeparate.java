/*
 * The same progress bar as BaseProgressView, plus a separator: a 6 px stripe in its own color
 * drawn where the progress fill ends. It is not a subclass; it keeps its own copy of the fields,
 * shared Paint, clamping setters and Bundle-based state saving, and it uses the BaseProgressView
 * Bundle keys. drawProgress takes the progress as an argument rather than reading mProgress. A
 * drawing pass can call drawBackground, drawProgress and drawSeparate with the same size and
 * progress to get background, fill and stripe.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.hp.run.activity.common.Constants;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class BaseProgressViewSeparate extends View {

    protected static final int PROGRESS_DEFAULT = 0;

    protected static final int PROGRESS_MAX_DEFAULT = 100;

    protected static final int BACKGROUND_COLOR_DEFAULT = Color.argb(100, 255, 255, 255);

    /**
     * The separator defaults to opaque white, the same as the fill, so it only stands out once
     * recolored.
     */
    protected static final int PROGRESS_SEPARATE_COLOR_DEFAULT = Color.argb(255, 255, 255, 255);

    protected static final int PROGRESS_COLOR_DEFAULT = Color.argb(255, 255, 255, 255);

    protected int mProgress = PROGRESS_DEFAULT;

    protected int mMaxProgress = PROGRESS_MAX_DEFAULT;

    protected  int mBackgroundColor = BACKGROUND_COLOR_DEFAULT;

    protected int mProgressColor = PROGRESS_COLOR_DEFAULT;

    /**
     * Color used only by drawSeparate.
     */
    protected int mProgressSeparateColor = PROGRESS_SEPARATE_COLOR_DEFAULT;

    /**
     * drawProgress and drawSeparate share this paint, so each sets its own color right before its
     * draw.
     */
    protected Paint mPaint;

    public BaseProgressViewSeparate(Context context) {
        this(context, null);
    }

    public BaseProgressViewSeparate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        try {

            Parcelable _superState = super.onSaveInstanceState();
            final Bundle bundle = new Bundle();
            if (_superState != null) {
                // Uses the same keys as BaseProgressView.
                bundle.putParcelable(Constants.BundleKey.BaseProgressView.kParcelableSuperState, _superState);
            }
            bundle.putInt(Constants.BundleKey.BaseProgressView.kIntProgress, this.mProgress);
            return bundle;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        // Returns null on failure, so no state is saved.
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            if (state == null) {
                return;
            }
            // A non-Bundle state is ignored, including the View's own part.
            if (!(state instanceof Bundle)) {
                return;
            }
            Bundle _bundle = (Bundle) state;
            if (_bundle.containsKey(Constants.BundleKey.BaseProgressView.kParcelableSuperState)) {
                Parcelable superState = _bundle.getParcelable(Constants.BundleKey.BaseProgressView.kParcelableSuperState);
                super.onRestoreInstanceState(superState);
            }
            if (_bundle.containsKey(Constants.BundleKey.BaseProgressView.kIntProgress)) {
                // Restored without clamping against mMaxProgress.
                mProgress = _bundle.getInt(Constants.BundleKey.BaseProgressView.kIntProgress);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Fills from 0,0 to width,height in mBackgroundColor.
     */
    protected void drawBackground(Canvas _canvas, int _width, int _height){
        try{
            Paint _paint = getmPaint();
            if(_paint ==  null){
                return;
            }
            if(_canvas ==  null){
                return ;
            }
            _paint.setColor(mBackgroundColor);
            _canvas.drawRect(0, 0, _width, _height, _paint);
        }catch (Exception _e){
            _e.printStackTrace();
        }
    }
    protected void drawProgress(Canvas _canvas, int _width, int _height, int _progress){
        try {
            Paint _paint = getmPaint();
            Rect _rect = new Rect();
            if(_paint ==  null){
                return ;
            }
            if(_canvas ==  null){
                return ;
            }
            if(mMaxProgress ==  0){
                return ;
            }
            _paint.setColor(mProgressColor);
            _rect.left = 0;
            _rect.top = 0;
            _rect.bottom = _height;
            // Multiplies before dividing: width 200, progress 30, max 100 gives 60 px.
            _rect.right = _width * _progress /mMaxProgress;
            _canvas.drawRect(_rect, _paint);
        }catch (Exception _e){
            _e.printStackTrace();
        }
    }
    /**
     * Uses the same x as the fill's right edge, so the stripe starts where the fill ends: width
     * 200, progress 30, max 100 gives a stripe from 60 to 66. A zero max draws nothing. Errors go
     * to ExceptionHandler rather than the stack trace.
     */
    protected void drawSeparate(Canvas _canvas, int _width, int _height, int _progress){
        try {
            Paint _separatePaint = getmPaint();
            Rect _rect = new Rect();
            if(_separatePaint ==  null){
                return ;
            }
            if(_canvas ==  null){
                return ;
            }
            if(mMaxProgress ==  0){
                return ;
            }
            _separatePaint.setColor(mProgressSeparateColor);
            _rect.left = _width * _progress /mMaxProgress ;
            _rect.top = 0;
            _rect.bottom = _height;
            _rect.right = _width * _progress/mMaxProgress + 6;
            _canvas.drawRect(_rect, _separatePaint);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }
    public Paint getmPaint(){
        try{
            // Created once and anti-aliased; if creation throws, the current value, possibly null,
            // is returned.
            if(mPaint ==  null){
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
            }
            return mPaint;
        }catch (Exception _e){
            _e.printStackTrace();
        }
        return mPaint;
    }

    /**
     * Clamps to 0..mMaxProgress: -5 becomes 0, and 150 with max 100 becomes 100.
     */
    public void setProgress(int _progress){
        try{
            if(_progress < 0){
               mProgress = PROGRESS_DEFAULT;
            }else if(_progress > mMaxProgress){
               mProgress = mMaxProgress;
            }else{
                mProgress = _progress;
            }
            invalidate();

        }catch (Exception _e){
            _e.printStackTrace();
        }
    }

    /**
     * Existing progress is not re-clamped; a zero max makes both draw helpers skip drawing.
     */
    public void setProgressMax(int _progressMax){
        try{
            mMaxProgress = _progressMax;
            invalidate();
        }catch (Exception _e){
            _e.printStackTrace();
        }
    }

    public int getProgressMax(){
        return mMaxProgress;
    }

    public int getmProgressSeparateColor() {
        return mProgressSeparateColor;
    }

    /**
     * Invalidates so the next draw uses the new stripe color.
     */
    public void setmProgressSeparateColor(int mProgressSeparateColor) {
        this.mProgressSeparateColor = mProgressSeparateColor;
        invalidate();
    }

    /**
     * Overrides View.setBackgroundColor without calling super; only drawBackground's color
     * changes.
     */
    public void setBackgroundColor(int _color){
        mBackgroundColor = _color;
        invalidate();
    }

    public void setProgressColor(int _color){
        mProgressColor = _color;
        invalidate();
    }

}
