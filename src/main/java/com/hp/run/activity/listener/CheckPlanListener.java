/*
 * Callback for a plan check: onSuccess receives the PlanModel, and failures arrive through the
 * inherited onFailure.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.PlanModel;

public interface CheckPlanListener extends Listener {
    void onSuccess(PlanModel model);
}
