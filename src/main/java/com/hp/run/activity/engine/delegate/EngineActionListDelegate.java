/*
 * Callbacks for an action list engine: a share path, or a load failure.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineActionListDelegate extends BaseDelegate {

    void onSharePathGet(String _path);

    void onActionListLoadFailure();
}
