package com.hp.run.activity.engine.activities;

import android.content.Context;

import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.EntityConverter;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.model.RecordDeleteModel;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.dao.model.UserExerciseInfoModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineUserDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.ExerciseRecordDatasource;
import com.hp.run.activity.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的界面引擎：训练总计、运动记录列表（分页）、删除记录<br/>
 * The list holds the server's records and the local ones not yet uploaded, newest first. Pages are
 * fetched by time: the next page is the one older than the oldest time reached so far. Without an
 * answer from the server the records come from the local database instead. Network and database
 * work runs on the executor; the list is only changed on the UI thread, right before the delegate
 * is told, because the adapter reads it directly.
 */
public class EngineUser<T extends EngineUserDelegate> extends EngineBase<T> implements ExerciseRecordDatasource {

    /** 本地分页大小 */
    protected static final int PAGE_SIZE = 20;

    /** 本地记录未上传的标记 */
    protected static final int RECORD_NOT_SUBMITTED = 1;

    /** 跑步记录 */
    protected static final int RECORD_TYPE_RUN = 101;

    protected ArrayList<RecordReponseModel.PtRecord> mRecords = new ArrayList<>();

    protected int mTotalDays;

    protected double mTotalDistance;

    /** 下一次loadData加载下一页 */
    protected boolean mIsLoadMore = false;

    /** 已加载的最早时间, 下一页从这里往前取; 0表示还没有 */
    protected long mReferTime = 0;

    public EngineUser(Context _context) {
        super(_context);
    }

