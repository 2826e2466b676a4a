/*
 * Shows a training duration and a procedure count beside a ViewClassButton, and forwards taps on
 * that button to the delegate held by BaseView. The constructor inflates view_plan_detail and
 * wires the click before any setter is used. Each value has a String and a SpannableString setter,
 * and both write to the same TextView.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.ViewPlanDetailDelegate;

/**
 * 显示训练时长和项目个数的视图
 */
public class ViewPlanDetail<T extends ViewPlanDetailDelegate> extends BaseView<T>
{
    protected TextView mTextviewDuration;

    protected TextView mTextviewProcedureCount;

    protected ViewClassButton mViewClassButton;

    public ViewPlanDetail(Context context)
    {
        this(context, null);
    }

    public ViewPlanDetail(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (context == null)
            return;

        LayoutInflater _layoutInflator = LayoutInflater.from(context);
        if (_layoutInflator == null)
            return;

        _layoutInflator.inflate(R.layout.view_plan_detail, this, true);
        mTextviewDuration = (TextView) findViewById(R.id.view_plan_detail_duration);
        mTextviewProcedureCount = (TextView) findViewById(R.id.view_plan_detail_procedure_count);
        // The view is cast to ViewClassButton, so the layout element with this id must be of that
        // class.
        mViewClassButton = (ViewClassButton) findViewById(R.id.view_plan_detail_view_class_button);
        // The listener is set on the whole ViewClassButton, so any tap inside it calls
        // onViewPlanDetailClick.
        mViewClassButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onViewPlanDetailClick();
            }
        });
    }

    /**
     * 设置训练时长
     *
     * @param _s
     */
    public void setDuration(String _s)
    {
        try
        {
            if (mTextviewDuration != null)
                mTextviewDuration.setText(_s);
        }
        catch (Exception _e)
        {
            // Failures in these setters are only printed; they are not reported to
            // ExceptionHandler as they are on the click path.
            _e.printStackTrace();
        }
    }

    /**
     * Overload for styled text; it writes to the same duration view as the String version.
     */
    public void setDuration(SpannableString _s)
    {
        try
        {
            if (mTextviewDuration != null)
                mTextviewDuration.setText(_s);
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }
    }

    /**
     * 设置项目个数
     *
     * @param _s
     */
    public void setProcedureCount(String _s)
    {
        try
        {
            if (mTextviewProcedureCount != null)
                mTextviewProcedureCount.setText(_s);
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }
    }

    public void setProcedureCount(SpannableString _s)
    {
        try
        {
            if (mTextviewProcedureCount != null)
                mTextviewProcedureCount.setText(_s);
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }
    }

    public void onViewPlanDetailClick()
    {
        try
        {
            // The delegate is read at click time, so one set after construction is still used.
            // With no delegate set, the tap does nothing.
            ViewPlanDetailDelegate _delegate = getDelegate();
            if (_delegate != null)
                _delegate.onClassButtonClick();
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }
}
