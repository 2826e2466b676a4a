/*
 * Callback delivering only a KanbanModel on success, plus the inherited onFailure.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.KanbanModel;

public interface LoadServerKanbanListener extends Listener{
    void onSuccess(KanbanModel entity);
}
