/*
 * Displays a birthday as three separate text fields for year, month and day, inflated from
 * view_birthday_selection. setBirthdayText writes all three at once, and the three getters read
 * each field back as a String, so callers use the views themselves as the stored value.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;

public class ViewBirthdaySelection extends RelativeLayout
{
    /**
     * 年
     */
    protected TextView mTextViewYear;

    /**
     * 月
     */
    protected TextView mTextViewMonth;

    /**
     * 日
     */
    protected TextView mTextViewDay;

    public ViewBirthdaySelection(Context context)
    {
        this(context, null);
    }

    public ViewBirthdaySelection(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if(context==null)
            return;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if(layoutInflater == null)
            return;

        // The layout must be attached to this view before initView runs, because its findViewById
        // calls only see children that are already inflated.
        layoutInflater.inflate(R.layout.view_birthday_selection, this, true);
        initView();
    }

    private void initView()
    {
        mTextViewYear = (TextView) findViewById(R.id.view_birthday_selection_year);
        mTextViewMonth = (TextView) findViewById(R.id.view_birthday_selection_month);
        mTextViewDay = (TextView) findViewById(R.id.view_birthday_selection_day);
    }

    public void setBirthdayText(CharSequence year, CharSequence month, CharSequence day)
    {
        mTextViewYear.setText(year);
        mTextViewMonth.setText(month);
        mTextViewDay.setText(day);
    }

    /**
     * Returns the field's current text, which is whatever setBirthdayText last wrote or else the
     * layout's initial text.
     */
    public String getTextViewYear()
    {
        return mTextViewYear.getText().toString();
    }

    public String getTextViewMonth()
    {
        return mTextViewMonth.getText().toString();
    }

    public String getTextViewDay()
    {
        return mTextViewDay.getText().toString();
    }
}
