/*
 * Kanban load callback with two success forms: one passes an ExerciseModel together with a list of
 * OrgnizedPlan groups, and the other passes a KanbanModel; failures go to the inherited onFailure.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.KanbanModel;
import com.hp.run.activity.model.OrgnizedPlan;

import java.util.ArrayList;

public interface LoadKanbanListener extends Listener {
    void onSuccess(ExerciseModel model, ArrayList<OrgnizedPlan> customArrayList);
    void onSuccess(KanbanModel model);
}
