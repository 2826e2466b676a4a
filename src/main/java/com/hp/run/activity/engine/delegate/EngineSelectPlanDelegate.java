/*
 * Callbacks reporting success or failure of loading the plan kanban.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineSelectPlanDelegate extends BaseDelegate {
    public void onPlanKanbanSuccess();

    public void onPlanKanbanFailure();

}
