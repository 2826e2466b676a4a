/*
 * Collects ExerciseModel entries of one series and tracks a current position among them.
 * isSameSeries compares a candidate with the last added item, and addItem appends it.
 * getCurrentExercise returns the item at mIndex, which increaseIndex advances and which wraps by
 * modulo once it passes the end.
 */
package com.hp.run.activity.model;

import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 结构化计划列表工具类，方便同系列的获取
 */
public class OrgnizedPlan implements Serializable {
    protected ArrayList<ExerciseModel> mPlans;
    protected int mIndex;

    /**
     * Null models are ignored, and the list is created on the first add, so mPlans stays null
     * until then.
     */
    public void addItem(ExerciseModel _model) {
        if (_model == null) {
            return;
        }
        try {
            if (mPlans == null) {
                mPlans = new ArrayList<ExerciseModel>();
            }
            mPlans.add(_model);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public boolean isSameSeries(ExerciseModel _model) {
        if (_model == null) {
            return false;
        }
        try {
            // A missing or empty list accepts any model as the start of a series, and so does a
            // null last item.
            if (mPlans == null || mPlans.size() <= 0) {
                return true;
            }

            ExerciseModel _lastItem = mPlans.get(mPlans.size() - 1);
            if (_lastItem == null) {
                return true;
            }

            // Series compare case-insensitively; a null candidate series throws, which is caught
            // and yields false.
            return _model.getmSeries().equalsIgnoreCase(_lastItem.getmSeries());
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return false;
    }

    public ExerciseModel getCurrentExercise() {
        try {
            if (mPlans == null || mPlans.size() <= 0) {
                return null;
            }

            if (mIndex < 0) {
                return null;
            }

            // The wrapped index is stored back, so with 3 plans an index of 5 becomes 2.
            if (mIndex >= mPlans.size()) {
                mIndex = mIndex % mPlans.size();
            }

            return mPlans.get(mIndex);
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return null;
    }

    public ArrayList<ExerciseModel> getmPlans() {
        return mPlans;
    }

    public void setmPlans(ArrayList<ExerciseModel> mPlans) {
        this.mPlans = mPlans;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    /**
     * There is no bounds check here; getCurrentExercise wraps the index when it reads it.
     */
    public void increaseIndex() {
        try {
            mIndex++;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
