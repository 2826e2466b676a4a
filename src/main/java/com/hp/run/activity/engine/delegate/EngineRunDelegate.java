/*
 * Single callback signalling that a run has finished.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineRunDelegate extends BaseDelegate {

    public void onRunFinished();

}
