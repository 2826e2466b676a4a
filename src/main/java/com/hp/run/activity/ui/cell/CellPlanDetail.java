/*
 * Row for a plan detail list that shows a day index, a name, a duration and a day text, with the
 * day text colored by a flag. initView overrides Cell's version: it inflates cell_plan_detail into
 * this view and caches the four text views, which the setters then fill one at a time. Each text
 * setter skips empty input, so resetView is the way to blank the row before it is filled again.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class CellPlanDetail extends Cell
{

    protected TextView mTextviewDayIndex;
    protected TextView mTextviewName;

    protected TextView mTextviewDuration;

    protected TextView mTextviewDay;

    public CellPlanDetail(Context context)
    {
        super(context);
    }

    public CellPlanDetail(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initView(LayoutInflater _layoutInflater)
    {
        // A null inflater leaves every field null. Each later method checks its view for null and
        // then does nothing.
        if (_layoutInflater == null)
        {
            return;
        }
        try
        {
            // Attaching the layout to this view lets the plain findViewById calls below find its
            // children.
            _layoutInflater.inflate(R.layout.cell_plan_detail, this, true);
            mTextviewDayIndex = (TextView) findViewById(R.id.cell_plan_detail_day_index);
            mTextviewName = (TextView) findViewById(R.id.cell_plan_detail_name);
            mTextviewDuration = (TextView) findViewById(R.id.cell_plan_detail_duration);
            mTextviewDay = (TextView) findViewById(R.id.cell_plan_Detail_day);

        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Sets all four texts to empty. This is needed before refilling a row, because each setter
     * returns early on empty input and would otherwise leave the old text.
     */
    public void resetView()
    {
        try
        {
            if (mTextviewDayIndex != null)
            {
                mTextviewDayIndex.setText("");
            }
            if (mTextviewName != null)
            {
                mTextviewName.setText("");
            }
            if (mTextviewDuration != null)
            {
                mTextviewDuration.setText("");
            }
            if (mTextviewDay != null)
            {
                mTextviewDay.setText("");
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setDayIndex(String _s)
    {
        try
        {
            // Empty or null input leaves the current text untouched; call resetView to clear it.
            // The same rule holds in setName, setDuration and setDay.
            if (StringUtil.isEmpty(_s))
            {
                return;
            }
            if (mTextviewDayIndex != null)
            {
                mTextviewDayIndex.setText(_s);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setName(String _s)
    {
        try
        {
            if (StringUtil.isEmpty(_s))
            {
                return;
            }
            if (mTextviewName != null)
            {
                mTextviewName.setText(_s);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setDuration(String _s)
    {
        try
        {
            if (StringUtil.isEmpty(_s))
            {
                return;
            }
            if (mTextviewDuration != null)
            {
                mTextviewDuration.setText(_s);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setDay(String _s)
    {
        try
        {
            if (StringUtil.isEmpty(_s))
            {
                return;
            }
            if (mTextviewDay != null)
            {
                mTextviewDay.setText(_s);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * True paints the day text in the main app color and false in common black. The color stays
     * until this method is called again, so each filling of the row should set it.
     */
    public void setDayColor(boolean _isBlue )
    {
        try
        {
            if (mTextviewDay == null)
            {
                return;
            }
            if (_isBlue)
            {
                mTextviewDay.setTextColor(this.getResources().getColor(R.color.app_main_color));
            }
            else
            {
                mTextviewDay.setTextColor(this.getResources().getColor(R.color.common_black));
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

}
