/*
 * A time display that swaps between a placeholder text view and a group of hour, minute and second
 * fields separated by two labels. The constructor inflates the layout and caches the fields;
 * setText fills the three values, setTime and setTimeText switch which group is visible, and
 * setTextColorWhite recolors every label. isEmpty reports whether no time has been entered, by
 * comparing the fields with the hint string and checking for blank text.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * 时间选择控件
 */
public class ViewRunTimeSelection extends RelativeLayout {

    protected RelativeLayout mRelativeTime;

    protected TextView mTextViewH, mTextViewM, mTextViewS;
    protected TextView mTimeText, mTimeHourSplit, mTimeMinuteSplit;

    public ViewRunTimeSelection(final Context context) {
        this(context, null);
    }

    public ViewRunTimeSelection(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // With a null context, inflation and initView are skipped and every view field stays null.
        if (context == null) {
            return;
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (layoutInflater == null) {
            return;
        }
        layoutInflater.inflate(R.layout.view_run_time_selection, this, true);
        initView();
    }

    private void initView() {
        mRelativeTime = (RelativeLayout) findViewById(R.id.view_run_time_selection_relative);

        mTextViewH = (TextView) findViewById(R.id.view_run_time_selection_hour);
        mTextViewM = (TextView) findViewById(R.id.view_run_time_selection_minute);
        mTextViewS = (TextView) findViewById(R.id.view_run_time_selection_second);

        mTimeText = (TextView) findViewById(R.id.view_run_time_selection_default);

        mTimeHourSplit = (TextView) findViewById(R.id.view_run_time_selection_hour_splitor);
        mTimeMinuteSplit = (TextView) findViewById(R.id.view_run_time_selection_minute_splitor);
    }

    public void setTextColorWhite() {
        try {
            if (mTextViewH != null) {
                mTextViewH.setTextColor(getResources().getColor(R.color.common_white));
            }

            if (mTextViewM != null) {
                mTextViewM.setTextColor(getResources().getColor(R.color.common_white));
            }

            if (mTextViewS != null) {
                mTextViewS.setTextColor(getResources().getColor(R.color.common_white));
            }

            if (mTimeText != null) {
                mTimeText.setTextColor(getResources().getColor(R.color.common_white));
            }

            if (mTimeHourSplit != null) {
                mTimeHourSplit.setTextColor(getResources().getColor(R.color.common_white));
            }

            if (mTimeMinuteSplit != null) {
                mTimeMinuteSplit.setTextColor(getResources().getColor(R.color.common_white));
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setText(final CharSequence h, final CharSequence m, final CharSequence s) {
        // There are no null checks here, so the fields must have been found by initView or a
        // NullPointerException reaches the caller.
        mTextViewH.setText(h);
        mTextViewM.setText(m);
        mTextViewS.setText(s);
    }

    public boolean isEmpty() {
        try {
            // Returns false when all three fields are null.
            if (mTextViewH == null && mTextViewM == null && mTextViewS == null) {
                return false;
            }
            final String _hour = mTextViewH.getText().toString();
            final String _minute = mTextViewM.getText().toString();
            final String _second = mTextViewS.getText().toString();
            // Returns true when all three fields equal the hint string, or when at least one
            // differs but all three are blank; any non-blank value that is not the hint gives
            // false, e.g. hour "01" with the other fields still showing the hint.
            if (!TextUtils.equals(getResources().getString(R.string.view_run_time_selection_hint), _hour) || !TextUtils.equals(getResources().getString(R.string.view_run_time_selection_hint), _minute) || !TextUtils.equals(getResources().getString(R.string.view_run_time_selection_hint), _second)) {
                if (!TextUtils.isEmpty(_hour) || !TextUtils.isEmpty(_minute)) {
                    return false;
                } else if (!TextUtils.isEmpty(_second)) {
                    return false;
                }
            }
            return true;
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
        // Reached only after an exception, so a failure reads as not empty.
        return false;
    }

    public void setTimeText() {
        try {
            if (mRelativeTime != null) {
                // setTimeText shows the placeholder and hides the numeric group; setTime does the
                // reverse. Neither changes any text.
                mRelativeTime.setVisibility(GONE);
                mTimeText.setVisibility(VISIBLE);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setTime() {
        try {
            if (mRelativeTime != null) {
                mRelativeTime.setVisibility(VISIBLE);
                mTimeText.setVisibility(GONE);
            }
        } catch (final Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

}
