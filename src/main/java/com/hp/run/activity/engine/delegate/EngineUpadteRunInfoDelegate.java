/*
 * Run info update callbacks for run status levels, default text, expected and target results, and
 * reading or updating paoli values.
 */
package com.hp.run.activity.engine.delegate;

import com.hp.run.activity.dao.model.ExpectedResultModel;
import com.hp.run.activity.dao.model.PaoliInfoModel;

import java.util.List;

public interface EngineUpadteRunInfoDelegate extends BaseDelegate {
    /**
     * Passes the run status levels together with an int for the current level.
     */
    public void onGetStateLevelsSuccess(List<PaoliInfoModel.RunStatusLevels> mRunStatusLevels, int mCurrentLevel);

    public void onGetStateLevelsFailure();

    public void onGetDefaultTextSuccess();

    public void onGetDefaultTextFailure();

    public void notifyGetExpectedResultSuccess(ExpectedResultModel mExpectedResult);

    public void notifyGetExpectedResultFailure();

    /**
     * Unlike EngineRunNumberDelegate, paoliGrade arrives here as a String.
     */
    public void onGetPaoliInfoSuccess(String paoliValue, String paoliInfo, String paoliText, String paoliGrade);

    public void onGetPaoliInfoFailure();

    public void onUpdatePaoliFailure();

    public void onUpdatePaoliSuccess();

    public void onGetTargetResultSuccess(PaoliInfoModel.ExpectedReusltBean targetResult);

    public void onGetTargetResultFailure();

}
