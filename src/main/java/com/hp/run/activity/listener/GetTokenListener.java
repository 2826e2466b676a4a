/*
 * Callback delivering a TokenModel on success, with failure signalled through the inherited
 * onFailure.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.TokenModel;

public interface GetTokenListener extends Listener {
    public void onSuccess(TokenModel model);
}
