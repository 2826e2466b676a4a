/*
 * Runs the run-index server calls on the executor and reports each outcome to a weakly held
 * delegate through runOnUiThread. updatePaoli uploads a finished run and stores the returned index
 * on the shared User. uploadExpectResult asks for expected results for a distance and time.
 * getPaoliInfo fetches a best-result record, target results and status levels, and fans them out
 * as separate callbacks. Public entry points catch their own exceptions, so problems reach the
 * delegate as failure callbacks or go to ExceptionHandler. savePaoliInfo is synchronous and writes
 * a distance and an hour:min:second string back to the User.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ExpectedResultModel;
import com.hp.run.activity.dao.model.PaoliInfoModel;
import com.hp.run.activity.dao.model.PaoliModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineUpadteRunInfoDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Delegate storage is local to this class: setDelegate and getDelegate work on mDelegate.
 * getDelegate overrides the base version, so every notify method here reads that weak reference.
 */
public class EngineUpdateRunInfo extends EngineBase {
    /**
     * The Delegate.
     */
    protected WeakReference<EngineUpadteRunInfoDelegate> mDelegate;

    /**
     * Instantiates a new Engine upadte run info.
     */
    public EngineUpdateRunInfo() {
    }

    /**
     * Instantiates a new Engine upadte run info
     *
     * @param _context context
     */
    public EngineUpdateRunInfo(Context _context) {
        // Passing null leaves mDelegate unset, because setDelegate ignores null. Every
        // notification then returns without effect.
        this(_context, null);
    }

    /**
     * Instantiates a new Engine upadte run info.
     *
     * @param _context  context
     * @param _delegate delegate
     */
    public EngineUpdateRunInfo(Context _context, EngineUpadteRunInfoDelegate _delegate) {
        // The base class keeps the context; getContext later supplies it for string resources in
        // notifyGetPaoliSuccess(RecresBean), which returns early if it is null.
        super(_context);
        setDelegate(_delegate);
    }

    /**
     * upload run data to server,then we can calculate the level of the paoli index
     *
     * @param _distance          ran distance
     * @param _timeUsed          time used
     * @param _lastRunningStatus last running status
     * @param _systemTarget      target pass
     */
    public void updatePaoli(final float _distance, final String _timeUsed, final int _lastRunningStatus,
                            final int _systemTarget) {
        // This outer try only guards building and submitting the task. Errors raised while the
        // task runs are caught by the inner try and turned into an upload failure callback.
        try {

            //create task
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    //upload data to server
                    try {
                        // Runs on an executor thread. A missing shared user ends the task with a
                        // failure callback before any network call is made.
                        User _user = User.getSharedInstance();
                        if (_user == null) {
                            notifyUploadPaoliFailure();
                            return;
                        }

                        String _ticket = _user.getmTicket();
                        // The ticket taken from the shared user is passed with the run figures to
                        // ServerAccessManager.uploadPaoliIndex.
                        PaoliModel _paoliModel = ServerAccessManager.uploadPaoliIndex(_ticket, _distance, _timeUsed,
                                _lastRunningStatus, _systemTarget);
                        // A null model is reported as failure. Otherwise the run index is saved on
                        // the user before the success callback is posted, so the delegate can read
                        // the new value from User when it is called.
                        if (_paoliModel == null) {
                            notifyUploadPaoliFailure();
                            return;
                        }

                        //store index value
                        _user.setPaoliIndex(_paoliModel.getRunIndex());

                        //notify
                        notifyUploadPaoliSuccess();
                    } catch (Exception _e) {
                        // Any exception from the server call or the user update is passed to
                        // ExceptionHandler and still yields a failure callback.
                        ExceptionHandler.onException(_e);
                        notifyUploadPaoliFailure();
                    }
                }
            };

