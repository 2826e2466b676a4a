/*
 * Tracks a runner's position inside a training plan and builds the texts shown for it. The plan is
 * a list of daily plans, and each daily plan holds an ordered list of exercises with a time
 * string. updateCurrentStage moves a cursor (mCurrentPlan, mCurrentExercise) forward as elapsed
 * time grows, keeping the start offset of the current exercise, and tells the delegate when a
 * daily plan is completed. Two other cursors trail the live one: the pace position, checked by
 * shouldUpdatePace and synced by setPaceUpdated, and the upload plan index, checked by
 * shouldUploadRecord or isStageFinished and synced by setPlanRecordUploaded. setmPlanDetailList
 * must be called before any lookup returns data, and most methods pass exceptions to
 * ExceptionHandler and return a default value.
 */
package com.hp.run.activity.engine.service;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.dao.model.PlanDetailList.DailyPlan;
import com.hp.run.activity.dao.model.PlanDetailList.Exercise;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.delegate.EngineRunStageDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一次跑步运动的各阶段与时间
 */
public class EngineRunStages<T extends EngineRunStageDelegate> extends EngineBase<T> {

    /**
     * Becomes true only when a non-null plan is stored, after which setmPlanDetailList ignores
     * every later call.
     */
    protected boolean                 isPlanSet          = false;
    protected PlanDetailList          mPlanDetailList    = null;
    /**
     * Sum of every exercise's parsed time across all daily plans, computed once when the plan is
     * set.
     */
    protected long                    mTotalTime;
    /**
     * Index into dailyPlanList for the live position. It can go one past the last daily plan once
     * the run finishes the final exercise, and lookups then return null.
     */
    protected int                     mCurrentPlan       = 0;
    /**
     * Index into the current daily plan's unitPlanList. It is reset to 0 whenever mCurrentPlan
     * moves on.
     */
    protected int                     mCurrentExercise   = 0;
    /**
     * Position at which pace was last recorded, together with the next field. shouldUpdatePace
     * compares it with the live cursor.
     */
    protected int                     mUpdatePlanIndex   = 0;
    protected int                     mUpdateExerciseIndex = 0;
    /**
     * Daily plan whose record is still waiting for upload. It trails mCurrentPlan until
     * setPlanRecordUploaded catches it up.
     */
    protected int                     mUploadRecordPlanIndex = 0;
    /**
     * Start offset of the current exercise, on the same scale as the timestamp given to
     * updateCurrentStage, built up from StringUtil.parseFullTime values.
     */
    protected int                     mCurrentStageTime  = 0;    // 阶段时间
    /**
     * Start offset of the current daily plan, set only when the cursor crosses into a new daily
     * plan.
     */
    protected int                     mCurrentPlanTime   = 0;    // 计划时间

    public EngineRunStages(Context context, T dele) {
        super(context, dele);
    }
    
    public EngineRunStages(Context context) {
        super(context);
    }
    
