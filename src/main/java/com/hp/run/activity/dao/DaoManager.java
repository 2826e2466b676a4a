package com.hp.run.activity.dao;

import android.text.TextUtils;

import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.dao.entity.kanban;
import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.dao.model.ActionModel;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.KanbanModel;
import com.hp.run.activity.dao.model.ModelLastExerciseTime;
import com.hp.run.activity.dao.model.NameValuePair;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.RunnableProgress;
import com.hp.run.activity.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Static entry points that combine the local database, the file cache and server downloads. Most
 * methods report any exception to ExceptionHandler and then return null or false instead of
 * throwing.
 */
public class DaoManager {
    /**
     * Load exercise kanban information, it will
     * check the whether the kanbanId exist in the local database also, if
     * exist query the database and return the actionModel else should be load
     * from network, and save to database.
     *
     * @param _kanbanId represent a kanban, the execution time of method
     *                  will a high time. 
     * */
    public static ActionModel loadExerciseInfo(String _kanbanId) {
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return null;
            }
            // If the kanban's csv was already parsed, its actions are read from the database.
            // Otherwise the stored kanban row is converted and handed to the ExerciseModel
            // overload, which downloads the csv.
            boolean _csvParsed = DbManager.isCsvParsed(_kanbanId);
            // Unlike the ExerciseModel overload, this path returns the model even when either
            // query returns null.
            if (_csvParsed) {
                ActionModel _actionModel = new ActionModel();
                List<PlanDetailItem> _planDetails = DbManager.queryPlanDetailItems(_kanbanId);
                _actionModel.setActions(_planDetails);
                List<ActionIntroModel> _planIntros = DbManager.queryActionIntro(_kanbanId);
                _actionModel.setmActionIntros(_planIntros);
                return _actionModel;
            }
            List<kanban> _kanbanList = DbManager.queryKanban(_kanbanId);
            // Exactly one stored row is required. A missing row or duplicate rows give null.
            if (_kanbanList == null || _kanbanList.size() != 1) return null;
            ExerciseModel _exerciseModel = EntityConverter.getExerciseModel(_kanbanList.get(0));
            ActionModel _actionModel = loadExerciseInfo(_exerciseModel);
            return _actionModel;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
    
