package com.hp.run.activity.listener;

/**
 * Callback with an argument-free onSuccess and the inherited onFailure.
 */
public interface UpdatePaoliListener extends Listener {
    void onSuccess();
}
