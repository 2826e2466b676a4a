/*
 * Callbacks reporting whether plan information loaded or failed.
 */
package com.hp.run.activity.engine.delegate;

public interface EnginePlanInfoDelegate extends BaseDelegate {
    public void onPlanLoad();

    public void onPlanLoadFailure();
}
