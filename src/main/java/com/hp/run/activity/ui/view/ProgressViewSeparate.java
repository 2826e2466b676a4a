/*
 * Draws a progress bar in three passes over the full view size, background, then progress fill,
 * then separators, each later pass painting over the earlier ones. The drawing helpers and
 * mProgress are inherited from BaseProgressViewSeparate.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ProgressViewSeparate extends BaseProgressViewSeparate {

    public ProgressViewSeparate(Context context){
        this(context, null);
    }

    public ProgressViewSeparate(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        try {
            final int _width = getWidth();
            final int _height = getHeight();
            drawBackground(canvas, _width, _height);
            drawProgress(canvas, _width, _height, mProgress);
            drawSeparate(canvas, _width, _height, mProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