    public EngineUser(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    /**
     * Starts over from the newest page. The records shown stay until the next load replaces them.
     */
    public void resetData() {
        mIsLoadMore = false;
        mReferTime = 0;
    }

    public void setmIsLoadMore(boolean _isLoadMore) {
        mIsLoadMore = _isLoadMore;
    }

    /**
     * Loads the newest page with the totals, or after setmIsLoadMore(true) the page older than the
     * records shown. The load-more flag applies to this call only.
     */
    public void loadData() {
        final boolean _isLoadMore = mIsLoadMore && mReferTime > 0;
        final long _referTime = mReferTime;
        mIsLoadMore = false;
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        User _user = User.getSharedInstance();
                        if (_user == null) {
                            notifyDataLoadFailure("加载失败");
                            return;
                        }
                        String _ticket = _user.getmTicket();
                        long _userId = _user.getUserId();

                        // The totals belong to the first page only; paging leaves them as they
                        // are.
                        if (!_isLoadMore) {
                            UserExerciseInfoModel _info = ServerAccessManager.getExerciseInfo(_ticket);
                            if (_info != null && ServerAccessManager.isResultValid(_info.errcode)) {
                                notifyUserInfoObtained(_info.trainTotalDays, _info.totalDistance);
                            }
                        }

                        RecordReponseModel _response = _isLoadMore
                                ? ServerAccessManager.getMoreRecord(_ticket, _userId, _referTime)
                                : ServerAccessManager.getRecord(_ticket, _userId);

                        ArrayList<RecordReponseModel.PtRecord> _page;
                        long _lowLimitTime;
                        if (_response != null && ServerAccessManager.isResultValid(_response.getErrcode())) {
                            _page = getServerRecords(_response);
                            _lowLimitTime = _response.getLowLimitTime();
                            if (_lowLimitTime <= 0) {
                                _lowLimitTime = getOldestTime(_page);
                            }
                            // Local records not yet uploaded are not on the server; those within
                            // this page's time span join it. An empty server page is the last one,
                            // so every older local record joins it.
                            long _localFrom = _page.size() > 0 ? _lowLimitTime - 1 : 0;
                            List<ExerciseRecord> _localRecords = DbManager.queryExerciseRecord(_userId, _localFrom);
                            if (_localRecords != null) {
                                for (ExerciseRecord _localRecord : _localRecords) {
                                    if (_localRecord == null
                                            || _localRecord.getIsSubmit() == null
                                            || _localRecord.getIsSubmit() != RECORD_NOT_SUBMITTED) {
                                        continue;
                                    }
                                    if (_isLoadMore && _localRecord.getRecordTime() >= _referTime) {
                                        continue;
                                    }
                                    RecordReponseModel.PtRecord _record = EntityConverter.getPtRecord(_localRecord);
                                    if (_record != null) {
                                        _page.add(_record);
                                    }
                                }
                            }
                            sortByTime(_page);
                            long _oldestTime = getOldestTime(_page);
                            if (_lowLimitTime <= 0 || (_oldestTime > 0 && _oldestTime < _lowLimitTime)) {
                                _lowLimitTime = _oldestTime;
                            }
                        } else {
                            // 服务器无响应时，从本地数据库分页读取
                            List<ExerciseRecord> _localRecords = DbManager.queryExerciseRecord(_userId,
                                    _isLoadMore ? _referTime : Long.MAX_VALUE, PAGE_SIZE);
                            if (_localRecords == null) {
                                notifyDataLoadFailure("加载失败");
                                return;
                            }
                            _page = new ArrayList<>();
                            for (ExerciseRecord _localRecord : _localRecords) {
                                RecordReponseModel.PtRecord _record = EntityConverter.getPtRecord(_localRecord);
                                if (_record != null) {
                                    _page.add(_record);
                                }
                            }
                            sortByTime(_page);
                            _lowLimitTime = getOldestTime(_page);
                        }

                        if (_isLoadMore && _page.size() == 0) {
                            notifyDataLoadFailure("没有更多了");
                            return;
                        }
                        notifyDataLoad(_page, _lowLimitTime, _isLoadMore);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                        notifyDataLoadFailure("加载失败");
                    }
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The three server lists (runs, plan strength, course strength) as one list.
     */
    protected ArrayList<RecordReponseModel.PtRecord> getServerRecords(RecordReponseModel _response) {
        ArrayList<RecordReponseModel.PtRecord> _records = new ArrayList<>();
        addRecords(_records, _response.T_runRecordList);
        addRecords(_records, _response.T_ForceRecordList);
        addRecords(_records, _response.PTRecordList);
        return _records;
    }

    private void addRecords(ArrayList<RecordReponseModel.PtRecord> _target, List<RecordReponseModel.PtRecord> _source) {
        if (_source == null) {
            return;
        }
        for (RecordReponseModel.PtRecord _record : _source) {
            if (_record != null) {
                _target.add(_record);
            }
        }
    }

    /**
     * Newest first.
     */
    protected void sortByTime(List<RecordReponseModel.PtRecord> _records) {
        Collections.sort(_records, new Comparator<RecordReponseModel.PtRecord>() {
            @Override
            public int compare(RecordReponseModel.PtRecord _first, RecordReponseModel.PtRecord _second) {
                if (_first.recordTime == _second.recordTime) {
                    return 0;
                }
                return _first.recordTime > _second.recordTime ? -1 : 1;
            }
        });
    }

    /**
     * 0 for an empty list.
     */
    protected long getOldestTime(List<RecordReponseModel.PtRecord> _records) {
        long _oldest = 0;
        for (RecordReponseModel.PtRecord _record : _records) {
            if (_oldest == 0 || _record.recordTime < _oldest) {
                _oldest = _record.recordTime;
            }
        }
        return _oldest;
    }

    protected void notifyUserInfoObtained(final int _totalDays, final double _totalDistance) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    mTotalDays = _totalDays;
                    mTotalDistance = _totalDistance;
                    EngineUserDelegate _delegate = getDelegate();
                    if (_delegate != null) {
                        _delegate.onUserInfoObtained();
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A first page replaces the records, a further page is added after them.
     */
    protected void notifyDataLoad(final ArrayList<RecordReponseModel.PtRecord> _page, final long _lowLimitTime,
                                  final boolean _isLoadMore) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    if (_isLoadMore) {
                        mRecords.addAll(_page);
                    } else {
                        mRecords = _page;
                    }
                    if (_lowLimitTime > 0) {
                        mReferTime = _lowLimitTime;
                    }
                    EngineUserDelegate _delegate = getDelegate();
                    if (_delegate != null) {
                        _delegate.onDataLoad(!_isLoadMore);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void notifyDataLoadFailure(final String _msg) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    EngineUserDelegate _delegate = getDelegate();
                    if (_delegate != null) {
                        _delegate.onDataLoadFailure(_msg);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public int getTotalDays() {
        return mTotalDays;
    }

    public double getTotalDistance() {
        return mTotalDistance;
    }

    /**
     * Null for a position outside the list.
     */
    public RecordReponseModel.PtRecord getItemDatas(int _position) {
        if (mRecords == null || _position < 0 || _position >= mRecords.size()) {
            return null;
        }
        return mRecords.get(_position);
    }

    /**
     * 头像地址
     */
    public String getSimpleDraweelViewUrl() {
        User _user = User.getSharedInstance();
        if (_user == null) {
            return null;
        }
        String _headKey = _user.getStringHeadKey("");
        if (StringUtil.isEmpty(_headKey)) {
            return null;
        }
        return "http://userinfo.example/" + _headKey;
    }

    //ExerciseRecordDatasource
    @Override
    public int getCount() {
        return mRecords == null ? 0 : mRecords.size();
    }

    /**
     * The record's date and time, e.g. "2024-12-16 07:30:05".
     */
    @Override
    public String getTime(int _position) {
        RecordReponseModel.PtRecord _record = getItemDatas(_position);
        if (_record == null) {
            return null;
        }
        return StringUtil.getDateTime(_record.recordTime);
    }

    /**
     * The plan completion of a run record, 0 to 100; null for other records, which have none.
     */
    @Override
    public String getComp(int _position) {
        RecordReponseModel.PtRecord _record = getItemDatas(_position);
        if (_record == null || _record.recordType != RECORD_TYPE_RUN) {
            return null;
        }
        if (_record.comp < 0 || _record.comp > 100) {
            return null;
        }
        return String.valueOf(_record.comp);
    }

    /**
     * The record's name, or its train title when it has none.
     */
    @Override
    public String getName(int _position) {
        RecordReponseModel.PtRecord _record = getItemDatas(_position);
        if (_record == null) {
            return null;
        }
        if (!StringUtil.isEmpty(_record.name)) {
            return _record.name;
        }
        return _record.trainTitle;
    }

    /**
     * True when the record is on the server: only local records still waiting for upload carry
     * the not-submitted flag.
     */
    @Override
    public boolean isSubmit(int _position) {
        RecordReponseModel.PtRecord _record = getItemDatas(_position);
        return _record == null || _record.isSubmit != RECORD_NOT_SUBMITTED;
    }

    /**
     * A record the server knows (recordId not 0) is deleted there first, and its local copy only
     * once the server agreed; a local-only record is deleted from the database. The record then
     * leaves the list and the delegate hears onDeleteSuccess, or onDeleteFailure.
     */
    @Override
    public void deleteRecord(final int _position) {
        final RecordReponseModel.PtRecord _record = getItemDatas(_position);
        if (_record == null) {
            notifyDeleteResult(null, _position, false);
            return;
        }
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    boolean _deleted = false;
                    try {
                        long _userId = User.getSharedInstance().getUserId();
                        if (_record.recordId != 0) {
                            RecordDeleteModel _result = ServerAccessManager.deleteRecord(_record);
                            _deleted = _result != null && ServerAccessManager.isResultValid(_result.getErrcode());
                            if (_deleted) {
                                deleteUploadedCopy(_userId, _record.recordId);
                            }
                        } else {
                            _deleted = deleteLocalRecord(_userId, _record.recordTime);
                        }
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                        _deleted = false;
                    }
                    notifyDeleteResult(_record, _position, _deleted);
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Deletes the user's local rows with this record time; false when there are none.
     */
    protected boolean deleteLocalRecord(long _userId, long _recordTime) {
        List<ExerciseRecord> _localRecords = DbManager.queryExerciseRecordByRecordTime(_userId, _recordTime);
        if (_localRecords == null || _localRecords.size() == 0) {
            return false;
        }
        return DbManager.deleteRecord(_userId, _localRecords.get(0));
    }

    /**
     * Deletes the local copy of an uploaded record, found by the server's record id (the server
     * may keep its time at another precision than the local row).
     */
    protected void deleteUploadedCopy(long _userId, int _recordId) {
        List<ExerciseRecord> _uploaded = DbManager.queryExerciseRecordByIsSubmit(_userId, 0);
        if (_uploaded == null) {
            return;
        }
        for (ExerciseRecord _local : _uploaded) {
            if (_local.getRecordId() != null && _local.getRecordId() == _recordId) {
                DbManager.deleteRecord(_userId, _local);
            }
        }
    }

    protected void notifyDeleteResult(final RecordReponseModel.PtRecord _record, final int _position,
                                      final boolean _deleted) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    if (_deleted && mRecords != null) {
                        mRecords.remove(_record);
                    }
                    EngineUserDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }
                    if (_deleted) {
                        _delegate.onDeleteSuccess(_position);
                    } else {
                        _delegate.onDeleteFailure();
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
