/*
 * Run record detail callbacks: a share path, the loaded RunRecordDetailModel, or failure to load
 * it.
 */
package com.hp.run.activity.engine.delegate;

import com.hp.run.activity.dao.model.RunRecordDetailModel;

public interface EngineRecordDetailDelegate extends BaseDelegate {
    void onSharePathGet(String runRecordDetailSharePath);

    void onGetRunRecordDetailSuccess(RunRecordDetailModel recordDetail);

    void ongetRunRecordDetailFail();
}
