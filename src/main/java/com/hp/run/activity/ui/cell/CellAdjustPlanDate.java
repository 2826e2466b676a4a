/*
 * Cell subclass that shows a week label and a date label; initView inflates the layout and binds
 * both views, and setTextView updates them.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class CellAdjustPlanDate extends Cell {

    /**
     * Both are assigned in initView while the superclass constructor runs, so they must stay
     * without initializers.
     */
    private TextView mTextViewWeek;
    private TextView mTextViewDate;

    public CellAdjustPlanDate(Context context) {
        this(context, null);
    }

    public CellAdjustPlanDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(LayoutInflater _layoutInflater) {
        if (_layoutInflater == null) {
            return;
        }

        _layoutInflater.inflate(R.layout.cell_adjust_plan_date, this, true);

        mTextViewWeek = (TextView) findViewById(R.id.cell_adjust_plan_date_week);
        mTextViewDate = (TextView) findViewById(R.id.cell_adjust_plan_date_date);
    }

    /**
     * A null argument keeps that view's current text, so either label can be updated alone;
     * exceptions go to ExceptionHandler.
     */
    public void setTextView(String _week, String _date) {
        try {
            if (_week != null) {
                mTextViewWeek.setText(_week);
            }

            if (_date != null) {
                mTextViewDate.setText(_date);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

}
