/*
 * Callbacks delivering a video path or reporting that getting it failed.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineVideoPlayDelegate extends BaseDelegate {

    public void onVideoGet(String _path);
    public void onGetVideoFailure();
}
