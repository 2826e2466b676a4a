/*
 * A horizontal bar view: a background rectangle of the full size and a progress rectangle from the
 * left edge whose width is progress * width / max. It keeps progress, max and two colors, and one
 * lazily created anti-aliased Paint shared by the draw helpers. The draw helpers take a Canvas and
 * a size, and each sets its own color on the shared paint before drawing. Setters clamp or store
 * values and call invalidate to request a redraw. Progress is saved to and restored from a Bundle
 * with the view's instance state.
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

public class BaseProgressView extends View {

    protected static final int PROGRESS_DEFAULT = 0;

    protected static final int PROGRESS_MAX_DEFAULT = 100;

    /**
     * The background defaults to white at alpha 100 of 255 and the progress fill to opaque white.
     */
    protected static final int BACKGROUND_COLOR_DEFAULT = Color.argb(100, 255, 255, 255);

    protected static final int PROGRESS_COLOR_DEFAULT = Color.argb(255, 255, 255, 255);

    /**
     * setProgress keeps this within 0..mMaxProgress; onRestoreInstanceState writes it directly.
     */
    protected int mProgress = PROGRESS_DEFAULT;

    protected int mMaxProgress = PROGRESS_MAX_DEFAULT;

    protected  int mBackgroundColor = BACKGROUND_COLOR_DEFAULT;

    protected int mProgressColor = PROGRESS_COLOR_DEFAULT;

    /**
     * Created by getmPaint on first use and shared, so each helper sets its color before drawing.
     */
    protected Paint mPaint;

    public BaseProgressView(Context context) {
        this(context, null);
    }

    public BaseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        try {

            // The View's own state is nested in the Bundle under its own key so it can be restored
            // too.
            Parcelable _superState = super.onSaveInstanceState();
            final Bundle bundle = new Bundle();
            if (_superState != null) {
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
            // A non-Bundle state is ignored entirely, including the View's own state.
            if (!(state instanceof Bundle)) {
                return;
            }
            Bundle _bundle = (Bundle) state;
            if (_bundle.containsKey(Constants.BundleKey.BaseProgressView.kParcelableSuperState)) {
                Parcelable superState = _bundle.getParcelable(Constants.BundleKey.BaseProgressView.kParcelableSuperState);
                super.onRestoreInstanceState(superState);
            }
            if (_bundle.containsKey(Constants.BundleKey.BaseProgressView.kIntProgress)) {
                mProgress = _bundle.getInt(Constants.BundleKey.BaseProgressView.kIntProgress);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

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

    /**
     * Draws using the current mProgress.
     */
    protected void drawProgress(Canvas _canvas, int _width, int _height){
        drawProgress(_canvas, _width, _height, mProgress);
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
            // A zero max would divide by zero, so nothing is drawn.
            if(mMaxProgress ==  0){
                return ;
            }
            _paint.setColor(mProgressColor);
            _rect.left = 0;
            _rect.top = 0;
            _rect.bottom = _height;
            // Multiplying before dividing keeps integer precision: progress 30, width 200, max 100
            // gives 6000 / 100 = 60 px, whereas 30 / 100 first would give 0. The product must fit
            // in an int.
            _rect.right = _progress * _width / mMaxProgress;
            _canvas.drawRect(_rect, _paint);
        }catch (Exception _e){
            _e.printStackTrace();
        }
    }

    /**
     * The caller gives the fill width in pixels, for example from getProgressWidth, so no max
     * check is needed.
     */
    protected void drawProgressView(Canvas _canvas, int _width, int _height, int _progressWidth){
        Paint _paint = getmPaint();
        if(_canvas == null || _paint ==  null){
            return ;
        }
        _paint.setColor(mProgressColor);
        Rect _rect = new Rect(0, 0, _progressWidth, _height);
        _canvas.drawRect(_rect, _paint);
    }

    /**
     * Same formula as drawProgress: 45 of 100 on a 300 px width gives 135. A zero max gives 0.
     */
    public int getProgressWidth(int _width){
        if(mMaxProgress == 0){
            return 0;
        }
        return mProgress * _width/mMaxProgress;
    }
    /**
     * If creation throws, the current mPaint, possibly null, is returned, which is why the draw
     * helpers check for null.
     */
    public Paint getmPaint(){
        try{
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
     * The current progress is not re-clamped. A zero max makes drawProgress skip the fill and
     * getProgressWidth return 0.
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

    /**
     * Overrides View.setBackgroundColor without calling super, so it only recolors
     * drawBackground's rectangle and leaves the view's own background unchanged.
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