    /**
     * update the current run stage
     */
    public boolean updateCurrentStage(long timestamp) {
        // Steps past every exercise the timestamp has fully covered, so one late call can advance
        // several stages. Example: plan 0 has exercises of 60 and 120, plan 1 has 300, stage time
        // 0, timestamp 200. 60 <= 200 moves to exercise 1 (stage time 60). 180 <= 200 finishes
        // plan 0, so the cursor moves to plan 1 with plan time 180. 480 > 200 stops. Returns true.
        boolean isNewStageStarted = false;
        try {
            Exercise nextExerciseOfCurrent = getExercise(mCurrentPlan, mCurrentExercise);
            if (nextExerciseOfCurrent == null) {
                return isNewStageStarted;
            }
            // get time duration of the stage.
            long nextStageDuration = StringUtil.parseFullTime(nextExerciseOfCurrent.time);
            // A current exercise of length 0 returns false at once, so this method never steps
            // past it.
            if (0 == nextStageDuration) {
                return isNewStageStarted;
            }
            do {
                // is the run in the stage.
                if (mCurrentStageTime + nextStageDuration > timestamp) {
                    break;
                }
                // get exercises of the current daily plan.
                List<Exercise> curDailyPlan = getExerciseList(mCurrentPlan);
                if (curDailyPlan == null) {
                    break;
                }
                // The last exercise of a daily plan was completed, so the cursor moves to the
                // first exercise of the next daily plan.
                if (mCurrentExercise >= curDailyPlan.size() - 1) {
                    // Called before mCurrentPlan is incremented, so the delegate receives the run
                    // type of the plan just completed.
                    notifyRunItemFinished(mCurrentPlan);
                    mCurrentPlan++;
                    mCurrentExercise = 0;
                    // The next daily plan starts where the completed exercise ends. Offsets are
                    // stored as int, so the long sum is narrowed here.
                    mCurrentPlanTime = (int)(mCurrentStageTime + nextStageDuration);
                    isNewStageStarted = true;
                    
                } else {
                    mCurrentExercise++;
                    isNewStageStarted = true;
                }
                
                mCurrentStageTime = (int)(mCurrentStageTime + nextStageDuration);
                // The position has already moved on, so the new current exercise's own length is
                // the one the next round compares.
                nextExerciseOfCurrent = getExercise(mCurrentPlan, mCurrentExercise);
                // Null once the run is past the last exercise. The loop then ends with the position
                // already advanced.
                if (nextExerciseOfCurrent == null) {
                    break;
                }
                nextStageDuration = StringUtil.parseFullTime(nextExerciseOfCurrent.time);
            } while (nextStageDuration > 0);
        } catch (Exception e) {
            // Any exception returns false, even if the cursor moved before it was thrown.
            ExceptionHandler.onException(e);
            return false;
        }
        return isNewStageStarted;
    }
    
