/*
 * Row holding a horizontal RecyclerView for sub-training items. initView inflates
 * cell_plan_stage_child into this view and calls resetView, which installs a horizontal
 * LinearLayoutManager and removes any adapter. setChildViewEngine then supplies a
 * ChildPlanDetailGalleryAdapter built from an EngineChildPlanDetail. Both methods do nothing until
 * initView has found the RecyclerView.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.ChildPlanDetailGalleryAdapter;
import com.hp.run.activity.engine.activities.EngineChildPlanDetail;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/** 子训练 */
public class CellPlanDetailChild extends Cell
{

    protected RecyclerView mRecyclerView;

    public CellPlanDetailChild(Context context)
    {
        super(context);

    }

    public CellPlanDetailChild(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    @Override
    public void initView(LayoutInflater _layoutInflater)
    {
        if (_layoutInflater == null)
        {
            return;
        }
        try
        {
            _layoutInflater.inflate(R.layout.cell_plan_stage_child, this, true);
            mRecyclerView = (RecyclerView) findViewById(R.id.cell_plan_stage_child_gallery);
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

            if (mRecyclerView != null)
            {
                // Each reset creates a new manager and sets the adapter to null, so a reused row
                // shows no items until setChildViewEngine runs.
                LinearLayoutManager _linearLayoutManager = new LinearLayoutManager(getContext());
                _linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(_linearLayoutManager);
                mRecyclerView.setAdapter(null);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setChildViewEngine(EngineChildPlanDetail _engineChild)
    {
        try
        {
            if (mRecyclerView != null)
            {
                // Each call builds a new adapter from the given engine and replaces the current
                // one.
                ChildPlanDetailGalleryAdapter _galleryAdapter = new ChildPlanDetailGalleryAdapter(getContext(), _engineChild);
                mRecyclerView.setAdapter(_galleryAdapter);
            }
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

}
