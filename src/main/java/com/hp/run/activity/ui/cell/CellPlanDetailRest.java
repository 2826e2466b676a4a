/*
 * RecyclerView view holder for a rest entry in a training stage list, holding one time text. The
 * constructor finds that view and clears it through initView. setmTextTime then fills it; null or
 * empty input is ignored, so the old text stays in that case.
 */
package com.hp.run.activity.ui.cell;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/** 训练阶段休息列表 */
public class CellPlanDetailRest extends RecyclerView.ViewHolder
{

    protected TextView mTextTime;

    public CellPlanDetailRest(View itemView)
    {
        super(itemView);
        initView(itemView);
    }

    protected void initView(View _v)
    {
        try
        {
            // resetView runs right after the lookup, so a new holder starts with an empty time.
            mTextTime = (TextView) _v.findViewById(R.id.cell_plan_stage_detail_text_time);
            resetView();
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void resetView()
    {
        try
        {

            if (mTextTime != null)
            {
                mTextTime.setText("");
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    /** 时间 */
    public void setmTextTime(String _time)
    {
        try
        {
            // Null or empty input returns here; call resetView to clear the text instead.
            if (TextUtils.isEmpty(_time))
            {
                return;
            }
            if (mTextTime != null)
            {
                mTextTime.setText(_time);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

}
