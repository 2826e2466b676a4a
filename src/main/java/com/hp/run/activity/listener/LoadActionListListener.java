/*
 * Callback delivering a loaded ActionModel through onActionListLoad, with onFailure inherited from
 * Listener.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.ActionModel;

public interface LoadActionListListener extends Listener{
    void onActionListLoad(ActionModel model);
}
