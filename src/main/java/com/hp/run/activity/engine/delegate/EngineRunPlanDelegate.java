/*
 * Run plan callbacks: per-stage run info, the record upload result, and warm-up and stretch
 * exercise fetches.
 */
package com.hp.run.activity.engine.delegate;

import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.model.Section;

import java.util.ArrayList;

public interface EngineRunPlanDelegate extends BaseDelegate {
    /**
     * Stage times, exercise names and sections come as separate lists, along with an int array
     * named header.
     */
    public void onRunInfoGet(ArrayList<String> _stageTime,
                             ArrayList<String> _stageExerciseName,
                             ArrayList<Section> _stageSection,
                             int[] header);

    public void onUploadRecordSucceed();

    public void onUploadRecordFailure();

    public void onGetWarmUpSucceed(ExerciseModel _exercise);

    public void onGetWarmUpFailed();

    public void onGetStretchSucceed(ExerciseModel _exercise);

    public void onGetStretchFailed();
}
