/*
 * Progress and outcome callbacks for loading an action list and its resources, with separate
 * failure calls for each; onActionListLoad has a second form that adds an isLocal flag and a
 * localTime value.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.dao.model.ActionModel;

public interface EngineActionListListener {
    void updateProgress(int currentProgress, int maxProgress);
    void onResourceDownloadFailure();
    void onActionListLoadFailure();
    void onResourceDownloaded();
    void onActionListLoad(ActionModel model);
    void onActionListLoad(ActionModel model,boolean isLocal,long localTime);
}
