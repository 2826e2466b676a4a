/*
 * Plan detail callbacks covering detail and plan-model loading, quitting a plan, fetched
 * exercises, and plan detail lists.
 */
package com.hp.run.activity.engine.delegate;

import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.PlanDetailList;

public interface EnginePlanDetailDelegate extends BaseDelegate {
    public void onLoadSuccess();

    public void onLoadFailure();

    public void onLoadPlanModelSuccess();

    public void onLoadPlanModelFailure();

    public void onQuitPlan(boolean _success);

    public void onExerciseGet(ExerciseModel _exercise);

    /**
     * Delivers a plan detail list along with an int index chosen by the engine.
     */
    public void onPlanDetailListLoad(PlanDetailList _plan, int _index);

    public void onPlanDetailListLoadFailure();
}
