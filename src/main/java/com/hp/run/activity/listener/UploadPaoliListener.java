/*
 * Callback delivering a PaoliModel on success, with failure through the inherited onFailure.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.PaoliModel;

public interface UploadPaoliListener extends Listener {
    void onSuccess(PaoliModel paoliModel);
}
