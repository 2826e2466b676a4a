/*
 * Copies fields from parsed plan parts, stored kanban rows and exercise records into entity, model
 * and response objects. Each converter builds a fresh object with setters or a constructor. Any
 * exception while copying goes to ExceptionHandler and the method returns null, so callers must
 * check for null. DaoManager uses getExerciseModel to turn a single stored kanban row into the
 * ExerciseModel that loadExerciseInfo and queryKanbanModel work with.
 */
package com.hp.run.activity.dao;

import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.entity.kanban;
import com.hp.run.activity.dao.entity.planDetail;
import com.hp.run.activity.dao.entity.planStage;
import com.hp.run.activity.dao.entity.planTitle;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.PlanDetailModel;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class EntityConverter {
    /**
     * Copies five title fields into a new planTitle entity. A null title gives null without
     * reaching the try block.
     */
    public  static planTitle getPlanTitleEntity(PlanDetailModel.PlanTitle _planTitle) {
        if(_planTitle == null) {
            return null;
        }
        try {
            planTitle _planTitleEntity = new planTitle();
            _planTitleEntity.setDayIndex(_planTitle.dayIndex);
            _planTitleEntity.setDayTrainTtile(_planTitle.dayTrainTtile);
            _planTitleEntity.setTrainTime(_planTitle.trainTime);
            _planTitleEntity.setSugg(_planTitle.sugg);
            _planTitleEntity.setTrainType(_planTitle.trainType);
            return _planTitleEntity;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;

    }
    
    /**
     * The day index comes from the caller, not from _plan, so every plan row built for one day
     * carries that day's index. Unlike its neighbours, this method has no null guard before the
     * try block.
     */
    public static planDetail getPlanDetailEntity(int _dayIndex,PlanDetailModel.Plan _plan){
        try {
            planDetail _planEntity = new planDetail();
            _planEntity.setDayIndex(_dayIndex);
            _planEntity.setDailyId(_plan.dailyId);
            _planEntity.setName(_plan.name);
            _planEntity.setTime(_plan.time);
            _planEntity.setSugg(_plan.sugg);
            _planEntity.setRemark(_plan.remark);
            return _planEntity;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
    
    /**
     * Builds a planStage from the stage info, including the stage's week position and its total
     * weeks. A null stage gives null.
     */
    public static planStage getPlanStageEntity(PlanDetailModel.StageInfo _stageModel) {
        if(_stageModel == null) {
            return null;
        }
        try {
            planStage _planStage = new planStage();
            _planStage.setStageName(_stageModel.stageName);
            _planStage.setStageUnit(_stageModel.stageUnit);
            // The model's leanVedioUrl field is stored under the entity's videoUrl, so the names
            // differ across this mapping.
            _planStage.setVideoUrl(_stageModel.leanVedioUrl);
            _planStage.setTotalWeeksOfCurrentStage(_stageModel.totalWeeksOfCurrentStage);
            _planStage.setWeekIndexOfCurrentStage(_stageModel.weekIndexOfCurrentStage);
            return _planStage;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
    
    /**
     * The entity's video key becomes the model's teaching video key. The csv file key copied here
     * is what loadExerciseInfo later uses to build the csv download URL.
     */
    public static ExerciseModel getExerciseModel(kanban _kanban) {
        if(_kanban == null) {
            return null;
        }
        try {
            ExerciseModel _result = new ExerciseModel();
            _result.setmUid(_kanban.getUid());
            _result.setmKanbanId(_kanban.getKanbanId());
            _result.setmName(_kanban.getName());
            _result.setmBgImageKey(_kanban.getBgImageKey());
            _result.setmTotalTime(_kanban.getTotalTime());
            _result.setmTeachingVideoKey(_kanban.getVideoKey());
            _result.setmCsvFileKey(_kanban.getCsvFileKey());
            // The count is turned into text with String.valueOf, so a count of 12 becomes "12" in
            // the model.
            _result.setmActionsCount(String.valueOf(_kanban.getActionsCount()));
            _result.setmSeries(_kanban.getSeries());
            _result.setmFlag(_kanban.getFlag());
            _result.setmSeriesCount(_kanban.getSeriesCount());
            _result.setmDeathFalg(_kanban.getDeathFalg());
            return _result;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Flattens a stored record into a PtRecord through its constructor. The argument order must
     * match that constructor's parameter order, because several neighbouring parameters share a
     * type.
     */
    public static RecordReponseModel.PtRecord getPtRecord(ExerciseRecord _dbRecord) {
        if(_dbRecord == null) {
            return null;
        }
        try {
            int _isSubmit = _dbRecord.getIsSubmit();
            int _recordId = _dbRecord.getRecordId();
            String _name = _dbRecord.getRecordName();
            int _comp = _dbRecord.getPlanComp();
            int _recordType = _dbRecord.getRecordType();
            long _recordTime = _dbRecord.getRecordTime();
            double _distance = _dbRecord.getDistance();
            String _kanBanId = _dbRecord.getKanBanId();
            String _time = _dbRecord.getTime();
            // The record name is read again here, so the PtRecord's name and train title carry the
            // same text.
            String _trainTitle = _dbRecord.getRecordName();
            String _runType = _dbRecord.getRunType();
            // The pace is passed on as the stored string, with no parsing.
            String localDbPaceStr = _dbRecord.getPace();
            RecordReponseModel.PtRecord _ptRecord = new RecordReponseModel.PtRecord(_recordId,
                    _name, _recordType, _recordTime, _distance, _comp, _kanBanId, _time, _trainTitle,
                    _runType, _isSubmit, localDbPaceStr);
            return _ptRecord;
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
}
