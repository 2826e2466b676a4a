/*
 * Main-screen callbacks for a found version and for success or failure in getting the UmPushTag.
 */
package com.hp.run.activity.engine.delegate;

import com.hp.run.activity.dao.model.VersionModel;

public interface EngineMainDelegate extends BaseDelegate {
    void onNewVersionFound(VersionModel _version);

    void onGetUmPushTagFailure();

    void onGetUmPushTagSuccess();
}
