/*
 * Base callback type whose onFailure is inherited by the result interfaces here, each of which
 * adds its own success method.
 */
package com.hp.run.activity.listener;

public interface Listener {

    void onFailure();
}
