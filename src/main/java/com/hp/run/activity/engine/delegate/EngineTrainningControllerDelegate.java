/*
 * Training-finish callback; it does not extend BaseDelegate, so it cannot parameterize EngineBase.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineTrainningControllerDelegate {

    public void onTrainFinish();

}
