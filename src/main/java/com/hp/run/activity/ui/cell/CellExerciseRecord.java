/*
 * Cell subclass for one exercise record row: initView inflates the layout and binds time, name,
 * completion value, completion tag and a submit icon, and the setters fill or toggle them
 * individually. Every setter reports exceptions through ExceptionHandler, while inflation errors
 * are only printed. resetView clears name, time and the icon but leaves the completion views as
 * they were.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class CellExerciseRecord extends Cell {

    public CellExerciseRecord(Context context) {
        // Goes through Cell's one-argument constructor, which delegates to the two-argument one,
        // so initView still runs.
        super(context);
    }

    public CellExerciseRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(LayoutInflater _layoutInflater) {
        if (_layoutInflater == null) {
            return;
        }

        try {
            _layoutInflater.inflate(R.layout.cell_exercise_record, this, true);

            mTextviewTime = (TextView) findViewById(R.id.cell_exercise_record_time);
            mTextviewName = (TextView) findViewById(R.id.cell_exercise_record_name);
            mTextViewComp = (TextView) findViewById(R.id.cdll_exercise_record_completion);
            mTextTag =  (TextView) findViewById(R.id.cdll_exercise_record_completion_tag);

            mImgSubmit = (ImageView) findViewById(R.id.cell_exercise_record_whether_to_submit);

        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * These view fields are assigned inside initView while the superclass constructor runs, so
     * they must keep having no initializers.
     */
    protected TextView mTextviewTime;

    protected TextView mTextViewComp;

    protected TextView mTextTag;

    protected TextView mTextviewName;

    protected  ImageView mImgSubmit;
    public void setComp(String _s) {
        try {

            // Completion value and its tag are shown or hidden together: a non-empty string makes
            // both visible, an empty one hides both with GONE so they take no space.
            if (mTextViewComp != null && !StringUtil.isEmpty(_s)) {
                mTextViewComp.setVisibility(View.VISIBLE);
                mTextTag.setVisibility(View.VISIBLE);
                mTextViewComp.setText(_s);
            } else {
                mTextViewComp.setVisibility(View.GONE);
                mTextTag.setVisibility(View.GONE);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setTime(String _time) {
        try {

            // An empty time is ignored rather than clearing the view; resetView is what blanks it.
            if (mTextviewTime != null && !StringUtil.isEmpty(_time)) {
                mTextviewTime.setText(_time);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setName(String _name) {
        try {

            if (mTextviewName != null && !StringUtil.isEmpty(_name)) {
                mTextviewName.setText(_name);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void resetView() {
        try {

            if (mTextviewName != null) {
                mTextviewName.setText("");
            }

            if (mTextviewTime != null) {
                mTextviewTime.setText("");
            }

            if (mImgSubmit != null) {
                // INVISIBLE keeps the icon's space, so the row layout does not shift when the icon
                // is toggled.
                mImgSubmit.setVisibility(View.INVISIBLE);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setImgSubmitVisible(boolean _visible) {
        try {
            if (mImgSubmit != null) {
                mImgSubmit.setVisibility(_visible ? View.VISIBLE : View.INVISIBLE);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
