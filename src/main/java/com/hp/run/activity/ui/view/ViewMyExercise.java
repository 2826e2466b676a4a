/*
 * Static view that only inflates the view_my_exercise_text layout into itself and holds no state;
 * inflation errors go to ExceptionHandler. Both constructors reach initView, and because it is
 * public, calling it again would inflate a second copy of the layout.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class ViewMyExercise extends RelativeLayout
{

    public ViewMyExercise(Context context)
    {
        this(context, null);
    }

    public ViewMyExercise(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context _context)
    {
        try
        {
            LayoutInflater.from(_context)
                          .inflate(R.layout.view_my_exercise_text, this, true);

        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }
}