    /**
     * Load exercise information, it will
     * check the whether the kanbanId exist in the local database, also, if
     * exist query the database and return the actionModel else should be load
     * from network, and save to database.
     *
     * @param _exercise represent a kanban, the execution time of
     *                  method will a high time server.
     * */
    public static ActionModel loadExerciseInfo(ExerciseModel _exercise) {
        if (_exercise == null) {
            return null;
        }
        try {
            String _kanbanId = _exercise.getmKanbanId();
            if (StringUtil.isEmpty(_kanbanId)) {
                return null;
            }
            boolean _csvParsed = DbManager.isCsvParsed(_kanbanId);
            if (_csvParsed) {
                ActionModel _actionModel = new ActionModel();
                List<PlanDetailItem> _planDetails = DbManager.queryPlanDetailItems(_kanbanId);
                _actionModel.setActions(_planDetails);
                List<ActionIntroModel> _planIntros = DbManager.queryActionIntro(_kanbanId);
                _actionModel.setmActionIntros(_planIntros);
                // A null from either query yields null rather than a half-filled model.
                if (_planDetails == null || _planIntros == null) {
                    return null;
                }
                return _actionModel;
            }
            
            String _csvKey = _exercise.getmCsvFileKey();
            String _csvUrl = QiniuManager.getCsvDownloadUrl(_csvKey);
            // The csv is first written to a file keyed by its csv key and then parsed from that
            // file path.
            InputStream _inputStream = ServerAccessManager.getInputstream(_csvUrl);
            String _filePath = FileManager.writeCsv(_csvKey, _inputStream);
            ActionModel _actionModel = CsvParser.parseCsv(_filePath);
            boolean _planDetailSaved = DbManager.savePlanDetailItems(_kanbanId, _actionModel.getmActions());
            boolean _planIntroSaved = DbManager.saveActionIntros(_kanbanId, _actionModel.getmActionIntros());
            // The kanban is flagged as csv-downloaded only when both saves succeed. After a
            // partial save, the next call downloads and parses the csv again.
            if(_planDetailSaved && _planIntroSaved) {
                DbManager.setKanbanCsvDownloaded(_kanbanId);
            }
            if (_actionModel == null || _actionModel.getmActions() == null || _actionModel.getmActionIntros
                    () == null) {
                return null;
            }
            return _actionModel;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
    
    /** Load the local plan model.
     * */
    public static PlanModel loadLocalPlan() {
        // The plan is read through FileManager from a stored file named by this path, not
        // requested from the server here.
        String _resultString = FileManager.readFileToString("https://www.runner-api.example/hpwy/ plan/get/planbasic/acquire");
        PlanModel _planModel = JsonParser.parsePlanModel(_resultString);
        return _planModel;
    }
    /**
     * Get physical training items that the user needed to training.
     *
     * @param _kanbanId the id of the kanban.
     * @return the list of the physical training items, or null on failure
     * */
    public static List<PlanDetailItem> getPhysicalTrainningItems(String _kanbanId) {
        try {
            // Returns null only when the query throws.
            List<PlanDetailItem> _planDetailItems = DbManager.queryPlanDetailItems(_kanbanId);
            return _planDetailItems;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
    /***
     * Check whether the exercise resources(gif and audio files) has cache in cellphone, if not start to
     * download them from server, and cache them.
     * */
    public static boolean downloadResources(String _kanbanId, RunnableProgress _progress, boolean
            _forceUpdate) {
        boolean _result = false;
        try {
            if (StringUtil.isEmpty(_kanbanId)) {
                return false;
            }
            boolean _resourceDownloaded = DbManager.isResourceDownloaded(_kanbanId);
            // A kanban already marked as downloaded is skipped unless an update is forced.
            if(_resourceDownloaded && !_forceUpdate) {
                return true;
            }
            
            List<PlanDetailItem> _planDetailItems = DbManager.queryPlanDetailItems(_kanbanId);
            // Returns false when the kanban has no plan items, because there is nothing to
            // download and the kanban stays unmarked.
            if (_planDetailItems == null || _planDetailItems.size() <= 0) {
                return false;
            }
            int _itemIndex = 0;
            int _itemCount = _planDetailItems.size();
            // Progress counts items, not files: 12 items give a maximum of 12, and each item
            // advances by one after both its gif and its audio are handled.
            if(_progress != null) {
                _progress.setmMaxProgress(_itemCount);
            }
            for (PlanDetailItem _planDetailItem : _planDetailItems) {
                String _key = _planDetailItem.getGifKey();
                boolean _downloaded = DbManager.isDownloaded(_key);
                // Each gif and audio key is tracked on its own. An unforced retry only fetches the
                // files that are not yet recorded.
                if (!_downloaded || _forceUpdate) {
                    String _url = QiniuManager.getGifDownloadUrl(_key);
                    InputStream _inputstream = ServerAccessManager.getInputstream(_url);
                    if (_inputstream == null) {
                        // The first failure aborts the whole run. Files saved before it stay
                        // recorded as downloaded.
                        return false;
                    }
                    _result = FileManager.writeGif(_inputstream, _key);
                    if (!_result) {
                        return _result;
                    }
                    // A key is recorded only after its file was written, so a failed write is
                    // retried next time.
                    DbManager.saveDownloadedResource(_key);
                }
                _key = _planDetailItem.getAudioKey();
                _downloaded = DbManager.isDownloaded(_key);
                // This branch and the successful write below both leave _result true, so every
                // completed item ends with _result true.
                if (_downloaded && !_forceUpdate) {
                    _result = true;
                }
                else {
                    String _url = QiniuManager.getAudioDownloadUrl(_key);
                    InputStream _inputstream = ServerAccessManager.getInputstream(_url);
                    if (_inputstream == null) {
                        return false;
                    }
                    _result = FileManager.writeGif(_inputstream, _key);
                    if (!_result) {
                        return _result;
                    }
                    DbManager.saveDownloadedResource(_key);
                }
                ++_itemIndex;
                if(_progress != null) {
                    _progress.setmCurrentProgress(_itemIndex);
                    // The same RunnableProgress instance is submitted after every item with its
                    // updated index.
                    ExecutorManager.execute(_progress);
                }
            }
            // Any failure returned early, so reaching here with a non-empty list means every item
            // succeeded. The kanban is then marked, and later unforced calls return at the early
            // check.
            if(_result) {
                DbManager.setKanbanResourceDownloaded(_kanbanId);
            }
            return _result;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }
    
    /**
     * Check whether the exerciseVideo has cache in cellphone, if not start to
     * download it from server, and cache it.
     *
     * @param _teachVideoString the key string of the teaching video
     * @param _runnableProgress the downloading progress controller
     *
     * @return true if the video exist in cellphone, other situation return
     * false
     * */
    public static boolean downloadTeachVideo(String _teachVideoString, RunnableProgress
            _runnableProgress) {
        try {
            boolean _result;
            List<NameValuePair> _nameValuePair = new ArrayList<>();
            // The video key is sent as the attname parameter of the download request.
            _nameValuePair.add(new NameValuePair("attname", _teachVideoString));

            // There is no forced mode here. A video recorded as downloaded is never fetched again.
            boolean _downloaded = DbManager.isDownloaded(_teachVideoString);
            if (!_downloaded) {
                String _url = QiniuManager.getVideoDownloadUrl(_teachVideoString);
                Response _response = ServerAccessManager.getInputStreamWithParams(_url, _nameValuePair);
                // OkHttp reports -1 when the length is unknown, and that value is passed to
                // writeFile unchanged.
                long _contentLenght = _response.body().contentLength();
                InputStream _inputStream = _response.body().byteStream();

                if (_inputStream == null) {
                    return false;
                }

                _result = FileManager.writeFile(_inputStream, _contentLenght, _teachVideoString, _runnableProgress);
                if (_result) {
                    // The video is recorded only after writeFile reports success.
                    DbManager.saveDownloadedResource(_teachVideoString);
                }
            }
            else {
                _result = true;
            }
            return _result;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    public static KanbanModel loadKanban () {
        try {
            String _ticket = User.getSharedInstance().getmTicket();
            // Without a ticket the server is not contacted and null is returned.
            if(StringUtil.isEmpty(_ticket)) {
                return null;
            }
            KanbanModel _kanban = ServerAccessManager.loadPtKanban(_ticket);
            if(_kanban == null) {
                return null;
            }
            List<ExerciseModel> _kanbanItems = _kanban.getmExerciseModel();
            // An empty exercise list is treated like a failed load.
            if(_kanbanItems == null || _kanbanItems.size() <= 0) {
                return null;
            }
            long _userId = User.getSharedInstance().getUserId();
            for(int i = 0; i< _kanbanItems.size(); i++) {
                ExerciseModel _kanbanModel = _kanbanItems.get(i);
                // Null entries are skipped but stay in the returned list.
                if(_kanbanModel == null) {
                    continue;
                }
                // Each server item is merged with local state: executing index, csv flag and
                // resource flag. It is then stored through saveKanbanDistinct.
                int _execIndex = DbManager.getExecutingIndex(_kanbanModel.getmKanbanId());
                _kanbanModel.setmExecIndex(_execIndex);
                boolean _kanbanCsvParsed = DbManager.isCsvParsed(_kanbanModel.getmKanbanId());
                boolean _kanbanResourceDownloaded = DbManager.isResourceDownloaded(_kanbanModel
                        .getmKanbanId());
                _kanbanModel.setmResourceDownloaded(_kanbanResourceDownloaded);
                kanban _kanbanEntity = _kanbanModel.getEntity(_kanban.getIntroHost());
                _kanbanEntity.setCsvFileDownloaded(_kanbanCsvParsed);
                _kanbanEntity.setExecutingIndex(_execIndex);
                DbManager.saveKanbanDistinct(_kanbanEntity);
                // Hidden items are still stored, but they skip the last-exercise lookup, which may
                // call the server.
                if(!_kanbanModel.shouldDisplay()) {
                    continue;
                }
                long _lastExerciseTime = getLastExerciseTime(_userId, _ticket, _kanbanModel.getmKanbanId());
                _kanbanModel.setmLastExerciseTime(_lastExerciseTime);
            }
            return  _kanban;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /** get the time when user finish the exercise lastly based on the input params.
     *
     * The algorithm:
     * First, load it from local storage, if it's not stored locally(return zero in this case),
     * load the data from server, if it's neither in server, return zero finally. (Means the user
     * doesn't make any exercise.)
     *
     * @param _userId the id of the user
     * @param _ticket the ticket that represent the unique user, it is necessary when accessing the
     *                server interface.
     * @param _kanbanId the kanban id (instead of the plan id), this param is necessary when accessing
     *                  the server.
     *
     * @return the time when user finish the exercise lastly
     * */
    public static long getLastExerciseTime(long _userId, String _ticket, String _kanbanId) {
        // TextUtils.isEmpty is true for both null and "".
        if(TextUtils.isEmpty(_kanbanId)) {
            return 0;
        }
        long _recentExerciseTime = DbManager.getRecentExerciseTime(_userId, _kanbanId);
        // Zero means there is no local record. Any nonzero local time is returned without a server
        // call.
        if(0 != _recentExerciseTime) {
            return _recentExerciseTime;
        }
        ModelLastExerciseTime _lastExerciseModel = ServerAccessManager.queryLastExerciseTime(_ticket, _userId,
                _kanbanId);
        // A missing response or an invalid errcode also yields 0, the same as "never exercised".
        if(_lastExerciseModel == null || !ServerAccessManager.isResultValid(_lastExerciseModel
                .getErrcode())) {
            return 0;
        }
        return _lastExerciseModel.getRecordTime();
    }
    
    /** Get the kanban model from database by user
     * Attention: For now, all kanban of the user account should store in database if user has login
     * successfully.
     * */
    public static ExerciseModel queryKanbanModel(String _kanbanId) {
        try {
            List<kanban> _kanbanList = DbManager.queryKanban(_kanbanId);
            // Exactly one stored row is required, as in loadExerciseInfo.
            if(_kanbanList == null || _kanbanList.size() == 0 || _kanbanList.size() > 1) {
                return null;
            }
            kanban _kanbanItem = _kanbanList.get(0);
            if(_kanbanItem == null) {
                return null;
            }
            ExerciseModel _result = EntityConverter.getExerciseModel(_kanbanItem);
            return _result;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * 获取试训kanban的model
     */
    public static ExerciseModel getTrainExerciseModel() {
        // Returns the model of the trial-training kanban. It returns null when there is no such
        // row or the conversion fails.
        ExerciseModel _exerciseModel = null;

        try {
            kanban _kanbanTrain = DbManager.queryDeathKanban("1");
            if(_kanbanTrain == null)
                return _exerciseModel;
            _exerciseModel = EntityConverter.getExerciseModel(_kanbanTrain);
            return _exerciseModel;

        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return _exerciseModel;
    }

    /**
     * 获取当天所有计划中是否有训练
     */
    public static boolean isPlanPartlyFinished(int _planId) {
        User _user = User.getSharedInstance();
        // Without a user there are no records to check, so the result is false.
        if(_user == null) {
            return false;
        }
        List<ExerciseRecord> _record = DbManager.getRecordOfToday(_planId, _user.getUserId());
        // Returns true at the first record of today with one of the six listed run types. Records
        // with other run types do not count.
        for(int i = 0; i < _record.size(); i++) {
            ExerciseRecord _recordItem = _record.get(i);
            if(_recordItem == null) {
                continue;
            }
            // any known run type recorded today counts as a training
            switch (_recordItem.getRunType()) {
                case "E":
                case "M":
                case "T":
                case "I":
                case "R":
                case "W":
                    return true;
                default:
                    continue;
            }
        }
        return false;
    }
}
