/*
 * Loads, derives and uploads a user's Paoli running figures for a screen that listens through a
 * delegate. getData runs getPaoliIndex and then getPaoliInformation one after the other on
 * ExecutorManager. The second turns the server's best time into hour, minute and second strings,
 * picks a matching radio index and, when enabled, passes on target times. Every outcome reaches
 * the delegate through a notify method that wraps the callback in runOnUiThread and does nothing
 * if no delegate is set. Shared state lives in fields (time parts, level, system target, intro
 * URL) that setters, getLevel and setSystemTarget read and change, while the Paoli index itself is
 * kept on User's shared instance.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.os.Bundle;

import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ExpectedResultModel;
import com.hp.run.activity.dao.model.PaoliInfoModel;
import com.hp.run.activity.dao.model.PaoliModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineRunNumberDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.text.DecimalFormat;

/**
 * Generic over the delegate type, yet every callback casts getDelegate() to
 * EngineRunNumberDelegate, so only the base interface's methods are ever used.
 */
public class EngineRunNumber<T extends EngineRunNumberDelegate> extends EngineBase<T> {

    /**
     * Best-time parts, filled by setTenBestGrade or setDefaultTime and joined by getStringTime,
     * which needs all three non-null.
     */
    private String mHour;
    private String mMinute;
    private String mSeconds;
    /**
     * Level 1 to 3; copied from the server's last running status, recomputed by getLevel and
     * forced to 1 by setSystemTarget(true).
     */
    private int mLevel;

    private String mIntroUrl;
    /**
     * Zero means no target grade: getPaoliInformation stops at notifyNoTargetGrade when the server
     * sends zero, and setSystemTarget(true) puts it back to zero.
     */
    private int mSystemTarget = 0;
    /**
     * When false, getPaoliInformation skips reporting target times after a valid best time.
     */
    private boolean mGetTargetGrade = true;
    /**
     * mDistance and mIsAdvance are only read and written through their accessors in this class.
     */
    private float mDistance;
    private boolean mIsAdvance = false;

