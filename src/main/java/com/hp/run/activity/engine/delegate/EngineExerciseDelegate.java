/*
 * Callbacks for exercise screens: local plan update or load results, and kanban results.
 */
package com.hp.run.activity.engine.delegate;

import com.hp.run.activity.dao.model.DynamicADModel;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.model.OrgnizedPlan;

import java.util.ArrayList;

public interface EngineExerciseDelegate extends BaseDelegate {
    public void onUpdateLocalPlanSuccess();

    public void onLoadLocalPlanFailure();

    public void onUpdateKanbanSuccess();

    /**
     * Receives the organized plan list together with the current plan and an ad model in one call.
     */
    public void onLoadKanbanSuccess(ArrayList<OrgnizedPlan> _planList, PlanModel _currentPlan, DynamicADModel _adModel);

}
