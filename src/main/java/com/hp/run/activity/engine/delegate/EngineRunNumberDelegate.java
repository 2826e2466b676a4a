/*
 * Callbacks for paoli figures: fetching and updating the index, fetching a run type and target,
 * and several no-result cases.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineRunNumberDelegate extends BaseDelegate {
    public void onGetPaoliIndexSuccess();

    public void onGetPaoliIndexFailure();

    public void onUpdatePaoliFailure();

    public void onUpdatePaoliSuccess();

    public void onGetTargetSuccess(String runType, String runTarget);

    public void onGetTargetFailure();

    public void onNoTargetGrade();

    public void onNoTenPaoliResult();

    public void onNewUserPaoliValue();

    /**
     * The paoli grade arrives here as an int, while EngineUpadteRunInfoDelegate's callback of the
     * same name takes it as a String.
     */
    public void onGetPaoliInfoSuccess(String paoliValue, String paoliInfo, String paoliText, int paoliGrade);

    public void onGetPaoliInfoFailure();

}
