/*
 * Login callback with an argument-free onSuccess and the inherited onFailure.
 */
package com.hp.run.activity.listener;

public interface LoginListener extends Listener {
    void onSuccess();
}
