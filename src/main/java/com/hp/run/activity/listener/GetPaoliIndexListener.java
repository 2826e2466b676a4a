/*
 * Callback receiving an int verId on success, with the inherited onFailure for errors.
 */
package com.hp.run.activity.listener;

public interface GetPaoliIndexListener extends Listener {
    void onSuccess(int verId);
}