    /**
     * notify the delegate
     */
    protected void notifyRunItemFinished(int planNumber) {
        // Resolves the daily plan's runType to a localized name through getRunName and passes it
        // to the delegate's onRunFinished. It returns silently when there is no delegate, no such
        // plan or an empty runType. A type that getRunName does not know reaches the delegate as
        // null.
        EngineRunStageDelegate dele = null;
        try {
            dele = getDelegate();
            if (dele == null) {
                return;
            }
            // get current run type.
            DailyPlan dailyPlan = getDailyPlan(planNumber);
            if (dailyPlan == null || TextUtils.isEmpty(dailyPlan.runType)) {
                return;
            }
            String type = getRunName(dailyPlan.runType);
            dele.onRunFinished(type);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /**
     * check whether the pace should be updated
     * @return
     */
    public boolean shouldUpdatePace() {
        // True whenever the live cursor has moved since the last setPaceUpdated. A caller that
        // records the pace then calls setPaceUpdated so the next check returns false.
        boolean isUpdated = false;
        try {
            if (mCurrentPlan == mUpdatePlanIndex
                    && mCurrentExercise == mUpdateExerciseIndex) {
                return isUpdated;
            }
            isUpdated = true;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return isUpdated;
    }
    
    public void setPaceUpdated() {
        try {
            // Snapshots the live position. getRecordPaceExercise later reads the exercise at this
            // snapshot.
            mUpdatePlanIndex = mCurrentPlan;
            mUpdateExerciseIndex = mCurrentExercise;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }        
    }
    
    /**
     * check whether should upload the completed run stage
     * @return
     */
    public boolean shouldUploadRecord() {
        // True only when the run has moved past the daily plan at the upload index and that plan
        // has a non-blank dailyId.
        boolean isUpload = false;
        try {
            DailyPlan curDailyPlan = getDailyPlan(mUploadRecordPlanIndex);
            if (curDailyPlan == null) {
                return isUpload;
            }
            String dailyId = curDailyPlan.dailyId;
            // A plan with a blank dailyId has nothing to upload. The upload index jumps to the
            // current plan, which also passes any plans in between, and this call returns false.
            if (TextUtils.isEmpty(dailyId) || TextUtils.isEmpty(dailyId.trim())) {
                setPlanRecordUploaded();
                return isUpload;
            }
            if (mUploadRecordPlanIndex == mCurrentPlan) {
                return isUpload;
            }
            isUpload = true;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return isUpload;
    }
    
    public boolean isStageFinished() {
        boolean result = false;
        try {
            // Same comparison as shouldUploadRecord but without the dailyId checks. It is true
            // once the cursor has left the plan awaiting upload.
            if (mUploadRecordPlanIndex == mCurrentPlan) {
                return result;
            }
            
            return true;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return result;
    }
    
    /**
     * check whether the last record should be uploaded, it is usually performed after
     * a run has been finished.
     */
    public boolean shouldUploadLastRecord() {
        // Unlike shouldUploadRecord, this ignores whether the cursor has moved on, so the plan
        // still at the upload index can be sent after the run ends. A blank dailyId gives false
        // without moving the index.
        boolean result = false;
        try {
            DailyPlan curDailyPlan = getDailyPlan(mUploadRecordPlanIndex);
            if (curDailyPlan == null) {
                return result;
            }
            String dailyId = curDailyPlan.dailyId;
            if (TextUtils.isEmpty(dailyId) || TextUtils.isEmpty(dailyId.trim())) {
                return result;
            }
            
            return true;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return result;
    }
    
    protected void setPlanRecordUploaded() {
        try {
            // Jumps straight to the live plan rather than to the next index, so plans crossed in
            // one multi-stage advance are not reported one by one.
            mUploadRecordPlanIndex = mCurrentPlan;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    public void setmPlanDetailList(PlanDetailList planDetail) {
        try {
            // Only the first non-null plan is kept. A null argument leaves isPlanSet false, so a
            // later call can still supply a plan.
            if (isPlanSet) {
                return;
            }
            this.mPlanDetailList = planDetail;
            if (mPlanDetailList != null) {
                isPlanSet = true;
            }
            // Recomputed even for a null plan, which leaves the total at 0.
            mTotalTime = calculateTotalTime();
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    
    public long getTotalTime() {
        long totalTime = 0;
        try {
            // Cached at set time, so it does not follow later edits to the plan's lists.
            totalTime = mTotalTime;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return totalTime;
    }
    
    public long getUploadStageTime() {
        long uploadStageTime = 0;
        try {
            // Length of the daily plan at the upload index, from calculateUploadStageTime.
            uploadStageTime = calculateUploadStageTime();
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return uploadStageTime;
    }
    
    public long getPreviousStageTime() {
        long previousTime = 0;
        try {
            // Combined length of every daily plan before the upload index, from
            // calculatePreviousTime.
            previousTime = calculatePreviousTime();
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return previousTime;
    }
    
    public long calculateTotalTime() {
        // Adds each exercise's parsed time over all daily plans, skipping null plans and plans
        // with no exercises. With plans [60, 120] and [300] the result is 480.
        long totalTime = 0;
        try {
            if (mPlanDetailList == null) {
                return totalTime;
            }
            List<DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if (dailyPlanList == null || dailyPlanList.size() <= 0) {
                return totalTime;
            }
            // get time duration.
            for (int i = 0; i < dailyPlanList.size(); i++) {
                DailyPlan dailyPlan = dailyPlanList.get(i);
                if (dailyPlan == null) {
                    continue;
                }
                List<Exercise> exerciseList = dailyPlan.unitPlanList;
                if (exerciseList == null || exerciseList.size() <= 0) {
                    continue;
                }
                for (Exercise exercise : exerciseList) {
                    totalTime += StringUtil.parseFullTime(exercise.time);
                }                    
            }

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return totalTime;
    }
    
    public long calculatePreviousTime() {
        long totalTime = 0;
        try {
            if (mPlanDetailList == null) {
                return totalTime;
            }
            List<DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if (dailyPlanList == null || dailyPlanList.size() <= 0) {
                return totalTime;
            }
            // An upload index past the last plan returns 0, not the full total.
            if (mUploadRecordPlanIndex >= dailyPlanList.size()) {
                return totalTime;
            }
            // get time duration.
            for (int i = 0; i < mUploadRecordPlanIndex; i++) {
                DailyPlan dailyPlan = dailyPlanList.get(i);
                if (dailyPlan == null) {
                    continue;
                }
                List<Exercise> exerciseList = dailyPlan.unitPlanList;
                if (exerciseList == null || exerciseList.size() <= 0) {
                    continue;
                }
                for (Exercise exercise : exerciseList) {
                    totalTime += StringUtil.parseFullTime(exercise.time);
                }                    
            }

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return totalTime;
    }
    
    public long calculateUploadStageTime() {
        long totalTime = 0;
        try {
            if (mPlanDetailList == null) {
                return totalTime;
            }
            List<DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            // The size check also covers an upload index past the end, and returns 0.
            if (dailyPlanList == null || dailyPlanList.size() <= mUploadRecordPlanIndex) {
                return totalTime;
            }
            DailyPlan dailyPlan = dailyPlanList.get(mUploadRecordPlanIndex);
            if (dailyPlan == null) {
                return totalTime;
            }
            List<Exercise> exerciseList = dailyPlan.unitPlanList;
            if (exerciseList == null || exerciseList.size() <= 0) {
                return totalTime;
            }
            // get time duration.
            for (Exercise exercise : exerciseList) {
                totalTime += StringUtil.parseFullTime(exercise.time);
            }                    

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return totalTime;
    }
    
    
    public Exercise getRecordPaceExercise() {
        Exercise paceExercise = null;
        try {
            // Reads the exercise at the position saved by setPaceUpdated, not at the live cursor.
            paceExercise = getExercise(mUpdatePlanIndex, mUpdateExerciseIndex);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return paceExercise;
    }
    
    public DailyPlan getUploadPlan() {
        DailyPlan dailyPlan = null;
        try {
            if (mPlanDetailList == null) {
                return dailyPlan;
            }
            List<DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            // Returns null when the upload index is past the last daily plan.
            if (dailyPlanList == null || dailyPlanList.size() <= mUploadRecordPlanIndex) {
                return dailyPlan;
            }
            dailyPlan = dailyPlanList.get(mUploadRecordPlanIndex);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return dailyPlan;
    }
    
    public String getUploadRunType() {
        String uploadRunType = null;
        try {
            // runType of the plan awaiting upload, or null if that plan is missing.
            DailyPlan uploadPlan = getUploadPlan();
            if (uploadPlan != null) {
                uploadRunType = uploadPlan.runType;
            }
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return uploadRunType;
    }
    
    public String getUploadDailyId() {
        String dailyId = null;
        try {
            // dailyId of the plan awaiting upload, or null if that plan is missing.
            DailyPlan uploadPlan = getUploadPlan();
            if (uploadPlan != null) {
                dailyId = uploadPlan.dailyId;
            }
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return dailyId;
    }
    
    public String getUploadRequiredPace() {
        // This method has no try/catch, so any exception thrown here reaches the caller.
        DailyPlan dailyPlan = getUploadPlan();
        if (dailyPlan == null 
                || dailyPlan.unitPlanList == null 
                || dailyPlan.unitPlanList.size() == 0) {
            return null;
        }
        // The first exercise's paceReq serves as the required pace of the whole daily plan.
        return dailyPlan.unitPlanList.get(0).paceReq;
    }
    
    /**
     * get the next exercise, return null if not found
     */
    public Exercise getNextExercise(int planNumber, int index) {
        Exercise nextExercise = null;
        try {
            // The array from getNextExerciseIndex holds the plan index at 0 and the exercise index
            // at 1.
            int[] nextExerciseIndexes = getNextExerciseIndex(planNumber, index);
            if (nextExerciseIndexes == null || nextExerciseIndexes.length != 2) {
                return nextExercise;
            }
            nextExercise = getExercise(nextExerciseIndexes[0], nextExerciseIndexes[1]);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
            nextExercise = null;
        }
        return nextExercise;
    }
    
    public int[] getNextExerciseIndex(int planNumber, int index) {
        try {
            // Moves forward by one position. Past the end of the list it rolls over to exercise 0
            // of the next plan. Example: plan 0 with 2 exercises and index 1 gives {1, 0}. It
            // looks only one plan ahead, so an empty or missing next plan yields null instead of
            // skipping further.
            int nextIndex = index + 1;
            List<Exercise> exerciseList = getExerciseList(planNumber);
            if (exerciseList == null || exerciseList.size() <= 0) {
                return null;
            }
            // judge whether next exercise located in the next plan
            if (exerciseList.size() <= nextIndex) {
                int nextPlan = planNumber + 1;
                nextIndex = 0;
                exerciseList = getExerciseList(nextPlan);
                if (exerciseList == null || exerciseList.size() <= 0) {
                    return null;
                }
                planNumber = nextPlan;
            }
            return new int[] {planNumber, nextIndex};
             
        } catch (Exception e) {
            ExceptionHandler.onException(e);                
            return null;
        }
    }
    
    /**
     * get the exercise, return null if not found
     */
    public Exercise getExercise(int planNumber, int index) {
        Exercise exercise = null;
        try {
            List<Exercise> exerciseList = getExerciseList(planNumber);
            // A negative index passes this check. List.get then throws, and the catch leaves the
            // result null.
            if (exerciseList == null || exerciseList.size() <= index) {
                return null;
            }
            exercise = exerciseList.get(index);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return exercise;
    }

    public List<Exercise> getExerciseList(int planNumber) {
        List<Exercise> exerciseList = null;
        try {
            DailyPlan dailyPlan = getDailyPlan(planNumber);
            if (dailyPlan == null) {
                return null;
            }
            // The plan's own list is returned as stored, so changes a caller makes to it also
            // change the plan.
            exerciseList = dailyPlan.unitPlanList;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return exerciseList;
    }

    public DailyPlan getDailyPlan(int planNumber) {
        DailyPlan dailyPlan = null;
        try {
            // The single range check behind most lookups. A negative or too-large index, or no
            // plan at all, gives null.
            if (planNumber < 0) {
                return null;
            }
            if (mPlanDetailList == null) {
                return null;
            }
            List<DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if (dailyPlanList == null || dailyPlanList.size() <= planNumber) {
                return null;
            }
            dailyPlan = dailyPlanList.get(planNumber);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return dailyPlan;
    }

    public String getCurrentRunType() {
        String runType = null;
        try {
            DailyPlan dailyPlan = getDailyPlan(mCurrentPlan);
            if (dailyPlan == null) {
                // "FREE" is returned when no daily plan exists at the cursor, which covers both no
                // plan set and a run past the last plan. A plan with a null runType returns null.
                runType = "FREE";
                return runType;
            }
            runType = dailyPlan.runType;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return runType;
    }
    
    public String getFirstExerciseName() {
        String firstValue = null;
        try {
            // Always the first exercise of the current daily plan, whatever the exercise cursor
            // is.
            Exercise firstExercise = getExercise(mCurrentPlan, 0);
            if (firstExercise == null) {
                return firstValue;
            }
            firstValue = firstExercise.name;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return firstValue;
    }

    public int getCurrentPlanTime() {
        // Start offset of the current daily plan, updated only by updateCurrentStage.
        return mCurrentPlanTime;
    }

    public int getTimeLeftOfCurrentExercise(int timeDuration) {
        int leftTime = 0;
        try {
            // timeDuration is elapsed time on the same scale as mCurrentStageTime. A value before
            // the current exercise's start returns 0.
            if (timeDuration < 0 || timeDuration < mCurrentStageTime) {
                return leftTime;
            }
            int curTimePassedInExercise = timeDuration - mCurrentStageTime;
            Exercise curExercise = getExercise(mCurrentPlan, mCurrentExercise);
            if (curExercise == null || TextUtils.isEmpty(curExercise.time)) {
                return 0;
            }
            // Example: stage start 60, exercise time parsed to 120, timeDuration 100. 40 has
            // passed, so 80 is left. Once the exercise is over, leftTime stays 0.
            int totalTimeOfCurExercise = StringUtil.parseTime(curExercise.time);
            if (totalTimeOfCurExercise > curTimePassedInExercise) {
                leftTime = totalTimeOfCurExercise - curTimePassedInExercise;
            }
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return leftTime;
    }
    
    /**
     * get the total duration of the current plan
     * @return
     */
    public long getCurrentPlanDuration() {
        long totalTime = 0;
        try {
            List<Exercise> exerciseList = getExerciseList(mCurrentPlan);
            if (exerciseList == null || exerciseList.size() <= 0) {
                return totalTime;
            }
            for (Exercise exercise : exerciseList) {
                // Exercises with no time string are skipped, not passed to the parser.
                if (exercise == null || TextUtils.isEmpty(exercise.time)) {
                    continue;
                }
                long exerciseTime = StringUtil.parseFullTime(exercise.time);
                totalTime += exerciseTime;
            }
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return totalTime;
    }
    
    public int getCurrentExerciseDuration() {
        int duration = 0;
        try {
            List<Exercise> exerciseList = getExerciseList(mCurrentPlan);
            // Parsed with StringUtil.parseTime, like getTimeLeftOfCurrentExercise, not with
            // parseFullTime as in updateCurrentStage.
            if (exerciseList == null || exerciseList.size() <= mCurrentExercise) {
                return 0;
            }
            Exercise curExercise = exerciseList.get(mCurrentExercise);
            if (curExercise == null) {
                return 0;
            }
            duration = StringUtil.parseTime(curExercise.time);
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return duration;
    }
    
    /**
     * get the name of the next exercise, or the stretch prompt if there is none
     * @return
     */
    public String getNextExerciseName() {
        String nextExerciseName = null;
        try {
            // Looks at the first exercise of the next daily plan, not the next exercise inside the
            // current one.
            Exercise nextExercise = getExercise(mCurrentPlan + 1, 0);
            if (nextExercise != null) {
                return nextExercise.name;
            }
            
            Context cxt = getContext();
            if (cxt == null) {
                return nextExerciseName;
            }
            // When no next daily plan has an exercise, the result falls back to this stretch text.
            String stretch = cxt.getResources().getString(R.string.app_common_stretch);
            // After the context check, only an empty plan list or a missing current daily plan or
            // exercise list returns null. Every other path, including a cursor past the end,
            // returns the stretch text.
            if (mPlanDetailList == null || mPlanDetailList.dailyPlanList == null 
                    || mPlanDetailList.dailyPlanList.size() <= 0) {
                return nextExerciseName;
            }
            
            if (mPlanDetailList.dailyPlanList.size() <= mCurrentPlan) {
                return stretch;
            }
            DailyPlan currDP = mPlanDetailList.dailyPlanList.get(mCurrentPlan);
            if (currDP == null || currDP.unitPlanList == null) {
                return nextExerciseName;
            }
            if (currDP.unitPlanList.size() <= mCurrentExercise) {
                return stretch;
            }
            return stretch;
            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return nextExerciseName;
    }
    
    public ArrayList<Section> getSectionList() {
        return getSectionList(mCurrentPlan);
    }

    public ArrayList<Section> getSectionList(int planNumber) {
        ArrayList<Section> sectionList = null;
        try {
            // Returns null, not an empty list, when the plan, the index or the exercises are
            // missing.
            if (planNumber < 0) {
                return null;
            }
            if (mPlanDetailList == null) {
                return null;
            }
            List<DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if (dailyPlanList == null || dailyPlanList.size() <= planNumber) {
                return null;
            }
            DailyPlan dailyPlan = dailyPlanList.get(planNumber);
            if (dailyPlan == null) {
                return null;
            }
            List<Exercise> exerciseList = dailyPlan.unitPlanList;
            if (exerciseList == null || exerciseList.size() <= 0) {
                return null;
            }
            sectionList = new ArrayList<Section>();
            for (Exercise exercise : exerciseList) {
                Section stage = null;
                long seconds = StringUtil.parseFullTime(exercise.time);
                // walk is checked first, so an exercise with both walk and isRest set to 1 becomes
                // WALK. Lengths use parseFullTime, the same scale as updateCurrentStage.
                if (1 == exercise.walk) {
                    stage = new Section(seconds, Section.TYPE.WALK);
                } else if (1 == exercise.isRest) {
                    stage = new Section(seconds, Section.TYPE.REST);
                } else {
                    stage = new Section(seconds, Section.TYPE.RUN);
                }
                sectionList.add(stage);
            }  
        } catch (Exception e) {
            // An exception partway through returns the sections built so far.
            ExceptionHandler.onException(e);
        }
        return sectionList;
    }
    
    
    public String getCurrentExercisePace() {
        String pace = null;
        try {
            // paceReq of the exercise at the live cursor, or null when the cursor is past the
            // plan.
            Exercise curExercise = getExercise(mCurrentPlan, mCurrentExercise);
            if (curExercise == null) {
                return null;
            }
            pace = curExercise.paceReq;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return pace;
    }

    /**
     * get the current exercise
     * @return
     */
    public Exercise getCurrentExercise() {
        Exercise exercise = null;
        try {
            // null when the cursor is past the last exercise or no plan is set.
            exercise = getExercise(mCurrentPlan, mCurrentExercise);            
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return exercise;
    }
    
    
    public String getStartPrompt() {
        // Builds the run name, then type-specific details, then the start-run text. If any part is
        // missing it is left out, and null is returned without a context or a current daily plan.
        String prompt = null;
        try {
            Context cxt = getContext();
            if (cxt == null) {
                return prompt;
            }
            Resources res = cxt.getResources();
            DailyPlan dailyPlan = getDailyPlan(mCurrentPlan);
            if (dailyPlan == null) {
                return prompt;
            }
            
            String runName = null;
            String otherPrompt = null;
            // A null runType makes the switch throw. The exception is caught and the prompt stays
            // null.
            switch (dailyPlan.runType) {
            // E and M use pace plus total duration. I, T, W and R use the interval layout. Any
            // other type uses the first exercise's name and formatted time.
            case "E":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_e));
                otherPrompt = getEMRunPrompt(dailyPlan.unitPlanList);        
                break;
            case "I":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_i));
                otherPrompt = getIRTRunPrompt(dailyPlan.unitPlanList, dailyPlan.runType);
                break;
            case "T":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_t));
                otherPrompt = getIRTRunPrompt(dailyPlan.unitPlanList, dailyPlan.runType);
                break;
            case "W":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_w));
                otherPrompt = getIRTRunPrompt(dailyPlan.unitPlanList, dailyPlan.runType);
                break;
            case "R":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_r));
                otherPrompt = getIRTRunPrompt(dailyPlan.unitPlanList, dailyPlan.runType);
                break;
            case "M":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_m));
                otherPrompt = getEMRunPrompt(dailyPlan.unitPlanList);
                break;
            default:
                runName = getOtherName(dailyPlan.unitPlanList);
                otherPrompt = getOtherPrompt(dailyPlan.unitPlanList, cxt);
                break;
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(runName)) {
                sb.append(runName);
            }
            if (!TextUtils.isEmpty(otherPrompt)) {
                sb.append(otherPrompt);
            }
            // 如果只有一项且是休息时间，则不追加开始跑步的提示
            if (dailyPlan.unitPlanList.size() > 1
                    || dailyPlan.unitPlanList.size() <= 0
                    || 1 != dailyPlan.unitPlanList.get(0).isRest) {
                sb.append(cxt.getResources().getString(R.string.app_common_start_run));
            }
            prompt = sb.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        
        return prompt;
    }
    
    public String getEMRunPrompt(List<Exercise> exerciseList) {
        String prompt = null;
        try {
            // Pace comes from the first exercise. Duration is the sum of all exercises, as
            // computed by getDuration.
            if (exerciseList == null || exerciseList.size() <= 0) {
                return prompt;
            }
            StringBuilder sb = new StringBuilder();
            Context cxt = getContext();
            // get pace value.
            Exercise exercise = exerciseList.get(0);
            // Without a context, the pace label is left out, but the formatted value is still
            // appended.
            if (cxt != null) {
                String pace = cxt.getResources().getString(R.string.app_common_pace);
                sb.append(pace);
            }
            String paceValue = StringUtil.orgnizeTimeString(exercise.paceReq, cxt);
            sb.append(paceValue);
            // get duration value.
            int totalTime = getDuration(exerciseList);
            if (totalTime > 0) {
                String duration = cxt.getResources().getString(R.string.app_common_duration);
                sb.append(duration);
                String durationValue = StringUtil.orgnizeTimeString(totalTime, cxt);
                sb.append(durationValue);
            }
            
            prompt = sb.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return prompt;
    }
    
    public String getIRTRunPrompt(List<Exercise> exerciseList, String runType) {
        String prompt = null;
        try {
            // Treats the list as run and rest pairs. The first exercise gives the pace and run
            // length, the second gives the rest length, or the walk length for type W.
            if (exerciseList == null || exerciseList.size() <= 0) {
                return prompt;
            }
            StringBuilder sb = new StringBuilder();
            Context cxt = getContext();
            // get pace value.
            Exercise exercise = exerciseList.get(0);
            // Unlike getEMRunPrompt, a missing context returns null here.
            if (cxt == null) {
                return null;
            }
            String paceValue = StringUtil.orgnizeTimeString(exercise.paceReq, cxt);
            if (!TextUtils.isEmpty(paceValue)) {
                String pace = cxt.getResources().getString(R.string.app_common_pace);
                sb.append(pace);
                sb.append(paceValue);
            }
            
            if (exerciseList.size() > 1) {
                // get duration value.
                String runDurationValue = StringUtil.orgnizeTimeString(exerciseList.get(0).time, cxt);
                if (!TextUtils.isEmpty(runDurationValue)) {
                    sb.append(cxt.getResources().getString(R.string.app_common_duration));
                    sb.append(runDurationValue);
                }
                // get rest value.
                String restDurationValue = StringUtil.orgnizeTimeString(exerciseList.get(1).time, cxt);
                if (!TextUtils.isEmpty(restDurationValue)) {
                    if ("W".equals(runType)) {
                        sb.append(cxt.getResources().getString(R.string.app_common_walk));
                    } else {
                        sb.append(cxt.getResources().getString(R.string.app_common_rest));
                    }
                    sb.append(restDurationValue);
                }
                // get repeat value.
                if (!"W".equals(runType)) {
                    // Integer division counts pairs. Five exercises give 2 groups. W plans get no
                    // repeat text.
                    int repeatCount = exerciseList.size() / 2;
                    if (repeatCount > 0) {
                        sb.append(cxt.getResources().getString(R.string.app_common_repeat));
                        sb.append(repeatCount);
                        sb.append(cxt.getResources().getString(R.string.app_common_groups));
                    }
                }
            }
            prompt = sb.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return prompt;
    }
    
    public String getOtherName(List<Exercise> exerciseList) {
        String name = null;
        if (exerciseList == null || exerciseList.size() <= 0) {
            return name;
        }
        // First exercise's name, used as the run name for types without a localized name.
        name = exerciseList.get(0).name;
        return name;
    }
    
    public String getOtherPrompt(List<Exercise> exerciseList, Context cxt) {
        String prompt = null;
        if (cxt == null) {
            return prompt;
        }
        if (exerciseList == null || exerciseList.size() <= 0) {
            return prompt;
        }
        // Only the first exercise's formatted time, whatever the number of exercises.
        String runDurationValue = StringUtil.orgnizeTimeString(exerciseList.get(0).time, cxt);
        prompt = runDurationValue;
        return prompt;
    }
    
    public int getDuration(List<Exercise> exerciseList) {
        // Sums StringUtil.parseTime values, skipping null exercises and empty time strings. An
        // empty or null list gives 0.
        int totalTime = 0;
        try {
            if (exerciseList == null || exerciseList.size() <= 0) {
                return 0;
            }
            for (Exercise exercise : exerciseList) {
                if (exercise == null || TextUtils.isEmpty(exercise.time)) {
                    continue;
                }
                int exerciseTime = StringUtil.parseTime(exercise.time);
                totalTime += exerciseTime;
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return totalTime;
    }
    
    public String getRunName(String runType) {
        String runName = null;
        try {
            // Maps the same six one-letter codes as getStartPrompt to localized names. Any other
            // code, or a missing context, gives null.
            if (TextUtils.isEmpty(runType)) {
                return runName;
            }
            Context cxt = getContext();
            if (cxt == null) {
                return runName;
            }
            Resources res = cxt.getResources();
            switch (runType) {
            case "E":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_e));
                break;
            case "I":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_i));
                break;
            case "T":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_t));
                break;
            case "W":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_w));
                break;
            case "R":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_r));
                break;
            case "M":
                runName = (res == null ? null : res.getString(R.string.app_common_run_type_m));
                break;
            default:
                break;
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return runName;
    }
    
    public String getWalkPrompt(Context cxt, Exercise exercise) {
        // Non-null only for an exercise marked walk, and gives the walk label followed by its
        // formatted time.
        if (cxt == null || exercise == null || 1 != exercise.walk) {
            return null;
        }
        return cxt.getResources().getString(R.string.app_common_walk)
                + StringUtil.orgnizeTimeString(exercise.time, cxt);
    }
    
    /**
     * check whether the current exercise is about rest
     * @return
     */
    public boolean isRest() {
        // false when the cursor is past the last exercise, as well as for any non-rest exercise.
        boolean isRest = false;
        try {
            Exercise curExercise = getExercise(mCurrentPlan, mCurrentExercise);
            if (curExercise != null && 1 == curExercise.isRest) {
                isRest = true;                
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return isRest;
    }

    public int getmCurrentPlan() {
        // Live daily plan index, which can equal the plan count after the last exercise.
        return mCurrentPlan;
    }
}
