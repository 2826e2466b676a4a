package com.hp.run.activity.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Plain progress bar: BaseProgressView drawn as background then progress, without separators.
 */
public class ProgressView extends BaseProgressView {

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Background first, then the progress over it. Width and height are read on every draw, so a
     * resize shows at once.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            final int _width = getWidth();
            final int _height = getHeight();
            drawBackground(canvas, _width, _height);
            drawProgress(canvas, _width, _height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
