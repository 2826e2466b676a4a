/*
 * Settings callbacks for logout results and the fetched version string.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineSettingDelegate extends BaseDelegate {
    void onLogOutSucceed();

    void onLogOutFailed();

    void onGetVersionSuccess(String _version);
}
