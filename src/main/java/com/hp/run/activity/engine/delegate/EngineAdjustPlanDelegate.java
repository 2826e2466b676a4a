/*
 * Callbacks reporting a plan reorder as failed, succeeded, or not needed.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineAdjustPlanDelegate extends BaseDelegate {
    public void onReOrderFailure();

    public void onReOrderSuccess();

    public void onDontNeedAdjustPlan();
}