            //put task
            ExecutorManager.execute(_runnable);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * according to the distance and used time, get the expected result
     *
     * @param _distance the run distance
     * @param _time     spend time
     */
    public void uploadExpectResult(final float _distance, final String _time) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    //get ticket
                    String _ticket = User.getSharedInstance().getmTicket();
                    // Zero distance or a time of exactly "0" fails fast without contacting the
                    // server. Other spellings of a zero time, such as "00", are not equal to "0"
                    // and are passed on.
                    if (_distance == 0f || "0".equals(_time)) {
                        notifyGetExpectedResultFailure();
                        return;
                    }
                    //get expected result
                    ExpectedResultModel _expectResultModel = ServerAccessManager.getExpectedResult(_ticket, _distance,
                            _time);
                    // Two checks decide the outcome here: the model must exist, and its errcode
                    // must pass ServerAccessManager.isResultValid. Even after both pass,
                    // notifyGetExpectedResult can still report failure when a target string is
                    // blank.
                    if (_expectResultModel == null) {
                        notifyGetExpectedResultFailure();
                        return;
                    }
                    int _result = _expectResultModel.getErrcode();
                    boolean _isValid = ServerAccessManager.isResultValid(_result);
                    if (_isValid) {
                        notifyGetExpectedResult(_expectResultModel);
                    } else {
                        notifyGetExpectedResultFailure();
                    }
                }
            };
            ExecutorManager.execute(_runnable);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * notify success receive data
     *
     * @param _expectResultModel expect result model
     */
    public void notifyGetExpectedResult(final ExpectedResultModel _expectResultModel) {
        // The delegate is looked up when the posted runnable runs, not when it is posted. A
        // delegate collected in between receives nothing.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    // Both getHmTarget and getWmTarget must be non-null and non-empty. If either
                    // is missing, the delegate gets the failure callback rather than a model with
                    // a gap.
                    if (_expectResultModel == null || _expectResultModel.getHmTarget() == null || _expectResultModel
                            .getWmTarget() == null || StringUtil.isEmpty(_expectResultModel.getWmTarget()) ||
                            StringUtil.isEmpty(_expectResultModel.getHmTarget())) {
                        _delegate.notifyGetExpectedResultFailure();
                    } else {
                        _delegate.notifyGetExpectedResultSuccess(_expectResultModel);
                    }

                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * notify failure receive data
     */
    public void notifyGetExpectedResultFailure() {
        // Shared failure path for the zero-input check, the null model and an invalid errcode in
        // uploadExpectResult. It forwards without inspecting anything.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.notifyGetExpectedResultFailure();
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * get paoli information from server
     */
    public void getPaoliInfo() {
        // All server work, and the bean splitting in notifyGetPaoliSuccess(RecresBean), happen on
        // the executor thread. Only the final delegate calls are posted through runOnUiThread.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        User _user = User.getSharedInstance();
                        if (_user == null) {
                            notifyGetPaoliFailure();
                            return;
                        }
                        String _ticket = User.getSharedInstance().getmTicket();
                        PaoliInfoModel _paoliInfoModel = ServerAccessManager.getPaoliInfo(_ticket);

                        // A null reply reports only the paoli failure. The target and level
                        // callbacks are not sent in this case.
                        if (_paoliInfoModel == null) {
                            notifyGetPaoliFailure();
                            return;
                        }
                        // All parts are read before the errcode is checked, so the branch below
                        // only decides which of them are forwarded.
                        PaoliInfoModel.RecresBean _recresBean = _paoliInfoModel.getRecres();

                        //get the result of data
                        PaoliInfoModel.ExpectedReusltBean _expectedResultBean = _paoliInfoModel.getExpectedReuslt();

                        //get the levels
                        List<PaoliInfoModel.RunStatusLevels> _runStatusLevels
                                = _paoliInfoModel.getRunStatusLevels();

                        //get the last levels
                        int _lastRunningStatus = _paoliInfoModel.getLastRunningStatus();

                        //validity
                        boolean _isResultable = ServerAccessManager.isResultValid(_paoliInfoModel.getErrcode());
                        // There are three outcomes. A valid errcode forwards the record, the
                        // targets and the levels, in that order. Errcode 30001 still forwards the
                        // record but reports a target failure and sends no level callback. Any
                        // other code reports failure for both the record and the targets.
                        if (_isResultable) {
                            notifyGetPaoliSuccess(_recresBean);
                            notifyGetTargetResult(_expectedResultBean);
                            notifyGetStateLevels(_runStatusLevels, _lastRunningStatus);
                        } else if (_paoliInfoModel.getErrcode() == 30001) {
                            notifyGetPaoliSuccess(_recresBean);
                            notifyGetTargetFailure();
                        } else {
                            notifyGetPaoliFailure();
                            notifyGetTargetFailure();
                        }

                    } catch (Exception _e) {
                        // Exceptions from the server call or the model getters end in a paoli
                        // failure only; no target or level callback is sent on this path.
                        ExceptionHandler.onException(_e);
                        notifyGetPaoliFailure();
                    }
                }
            };

            //release task
            ExecutorManager.execute(_runnable);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * when get data
     *
     * @param _expectedResultBean expected result bean
     */
    public void notifyGetTargetResult(final PaoliInfoModel.ExpectedReusltBean _expectedResultBean) {

        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    // Success requires both getHmTraget and getWmTarget to be non-null and
                    // non-empty. Otherwise onGetTargetResultFailure is called.
                    if (_expectedResultBean == null || _expectedResultBean.getHmTraget() == null
                            || _expectedResultBean.getWmTarget() == null || StringUtil.isEmpty(_expectedResultBean
                            .getHmTraget())
                            || StringUtil.isEmpty(_expectedResultBean.getWmTarget())) {
                        _delegate.onGetTargetResultFailure();
                    } else {
                        _delegate.onGetTargetResultSuccess(_expectedResultBean);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * notify the failure to get data
     */
    public void notifyGetTargetFailure() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    // This is the same callback used for a blank target in notifyGetTargetResult,
                    // so the delegate cannot tell a missing bean apart from an error code that is
                    // not valid.
                    if (_delegate != null) {
                        _delegate.onGetTargetResultFailure();
                    }
                }
            };

            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * when success to get data from server ,set the level
     *
     * @param _runStatusLevels levels
     */
    public void notifyGetStateLevels(final List<PaoliInfoModel.RunStatusLevels>
                                             _runStatusLevels, final int _lastRunningStatus) {

        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    // Only a null list counts as a failure. An empty list is forwarded as success,
                    // together with the last running status.
                    if (_runStatusLevels == null) {
                        _delegate.onGetStateLevelsFailure();
                    } else {
                        _delegate.onGetStateLevelsSuccess(_runStatusLevels, _lastRunningStatus);
                    }
                }
            };

            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /*
     * notify success to upload paoli index
     */
    protected void notifyUploadPaoliSuccess() {
        // Posted only after updatePaoli has stored the new index on the user.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.onUpdatePaoliSuccess();
                }
            };

            runOnUiThread(_runnable);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /*
     *notify failure to upload paoli index
     */
    protected void notifyUploadPaoliFailure() {
        // Reached when the user or the reply is missing, or when the upload task throws.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.onUpdatePaoliFailure();
                }
            };

            runOnUiThread(_runnable);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * notify failure to get paoli info from server
     */
    protected void notifyGetPaoliFailure() {
        // Called from the worker thread in getPaoliInfo, and from
        // notifyGetPaoliSuccess(RecresBean) when the best-result time cannot be used.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    _delegate.onGetPaoliInfoFailure();
                }
            };

            runOnUiThread(_runnable);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /*
     * when success to get paoli info,segmentation given values and get the string of paoli
     */
    protected void notifyGetPaoliSuccess(PaoliInfoModel.RecresBean _recresBean) {
        // Unlike the other notify methods, this one runs on the caller's thread and posts nothing
        // itself. It hands off to the four-argument overload, notifyGetDefaultPaoliSuccess or
        // notifyGetPaoliFailure. Without a context it returns silently, so the delegate then gets
        // no paoli callback at all.
        try {
            Context _context = getContext();
            if (_context == null) {
                return;
            }

            //check bean
            String _type = null;
            String _time = null;
            // A null record is not treated as an error: the delegate is told to show its default
            // text instead.
            if (_recresBean == null) {
                //set default info
                notifyGetDefaultPaoliSuccess();
                return;
            }

            //get paoli string
            if (!StringUtil.isEmpty(_recresBean.getThreeKm())) {
                _type = _context.getString(R.string.update_run_info_third_km);
                _time = _recresBean.getThreeKm();
            }

            if (!StringUtil.isEmpty(_recresBean.getFkm())) {
                _type = _context.getString(R.string.update_run_info_five_km);
                _time = _recresBean.getFkm();
            }

            if (!StringUtil.isEmpty(_recresBean.getTkm())) {
                _type = _context.getString(R.string.update_run_info_ten_km);
                _time = _recresBean.getTkm();
            }

            if (!StringUtil.isEmpty(_recresBean.getHm())) {
                _type = _context.getString(R.string.update_run_info_half_marathon);
                _time = _recresBean.getHm();
            }

            if (!StringUtil.isEmpty(_recresBean.getWm())) {
                _type = _context.getString(R.string.update_run_info_all_marathon);
                _time = _recresBean.getWm();
            }

            String[] times = StringUtil.splitTimes(_time);
            // If every field was empty, _type stays null and the delegate gets a failure. A null
            // from StringUtil.splitTimes leads to the same result.
            if (times == null || _type == null) {
                notifyGetPaoliFailure();
                return;
            }

            //get time info
            DecimalFormat mDecimalFormat = new DecimalFormat("00");
            // The time must split into exactly three numeric parts. Each part is parsed and
            // formatted with the "00" pattern, so "1", "5" and "9" become "01", "05" and "09",
            // while "123" stays "123".
            if (times.length == 3 && StringUtil.isNumeric(times[0]) && StringUtil.isNumeric(times[1]) && StringUtil
                    .isNumeric(times[2])) {

                String _hour = mDecimalFormat.format(Integer.parseInt(times[0]));
                String _min = mDecimalFormat.format(Integer.parseInt(times[1]));
                String _second = mDecimalFormat.format(Integer.parseInt(times[2]));

                notifyGetPaoliSuccess(_type, _hour, _min, _second);
            } else {
                notifyGetPaoliFailure();
            }
        } catch (Exception _e) {
            // An exception from parsing or from the resource lookup ends here, and no delegate
            // callback is sent.
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * notify success to get paoli string,hour,min,second
     *
     * @param _type   type
     * @param _hour   hour
     * @param _min    min
     * @param _second second
     */
    protected void notifyGetPaoliSuccess(final String _type, final String _hour, final String _min, final String
            _second) {
        // Receives the already formatted strings and passes them unchanged to
        // onGetPaoliInfoSuccess.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate != null) {
                        _delegate.onGetPaoliInfoSuccess(_type, _hour, _min, _second);
                    }
                }
            };

            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * notify set default text
     */
    protected void notifyGetDefaultPaoliSuccess() {
        // Used when the reply carries no best-result record; onGetDefaultTextSuccess takes no
        // arguments.
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUpadteRunInfoDelegate _delegate = getDelegate();
                    if (_delegate != null) {
                        _delegate.onGetDefaultTextSuccess();
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * set delegate,for we can callback result from engine
     *
     * @param _delegate delegate
     */
    protected void setDelegate(EngineUpadteRunInfoDelegate _delegate) {
        // A null delegate is ignored rather than clearing the field, so an earlier delegate stays
        // in place.
        if (_delegate == null) {
            return;
        }

        try {
            // The delegate is held weakly, so the engine does not keep it alive. Once it is
            // collected, getDelegate returns null and every notification is dropped without a
            // callback.
            mDelegate = new WeakReference<>(_delegate);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * get delegate
     *
     * @return delegate
     */
    @Override
    protected EngineUpadteRunInfoDelegate getDelegate() {
        try {
            // Returns null both when no delegate was set and when the referent has been collected,
            // and callers treat the two cases the same.
            return mDelegate == null ? null : mDelegate.get();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * save paoli info for the user
     *
     * @param _paoliType   paoli type
     * @param _mHourString hour
     * @param _mMinString  min
     * @param _second      second
     */
    public void savePaoliInfo(String _paoliType, String _mHourString, String _mMinString, String _second) {
        // Writes to the shared User synchronously, on the caller's thread.
        try {
            float _stringRunDistance = 0;
            StringBuilder _timeStringBuilder = new StringBuilder();
            User _user = User.getSharedInstance();
            // A null or empty type returns before anything is written to the user.
            if (TextUtils.isEmpty(_paoliType)) {
                return;
            }
            //store current data
            switch (_paoliType) {
                // Only five labels are recognised. Any other non-empty type leaves the distance at
                // 0, and that 0 is still stored along with the time.
                case "3km":
                    _stringRunDistance = 3000.0F;
                    break;
                case "5km":
                    _stringRunDistance = 5000.0F;
                    break;
                case "10km":
                    _stringRunDistance = 10000.0F;
                    break;
                // The two non-ASCII labels map to 21098 and 42193, in the same units as 3000 for
                // "3km".
                case "\u534a\u9a6c"://halfMarathon
                    _stringRunDistance = 21098.0F;
                    break;
                case "\u5168\u9a6c"://allMarathon
                    _stringRunDistance = 42193.0F;
                    break;
            }
            _user.putStringDistance(_stringRunDistance);
            // The three parts are joined with colons exactly as given, without padding, so "1",
            // "5" and "9" are stored as "1:5:9". StringBuilder appends a null part as the text
            // "null".
            _timeStringBuilder.append(_mHourString).append(":")
                    .append(_mMinString).append(":")
                    .append(_second);
            _user.putStringTime(_timeStringBuilder.toString());
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
