/*
 * Run stage callback passing the finished distance as a kmDistance string.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineRunStageDelegate extends BaseDelegate {

    public void onRunFinished(String kmDistance);

}
