/*
 * Shows the expanded body of a plan stage: a description text above a horizontally scrolling
 * gallery. initView inflates cell_plan_stage_child and calls resetView, which gives the
 * RecyclerView a horizontal LinearLayoutManager and removes any adapter. setChildViewEngine then
 * wraps an EngineChildPlanInfo in a new ChildGalleryAdapter, and the description is set on its own
 * through setStageDescription.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.ChildGalleryAdapter;
import com.hp.run.activity.engine.activities.EngineChildPlanInfo;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class CellPlanStageChild extends Cell {

    protected TextView mDescription;
    protected RecyclerView mRecyclerView;

    public CellPlanStageChild ( Context context ) {
        super(context);
    }

    public CellPlanStageChild ( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    @Override
    public void initView ( LayoutInflater _layoutInflater ) {
        if ( _layoutInflater == null )
            return;

        try {
            _layoutInflater.inflate(R.layout.cell_plan_stage_child, this, true);

            mDescription = (TextView) findViewById(R.id.cell_plan_stage_child_desc);
            mRecyclerView = (RecyclerView) findViewById(R.id.cell_plan_stage_child_gallery);

            resetView();
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    public void resetView () {
        try {
            if ( mDescription != null ) {
                mDescription.setText("");
            }
            mDescription.setVisibility(View.VISIBLE);

            if(mRecyclerView != null) {
                // A fresh horizontal manager is installed on each reset, so the gallery scrolls
                // sideways; a RecyclerView without a layout manager lays out no items.
                LinearLayoutManager _linearLayoutManager = new LinearLayoutManager(getContext());
                _linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(_linearLayoutManager);
                // Dropping the adapter empties the gallery until setChildViewEngine supplies new
                // data.
                mRecyclerView.setAdapter(null);
            }
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setStageDescription ( String _desc ) {
        try {
            if ( mDescription == null )
                return;

            // Null or empty text clears the description instead of keeping the previous one.
            if ( TextUtils.isEmpty(_desc) ) {
                mDescription.setText("");
            } else {
                mDescription.setText(_desc);
            }
        } catch ( Exception _e ) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Each call builds a new adapter and replaces any earlier one; items only appear once
     * resetView has installed the layout manager.
     */
    public void setChildViewEngine(EngineChildPlanInfo _engineChild) {
        try {
            if(mRecyclerView != null) {
                ChildGalleryAdapter _galleryAdapter = new ChildGalleryAdapter(_engineChild, getContext());
                mRecyclerView.setAdapter(_galleryAdapter);

            }
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