    public EngineRunNumber(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    /**
     * With no delegate every notify method returns without calling back, so work still runs but
     * nothing is reported.
     */
    public EngineRunNumber(Context _context) {
        this(_context, null);
    }

    /**
     * Reads the int under "isCustom", giving 0 for a null bundle, a missing key or a failed read.
     */
    public int getTypeStyle(Bundle _bundle) {
        if (_bundle == null) {
            return 0;
        }

        try {
            return _bundle.getInt("isCustom", 0);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return 0;
    }

    /**
     * Returns the Class stored as a Serializable under "backClass"; any other stored value gives
     * null.
     */
    public Class getBackClass(Bundle _bundle) {
        Class _backClass = null;

        try {
            Object _backObject = _bundle.getSerializable("backClass");
            if (_backObject != null && _backObject instanceof Class) {
                _backClass = (Class) _backObject;
            }

            return _backClass;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    /**
     * Both requests share one runnable, so the index fetch finishes and posts its callback before
     * the information fetch starts; the two outcomes reach the delegate through separate
     * callbacks.
     */
    public void getData() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    getPaoliIndex();

                    getPaoliInformation();
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    private void getPaoliIndex() {
        try {

            // Without a value from getmTicket no request is sent and the delegate hears failure at
            // once.
            String _ticket = User.getSharedInstance().getmTicket();
            if (_ticket == null) {
                notifyGetPaoliRunIndexFailure();
                return;
            }

            PaoliModel _paoliModel = ServerAccessManager.getPaoliRunIndex(_ticket);

            if (_paoliModel != null && ServerAccessManager.isResultValid(_paoliModel.getmErrorCode())) {
                // The index is cached on the shared User so getPaoLiIndex can return it later
                // without another request.
                User.getSharedInstance().setPaoliIndex(_paoliModel.getRunIndex());
                notifyGetPaoliRunIndexSuccess();
            } else {
                notifyGetPaoliRunIndexFailure();
            }
        } catch (Exception _e) {
            // A thrown error, including a null shared User, still ends in the failure callback.
            ExceptionHandler.onException(_e);
            notifyGetPaoliRunIndexFailure();
        }
    }

    /**
     * The delegate is looked up when the posted runnable runs, so one cleared in between receives
     * nothing.
     */
    public void notifyGetPaoliRunIndexSuccess() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    _delegate.onGetPaoliIndexSuccess();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void notifyGetPaoliRunIndexFailure() {

        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    _delegate.onGetPaoliIndexFailure();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns the index cached by getPaoliIndex or updatePaoli, or 0 if reading it throws.
     */
    public int getPaoLiIndex() {
        try {
            return User.getSharedInstance().getPaoliIndex();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * Fans out in order: no usable reply gives info failure, a missing recres bean means a new
     * user, a zero system target means no target grade, otherwise the best time is reported and,
     * if mGetTargetGrade is set, the expected targets too.
     */
    private void getPaoliInformation() {
        try {
            User _user = User.getSharedInstance();
            if (_user == null) {
                notifyGetPaoliFailure();
                return;
            }

            String _ticket = User.getSharedInstance().getmTicket();
            PaoliInfoModel _paoliInfoModel = ServerAccessManager.getPaoliInfo(_ticket);
            // An invalid reply stops here before any field changes, so mIntroUrl keeps its
            // previous value.
            if (_paoliInfoModel == null || !ServerAccessManager.isResultValid(_paoliInfoModel.getErrcode())) {
                notifyGetPaoliFailure();
                return;
            }

            // Stored before the new-user check, so the intro URL is kept even when the user has no
            // record yet.
            mIntroUrl = _paoliInfoModel.getRunindexIntroUrl();

            PaoliInfoModel.RecresBean _recresBean = _paoliInfoModel.getRecres();
            if (_recresBean == null && ServerAccessManager.isResultValid(_paoliInfoModel.getErrcode())) {
                notifyNewUser();
                return;
            }

            // The expected-result bean may be null; notifyGetTargetResult turns that into target
            // failure.
            PaoliInfoModel.ExpectedReusltBean _expectedResultBean = _paoliInfoModel.getExpectedReuslt();

            int _lastRunningStatus = _paoliInfoModel.getLastRunningStatus();

            int _systemTarget = _recresBean.getSystemTarget();

            // Both fields are overwritten before the zero-target exit, so later getLevel or setter
            // calls start from the server values.
            mLevel = _lastRunningStatus;
            mSystemTarget = _systemTarget;

            if (_systemTarget == 0) {
                notifyNoTargetGrade();
                return;
            }

            if (ServerAccessManager.isResultValid(_paoliInfoModel.getErrcode())) {
                // The best-time callback is posted first, then the target callback.
                notifyCalculateTenMSuccess(_recresBean);

                if (mGetTargetGrade) {
                    notifyGetTargetResult(_expectedResultBean);
                }
            } else if (_paoliInfoModel.getErrcode() == 30001) {
                notifyCalculateTenMSuccess(_recresBean);

                notifyGetTargetFailure();
            } else {
                notifyGetPaoliFailure();
                notifyGetTargetFailure();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);

            // An error thrown in any step is reported as info failure only; no target callback
            // follows it.
            notifyGetPaoliFailure();
        }
    }

    private void notifyNewUser() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    _delegate.onNewUserPaoliValue();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    private void notifyNoTargetGrade() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    _delegate.onNoTargetGrade();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Turns the recres time into padded parts: a null time gives onNoTenPaoliResult, while a split
     * that fails or does not yield three numeric parts gives info failure.
     */
    private void notifyCalculateTenMSuccess(PaoliInfoModel.RecresBean _recresBean) {
        try {

            // The "00" pattern pads each part to at least two digits, e.g. parts 1, 5 and 9 become
            // "01", "05" and "09"; a part such as 123 keeps all its digits.
            DecimalFormat mDecimalFormat = new DecimalFormat("00");

            String _time = getTime(_recresBean);
            // The index follows the same field order as getTime, so it tells the delegate which of
            // Tkm, Hm or Wm supplied the time.
            final int _index = getRadioIndex(_recresBean);

            if (_time == null) {
                notifyNoTenPaoliResult();
                return;
            }

            String[] _times = StringUtil.splitTimes(_time);
            if (_times == null) {
                notifyGetPaoliFailure();
                return;
            }

            // isNumeric is checked on all three parts first, so parseInt only runs on parts that
            // passed.
            if (_times.length == 3 && StringUtil.isNumeric(_times[0]) && StringUtil.isNumeric(_times[1]) && StringUtil.isNumeric(_times[2])) {

                final String _hour = mDecimalFormat.format(Integer.parseInt(_times[0]));
                final String _minute = mDecimalFormat.format(Integer.parseInt(_times[1]));
                final String _seconds = mDecimalFormat.format(Integer.parseInt(_times[2]));

                notifyGetPaoliSuccess(_hour, _minute, _seconds, _index);
            } else {
                notifyGetPaoliFailure();
            }
        } catch (Exception _e) {
            // Errors here are only logged; no callback reaches the delegate.
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Unlike most notify methods this one has no try block, so an exception from runOnUiThread
     * reaches the caller, which is getPaoliInformation's catch on the normal path.
     */
    public void notifyGetPaoliSuccess(final String _hour, final String _minute, final String _seconds, final int _index) {

        Runnable _runnable = new Runnable() {
            @Override
            public void run() {
                EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                if (_delegate == null) {
                    return;
                }

                _delegate.onGetPaoliInfoSuccess(_hour, _minute, _seconds, _index);
            }
        };
        runOnUiThread(_runnable);
    }

    public void notifyGetPaoliFailure() {

        Runnable _runnable = new Runnable() {
            @Override
            public void run() {

                EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                if (_delegate == null) {
                    return;
                }

                _delegate.onGetPaoliInfoFailure();
            }
        };
        runOnUiThread(_runnable);
    }

    public void notifyNoTenPaoliResult() {
        Runnable _runnable = new Runnable() {
            @Override
            public void run() {

                EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                if (_delegate == null) {
                    return;
                }

                _delegate.onNoTenPaoliResult();
            }
        };
        runOnUiThread(_runnable);
    }

    /**
     * A null argument leaves that part's earlier value, so parts can be updated one at a time;
     * getStringTime still needs all three set.
     */
    public void setTenBestGrade(String _hour, String _minute, String _seconds) {

        try {
            if (_hour != null) {
                mHour = _hour;
            }

            if (_minute != null) {
                mMinute = _minute;
            }

            if (_seconds != null) {
                mSeconds = _seconds;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Takes the Hm and Wm target strings from the server's expected-result bean and hands them to
     * getTargetString; a null bean is reported as target failure.
     */
    public void notifyGetTargetResult(PaoliInfoModel.ExpectedReusltBean _expectedResultBean) {
        try {
            if (_expectedResultBean == null) {
                notifyGetTargetFailure();
                return;
            }

            String _timeHmString = _expectedResultBean.getHmTraget();
            String _timeWmString = _expectedResultBean.getWmTarget();

            getTargetString(_timeHmString, _timeWmString);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void notifyGetTargetSuccess(final String _targetHm, final String _targetWm) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    _delegate.onGetTargetSuccess(_targetHm, _targetWm);
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void notifyGetTargetFailure() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    _delegate.onGetTargetFailure();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Asks the server for targets for a user-entered distance and time; a zero distance or the
     * time "00:00:00" is rejected before any request is sent.
     */
    public void uploadExpectResult(final float _distance, final String _userTime) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    String _ticket = User.getSharedInstance().getmTicket();

                    // The session value is read first, but the request is only made once both
                    // inputs pass this check.
                    if (_distance == 0.0F || "00:00:00".equals(_userTime)) {
                        notifyGetTargetFailure();
                        return;
                    }

                    ExpectedResultModel _expectResultModel = ServerAccessManager.getExpectedResult(_ticket, _distance, _userTime);
                    if (_expectResultModel == null || !ServerAccessManager.isResultValid(_expectResultModel.getErrcode())) {
                        notifyGetTargetFailure();
                        return;
                    }

                    if (ServerAccessManager.isResultValid(_expectResultModel.getErrcode())) {
                        notifyGetTarget(_expectResultModel);
                    } else {
                        notifyGetTargetFailure();
                    }
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Does the same as notifyGetTargetResult, but for the reply model returned by
     * uploadExpectResult.
     */
    public void notifyGetTarget(ExpectedResultModel _expectResultModel) {
        try {
            if (_expectResultModel == null) {
                notifyGetTargetFailure();
                return;
            }

            String _timeHmString = _expectResultModel.getHmTarget();
            String _timeWmString = _expectResultModel.getWmTarget();

            getTargetString(_timeHmString, _timeWmString);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Shortens each target time to its first two parts with leading zeros removed, dropping the
     * seconds; a string that does not split into three numeric parts is passed on unchanged.
     */
    public void getTargetString(String _timeHmString, String _timeWmString) {
        try {

            // Either string being null fails the whole target result, so the delegate never gets
            // one target alone.
            if (_timeHmString == null || _timeWmString == null) {
                notifyGetTargetFailure();
                return;
            }

            String[] _timeHm = StringUtil.splitTimes(_timeHmString);
            String[] _timeWm = StringUtil.splitTimes(_timeWmString);

            if (_timeHm == null || _timeWm == null) {
                notifyGetTargetFailure();
                return;
            }

            if (_timeHm.length == 3 && StringUtil.isNumeric(_timeHm[0]) && StringUtil.isNumeric(_timeHm[1]) && StringUtil.isNumeric(_timeHm[2])) {

                _timeHmString = _timeHm[0] + _timeHm[1];
                // The regex ^(0+) strips only leading zeros, so parts "01", "05" and "30" give
                // "0105" and then "105", while inner zeros stay.
                _timeHmString = _timeHmString.replaceAll("^(0+)", "");

            }

            if (_timeWm.length == 3 && StringUtil.isNumeric(_timeWm[0]) && StringUtil.isNumeric(_timeWm[1]) && StringUtil.isNumeric(_timeWm[2])) {

                _timeWmString = _timeWm[0] + _timeWm[1];
                _timeWmString = _timeWmString.replaceAll("^(0+)", "");
            }

            if (_timeHmString != null && _timeWmString != null) {
                notifyGetTargetSuccess(_timeHmString, _timeWmString);
            } else {
                notifyGetPaoliFailure();
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * Uploads a finished run on ExecutorManager with the caller's level and system target, then
     * stores the returned Paoli index on User; errors and invalid replies give
     * onUpdatePaoliFailure.
     */
    public void updatePaoli(final float _distance, final String _timeUsed, final int _lastRunningStatus, final int _systemTarget) {
        try {
            Runnable _runnable = new Runnable() {

                @Override
                public void run() {

                    try {
                        User _user = User.getSharedInstance();
                        if (_user == null) {
                            notifyUploadPaoliFailure();
                            return;
                        }

                        String _ticket = _user.getmTicket();

                        PaoliModel _paoliModel = ServerAccessManager.uploadPaoliIndex(_ticket, _distance, _timeUsed, _lastRunningStatus, _systemTarget);

                        if (_paoliModel == null || !ServerAccessManager.isResultValid(_paoliModel.getmErrorCode())) {
                            notifyUploadPaoliFailure();
                            return;
                        }

                        // The new index is saved before the success callback is posted, so a
                        // delegate reading getPaoLiIndex in onUpdatePaoliSuccess sees it.
                        _user.setPaoliIndex(_paoliModel.getRunIndex());
                        notifyUploadPaoliSuccess();
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);

                        notifyUploadPaoliFailure();
                    }
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

    }

    /**
     * Posts onUpdatePaoliSuccess; with no delegate the runnable does nothing.
     */
    protected void notifyUploadPaoliSuccess() {

        try {
            Runnable _runnable = new Runnable() {

                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate != null) {
                        _delegate.onUpdatePaoliSuccess();
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void notifyUploadPaoliFailure() {
        try {
            Runnable _runnable = new Runnable() {

                @Override
                public void run() {

                    EngineRunNumberDelegate _delegate = (EngineRunNumberDelegate) getDelegate();
                    if (_delegate != null) {
                        _delegate.onUpdatePaoliFailure();
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Picks the first non-null time in the order Tkm, Hm, Wm; gives null when the bean is null,
     * all three are null or reading fails.
     */
    private String getTime(PaoliInfoModel.RecresBean _recresBean) {

        if (_recresBean == null) {
            return null;
        }

        try {

            String _time = _recresBean.getTkm();
            if (_time != null) {
                return _time;
            }

            _time = _recresBean.getHm();
            if (_time != null) {
                return _time;
            }

            _time = _recresBean.getWm();
            if (_time != null) {
                return _time;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    /**
     * Maps that same order to 1, 2 or 3; a null bean gives 1, an error while reading Tkm or Hm
     * gives 1, and an error while reading Wm gives 2.
     */
    private int getRadioIndex(PaoliInfoModel.RecresBean _recresBean) {
        int _index = 1;
        if (_recresBean == null) {
            return _index;
        }

        try {

            String _time = _recresBean.getTkm();
            if (_time != null) {
                return 1;
            }

            _time = _recresBean.getHm();
            _index = 2;
            if (_time != null) {
                return _index;
            }

            _recresBean.getWm();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return _index;
        }

        // Falls back to the third option once the first two are absent
        return 3;
    }

    /**
     * Joins the three parts with colons, e.g. "01", "05" and "09" give "01:05:09".
     */
    public String getStringTime() {
        try {
            StringBuilder _stringBuilder = null;

            if (mHour != null && mMinute != null && mSeconds != null) {
                _stringBuilder = new StringBuilder();
                _stringBuilder.append(mHour).append(":").append(mMinute).append(":").append(mSeconds);
            }
            return _stringBuilder.toString();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    /**
     * Buckets the parsed time: above 4200 gives 1, 3300 to 4200 inclusive gives 2, below 3300
     * gives 3; for example a parse result of 3600 gives 2, which is also stored in mLevel.
     */
    public int getLevel() {
        try {
            int _level = 0;
            int _userSeconds = 0;

            String _stringTime = getStringTime();

            if (_stringTime != null) {
                _userSeconds = StringUtil.parseTime(_stringTime);
            }

            // A zero result, including when getStringTime gives null, returns 1 without touching
            // mLevel.
            if (_userSeconds == 0) {
                return 1;
            }

            if (4200 < _userSeconds) {
                _level = 1;
            } else if (3300 <= _userSeconds && _userSeconds <= 4200) {
                _level = 2;
            } else if (3300 > _userSeconds) {
                _level = 3;
            }

            mLevel = _level;

            return mLevel;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return 0;
    }

    /**
     * Low sets target 0, resets the time parts to "00:00:00" and sets level 1; otherwise only the
     * target changes, to 1.
     */
    public void setSystemTarget(boolean _isLow) {
        try {
            if (_isLow) {
                mSystemTarget = 0;

                setDefaultTime();

                mLevel = 1;
            } else {
                mSystemTarget = 1;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Fills the three parts from the constant "00:00:00" through the same split-and-check path
     * used for server times; a part that fails the check keeps its old value.
     */
    public void setDefaultTime() {
        String _hour = null;
        String _minute = null;
        String _second = null;
        try {
            String _defaultTime = "00:00:00";

            String[] _stringTime = StringUtil.splitTimes(_defaultTime);
            if (_stringTime.length == 3 && StringUtil.isNumeric(_stringTime[0]) && StringUtil.isNumeric(_stringTime[1]) && StringUtil.isNumeric(_stringTime[2])) {
                _hour = _stringTime[0];
                _minute = _stringTime[1];
                _second = _stringTime[2];
            }

            if (_hour != null) {
                mHour = _hour;
            }

            if (_minute != null) {
                mMinute = _minute;
            }

            if (_second != null) {
                mSeconds = _second;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * These accessors read and write the field directly, bypassing setSystemTarget, so no time or
     * level reset happens.
     */
    public int getmSystemTarget() {
        return mSystemTarget;
    }

    public void setmSystemTarget(int mSystemTarget) {
        this.mSystemTarget = mSystemTarget;
    }

    public String getmIntroUrl() {
        return mIntroUrl;
    }

    public void setmIntroUrl(String mIntroUrl) {
        this.mIntroUrl = mIntroUrl;
    }

    public boolean ismGetTargetGrade() {
        return mGetTargetGrade;
    }

    public void setmGetTargetGrade(boolean mGetTargetGrade) {
        this.mGetTargetGrade = mGetTargetGrade;
    }

    public float getmDistance() {
        return mDistance;
    }

    public void setmDistance(float mDistance) {
        this.mDistance = mDistance;
    }

    public boolean ismIsAdvance() {
        return mIsAdvance;
    }

    public void setmIsAdvance(boolean mIsAdvance) {
        this.mIsAdvance = mIsAdvance;
    }
}
