/*
 * Serves a list of plan stage summaries to a stage adapter by position and exposes each stage's
 * image, name and training time as strings. setmStageSummaries supplies the list, and the getters
 * read it directly. A missing list, or a failure while reading, gives a fallback value, and any
 * exception goes to ExceptionHandler.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.AdapterPlanStageDetailDatasource;
import com.hp.run.activity.dao.model.PlanStagesModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.util.List;

public class EngineChildPlanInfo extends EngineBase implements AdapterPlanStageDetailDatasource {
    public EngineChildPlanInfo(Context _context) {
        super(_context);
    }

    protected List<PlanStagesModel.StageSummary> mStageSummaries;

    /**
     * Stores the reference as given, so the caller and this engine share one list.
     */
    public void setmStageSummaries(List<PlanStagesModel.StageSummary> mStageSummaries) {
        this.mStageSummaries = mStageSummaries;
    }

    public List<PlanStagesModel.StageSummary> getmStageSummaries() {
        return mStageSummaries;
    }

    /**
     * Zero for a null list. An out-of-range position passed to the other getters throws inside
     * their try blocks and ends in their fallback value.
     */
    @Override
    public int getItemCount() {
        return mStageSummaries == null ? 0 : mStageSummaries.size();
    }

    @Override
    public String getbgImg(int _position) {
        try {
            if (mStageSummaries == null) {
                return "'";
            }
            return mStageSummaries.get(_position).bgImg;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "'";
    }

    @Override
    public String getTime(int _position) {
        try {
            if (getContext() == null) {
                return "";
            }
            if (mStageSummaries == null) {
                return "";
            }
            PlanStagesModel.StageSummary _stageSummary = mStageSummaries.get(_position);
            if (_stageSummary == null) {
                return "";
            }
            // A trainTime below 1 is shown as the localized less-than-one-hour text. Otherwise
            // trainTime is followed by timeUnit, so 3 with the unit text gives 3 and that unit.
            if (_stageSummary.trainTime < 1) {
                return getContext().getString(R.string.less_than_one_hour);
            } else {
                return _stageSummary.trainTime + _stageSummary.timeUnit;
            }
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    @Override
    public String getName(int _position) {
        try {
            if (mStageSummaries == null) {
                return "";
            }
            return mStageSummaries.get(_position).trainItemName;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return "";
    }

    /**
     * Null for a missing or empty list; an out-of-range position throws inside the try and also
     * gives null.
     */
    @Override
    public PlanStagesModel.StageSummary getItem(int _position) {
        try {
            if (mStageSummaries == null || mStageSummaries.size() == 0) {
                return null;
            }
            return mStageSummaries.get(_position);
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
}
