/*
 * Pushes the current user's stored exercise records to the server from a background task and
 * records each server reply in the local database. checkDatabase asks DbManager for the user's
 * records with the submit value 1, then hands each one to submitRecord, which picks a path by
 * record type: 101 runs, 102 plan training, 201 module training. Each path reads fields from the
 * record, calls one ServerAccessManager upload, and writes the server's id back through DbManager
 * only when the reply is non-null and judged valid. Every stage reports exceptions to
 * ExceptionHandler instead of throwing them.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.model.ModelSubmitPlanExercise;
import com.hp.run.activity.dao.model.ModelUploadRunRecord;
import com.hp.run.activity.dao.model.UploadExerciseResponseModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.BaseDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.util.List;

public class EngineNetWork extends EngineBase {

    public EngineNetWork(Context _context) {
        super(_context);
    }

    public EngineNetWork(Context _context, BaseDelegate _delegate) {
        super(_context, _delegate);
    }
    
    /**
     * Returns at once; the query and all uploads run later on an ExecutorManager thread, so the
     * network calls never block the caller.
     */
    public void checkDatabase() {
        try {
            Runnable _runnable = new Runnable() {
                
                @Override
                public void run() {
                    // The user id is read when the task runs, not when checkDatabase is called.
                    long _userId = User.getSharedInstance().getUserId();
                    List<ExerciseRecord> _list = DbManager.queryExerciseRecordByIsSubmit(_userId, 1);
                    // A null or empty query result means there is nothing to upload, and the task
                    // ends without any server call.
                    if(_list == null || _list.size() == 0) {
                        return;
                    }
                    // Records are uploaded one after another on the same worker thread; each
                    // submit method catches its own exceptions, so one failed record does not stop
                    // the rest.
                    for(ExerciseRecord _record : _list) {
                        int _recordType = _record.getRecordType();
                        submitRecord(_userId, _recordType, _record);
                    }
                }
            };
            
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * The ticket is read once per record and passed on; a record type other than 101, 102 or 201
     * matches no case and is skipped silently.
     */
    protected void submitRecord(long _userId, int _recordType, ExerciseRecord _record) {
        try {
            String _ticket = User.getSharedInstance().getmTicket();
            switch (_recordType) {
                case 101:
                    {
                        // 上传跑步记录
                        submitRun(_ticket, _record);
                    }
                    break;
                case 102:
                    {
                        // 训练计划
                        submitPlanTrain(_ticket, _record);
                    }
                    break;
                case 201:
                    {
                        // 小模块
                        submitModulesTrain(_ticket, _userId, _record);
                    }
                    break;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * A run record is sent with its date turned into text by StringUtil.getDateTime and its
     * distance by String.valueOf.
     */
    protected void submitRun(String _ticket, ExerciseRecord _record) {
        if (_record == null) {
            return;
        }
        try {
            int _plan = _record.getPlan();
            int _planId = _record.getPlanId();
            int _planComp = _record.getPlanComp();
            String _dailyId = _record.getDailyId();
            String _date = StringUtil.getDateTime(_record.getRecordTime());
            String _time = _record.getTime();
            String _distance = String.valueOf(_record.getDistance());
            String _runType = _record.getRunType();
            String _trainTitle = _record.getRecordName();
            String _pace = _record.getPace();
            String _requiredPace = _record.getRequirePace();
            
            ModelUploadRunRecord _uploadResult = ServerAccessManager
                    .uploadRunRecord(_ticket, _plan, _planId, _planComp, _dailyId, _date,
                            _time, _distance, _runType, _trainTitle, _pace, _requiredPace);
            // Validity is judged on the whole reply model here, and only a valid reply's object is
            // passed to setUploaded; otherwise nothing is written locally.
            if (_uploadResult != null && ServerAccessManager.isResultValid(_uploadResult)) {
                DbManager.setUploaded(_record, _uploadResult.object);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * Uploads a plan training record, with its time formatted by Android DateFormat using the
     * time_format_ymd_hms string resource.
     */
    protected void submitPlanTrain(String _ticket, ExerciseRecord _record) {
        if (_record == null) {
            return;
        }
        try {
            String _dates = DateFormat.format(
                    getContext().getString(R.string.time_format_ymd_hms),
                    _record.getRecordTime()).toString();
            String _dailyId = _record.getDailyId();
            String _time = _record.getTime();
            int _plan = _record.getPlan();
            int _planId = _record.getPlanId();
            // Warm-up, stretching and result are stored as text and default to 0 when null or
            // empty, so "15" gives 15 and "" gives 0. Non-numeric text throws
            // NumberFormatException, which the catch below reports, and that record is not sent.
            int _warmUp = 0;
            if (!TextUtils.isEmpty(_record.getWarmUp())) {
                _warmUp = Integer.parseInt(_record.getWarmUp());
            }
            int _stretching = 0;
            if (!TextUtils.isEmpty(_record.getStretching())) {
                _stretching = Integer.parseInt(_record.getStretching());
            }
            int _result = 0;
            if (!TextUtils.isEmpty(_record.getResult())) {
                _result = Integer.parseInt(_record.getResult());
            }
            String _trainTitle = _record.getRecordName();
            
            ModelSubmitPlanExercise _resultModel = ServerAccessManager
                    .submitRecord(_ticket, _plan, _planId, _dailyId, _dates, _result, _time,
                            _warmUp, _stretching, _trainTitle);
            // Here only the reply's errcode is checked. The local save passes 0 first, then the
            // server's object id and the plan fields; the warm-up value is sent to the server but
            // is not part of the local save.
            if (_resultModel != null && ServerAccessManager.isResultValid(_resultModel.errcode)) {
                DbManager.saveRecordForPlanExercise(0, _resultModel.object, _trainTitle,
                        _record.getRecordTime(), _plan, _planId, _dailyId, _stretching, _result);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * Uploads a module training record; the kanban name is looked up locally from the record's
     * kanban id before the upload and is sent along with it.
     */
    protected void submitModulesTrain(String _ticket, long _userId, ExerciseRecord _record) {
        if (_record == null) {
            return;
        }
        try {
            String _kanbanId = _record.getKanBanId();
            String _kanbanName = DbManager.queryKanbanName(_kanbanId);
            // 获取时间
            long _recordTime = _record.getRecordTime();
            UploadExerciseResponseModel _response = ServerAccessManager.uploadExerciseRecord(
                    _ticket, _userId, _kanbanId, _kanbanName, _recordTime);
            // On a valid errcode, the server's recordId is saved with the same kanban name and
            // time that were uploaded.
            if (_response != null && ServerAccessManager.isResultValid(_response.getErrcode())) {
                DbManager.saveRecordForNoPlan(0, _response.recordId, _kanbanName, _recordTime,
                        _kanbanId);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
