/*
 * Callbacks for fetching a plan type, passing the PlanTypeModel on success.
 */
package com.hp.run.activity.engine.delegate;

import com.hp.run.activity.dao.model.PlanTypeModel;

public interface EnginePlanNewTypeDelegate extends BaseDelegate {
    void onGetPlanTypeSuccess(PlanTypeModel _planTypeModel);

    void onGetPlanTypeFailure();
}
