/*
 * Callback delivering a PlanStagesModel on success, with onFailure inherited from Listener
 * otherwise.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.PlanStagesModel;

public interface GetPlanStagesListener extends Listener {
    void onSuccess(PlanStagesModel model);
}
