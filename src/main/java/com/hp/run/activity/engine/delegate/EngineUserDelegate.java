/*
 * User data callbacks: load with a jump flag, load failure message, deletion by position, and user
 * info obtained.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineUserDelegate extends BaseDelegate {

    public void onDataLoad(boolean jump);

    void onDataLoadFailure(String msg);

    void onDeleteSuccess(int position);

    void onDeleteFailure();

    public void onUserInfoObtained();

}
