/*
 * Draws a circular progress indicator in three layers: a filled disc, a background ring in
 * mColorProgressBg, and an arc whose sweep is progress/max of a full turn, starting at
 * START_ANGLE. The arc uses a three-color sweep gradient until setColor switches it to one color.
 * All layers share one Paint whose shader, style and color are reset before each layer; its stroke
 * width comes from the display density in initPaint.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.hp.run.activity.engine.exception.ExceptionHandler;

public class CircleProgressBarView extends View
{
    enum ColorMode
    {
        ColorSingle,
        ColorMulti
    }
    
    private static final int COLOR_UNKNOWN = -1;
    private static final int PAINT_STROKE_WIDTH = 8;
    private static final int START_ANGLE = 90; // 进度条从时钟90分度开始走
    private static final int[] PAINT_COLORS = 
    	{
			Color.rgb(248, 103, 182), Color.rgb(167 ,130, 219), Color.rgb(89, 157, 255)
    	};
    private static final float[] PAINT_COLOR_POSITION = {0f, 0.5f, 1f};

    private Paint paint;
    private RectF oval;
    
    private int max;
    private int progress;

    /**
     * Fill color of the disc drawn first in onDraw; only setPaintColor changes it.
     */
    private int mDefaultPaint = COLOR_UNKNOWN;
    protected ColorMode mColorMode = ColorMode.ColorMulti;
    protected int mColorProgress = COLOR_UNKNOWN;
    protected int mColorProgressBg = Color.GRAY;
    protected int mPaintStrokeWidth = PAINT_STROKE_WIDTH;

    public CircleProgressBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initPaint();
        oval = new RectF();
    }

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    protected void initPaint()
    {
        try {
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(255);

            float density = getContext().getResources().getDisplayMetrics().density;
            // Converts the dp constant to pixels, so 8 at density 2.0 gives 16 px; onDraw insets
            // by half of this so the stroke stays inside the view.
            mPaintStrokeWidth = Math.round(PAINT_STROKE_WIDTH * density);
            paint.setStrokeWidth(mPaintStrokeWidth);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centre and radius come from the width alone, while the arc's oval uses both width and
        // height, so ring and arc line up only in a square view. For example, width 200 with a 16
        // px stroke gives half 8, a ring radius of 92 and an oval from 8 to 192.
        int centre = getWidth() / 2;
        int width = getWidth();
        int height = getHeight();
        int radius = centre;

        int half = mPaintStrokeWidth / 2;

        if(null == paint)
        {
            return;
        }

        // A shader overrides the paint color, so it is cleared before each solid circle;
        // FILL_AND_STROKE lets the disc reach the ring's outer edge.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(mDefaultPaint);
        
        canvas.drawCircle(centre, centre, radius - half, paint);

        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setColor(mColorProgressBg);
        canvas.drawCircle(centre, centre, radius - half, paint);

        if(mColorMode == ColorMode.ColorMulti)
        {
            SweepGradient shader  = new SweepGradient(centre, centre, PAINT_COLORS, PAINT_COLOR_POSITION);

            Matrix matrix = new Matrix();
            // Rotates the gradient by the arc's start angle so its first color sits where the arc
            // begins.
            matrix.preRotate(START_ANGLE, centre, centre);
            shader.setLocalMatrix(matrix);

            paint.setShader(shader); // 为进度条设置颜色渲染
        }else
        {
            paint.setShader(null);
            paint.setColor(mColorProgress);
        }

        paint.setStyle(Paint.Style.STROKE); // 设置空心

        oval.set(half, half, width - half, height - half);
        // For example, progress 30 of max 120 sweeps 90 degrees; drawArc measures angles clockwise
        // from three o'clock.
        canvas.drawArc(oval, START_ANGLE, 360 * ((float) progress / max), false, paint);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Unlike setProgress this does not invalidate, so set the max before the progress for both
        // to show on the next draw.
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     *
     * @param r r <= 255, r >= 0
     * @param g g <= 255, g >= 0
     * @param b b <= 255, b >= 0
     */
    public void setColor(int r, int g, int b)
    {
        // Out-of-range components are silently ignored rather than clamped.
        if(r > 255 || r < 0 || g > 255 || g < 0 || b > 255 || b < 0)
        {
            return;
        }

        try {
            int c = Color.rgb(r, g, b);
            setColor(c);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * @param c ProgressBar Color
     */
    public void setColor(int c)
    {
        try {
            mColorProgress = c;
            // Nothing in this class sets ColorMulti again, so after this call the gradient is no
            // longer drawn.
            mColorMode = ColorMode.ColorSingle;
            invalidate();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /**
     * @param c Circle Color
     */
    public void setPaintColor(int c)
    {
        try {
        	mDefaultPaint = c;
        	// Rebuilding the Paint also recomputes the stroke width; onDraw sets shader, style and
        	// color itself on every pass.
        	initPaint();
        	invalidate();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /**
     * @param c ProgressBar Background Color
     */
    public void setProgressBackgroundColor(int c)
    {
        try {
            mColorProgressBg = c;
            invalidate();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
}
