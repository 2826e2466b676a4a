/*
 * Callback receiving a PasswordModel on success, with the inherited onFailure for errors.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.PasswordModel;

public interface LoginPhoneListener extends Listener {
    void onSuccess(PasswordModel model);
}
