/*
 * RecyclerView adapter for plan stages. Count, name, time and background are read from an
 * EngineChildPlanInfo by position, and each cell is inflated from cell_plan_stage_detail. Each
 * bound cell reports clicks back to this adapter along with its index. onItemClick looks up that
 * stage's summary and, when it has a run-type introduction URL, opens it through
 * ActivityCoordinator as a full-screen web page.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.dao.model.PlanStagesModel;
import com.hp.run.activity.engine.activities.EngineChildPlanInfo;
import com.hp.run.activity.listener.OnRecycleViewItemClickedListener;
import com.hp.run.activity.ui.cell.CellPlanStageDetail;

@SuppressWarnings({"unused"})
public class ChildGalleryAdapter extends RecyclerView.Adapter<CellPlanStageDetail> implements OnRecycleViewItemClickedListener {
    protected EngineChildPlanInfo mEngineChild;
    protected Context mContext;
    public ChildGalleryAdapter(EngineChildPlanInfo _engineChild, Context _context) {
        mEngineChild = _engineChild;
        mContext = _context;
    }

    @Override
    public CellPlanStageDetail onCreateViewHolder(ViewGroup _parent, int _viewType) {
        // Inflated without a parent, so the inflater applies no layout params from the XML root.
        View _v = LayoutInflater.from(mContext).inflate(R.layout.cell_plan_stage_detail, null);
        CellPlanStageDetail _cell = new CellPlanStageDetail(_v);
        return _cell;
    }

    @Override
    public void onBindViewHolder(CellPlanStageDetail _cell, int _index) {
        if (null != mEngineChild) {
            _cell.setmTextName(mEngineChild.getName(_index));
        }
        _cell.setmTextTime(mEngineChild.getTime(_index));
        _cell.setmBgView(mEngineChild.getbgImg(_index));
        // Rebinding passes the current index, so a recycled cell reports its new position when
        // clicked.
        _cell.setOnItemClickedListener(this,_index);
    }

    @Override
    public int getItemCount() {
        return (null == mEngineChild) ? 0 :  mEngineChild.getItemCount();
    }

    @Override
    public void onItemClick(View _v, int _position) {
        String _runIntroduceUrl = null;
        if (null == mContext) {
            return;
        }
        if (null == mEngineChild) {
            return;
        }
        PlanStagesModel.StageSummary _stageSummary = mEngineChild.getItem(_position);
        if (null != _stageSummary) {
            _runIntroduceUrl = _stageSummary.runTypeIntroduceUrl;
        }
        // A stage with no summary or no URL makes the click do nothing.
        if (null != _runIntroduceUrl) {
            Bundle _bundle = new Bundle();
            // The web page is opened with 1 stored under the ActivityWebFullScreen key.
            _bundle.putInt("ActivityWebFullScreen", 1);
            ActivityCoordinator.showWebPage(mContext, _runIntroduceUrl,_bundle);
        }
    }
}
