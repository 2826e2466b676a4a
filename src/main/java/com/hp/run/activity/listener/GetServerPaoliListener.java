/*
 * Callback delivering a PaoliModel on success, with failure signalled through the inherited
 * onFailure.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.PaoliModel;

public interface GetServerPaoliListener extends Listener {
    void onSuccess(PaoliModel model);
}
