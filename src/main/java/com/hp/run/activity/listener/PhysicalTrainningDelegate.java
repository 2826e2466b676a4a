/*
 * Delegate that a physical training screen implements, so training logic can push timer counts,
 * progress sections, the current training category, the total time, and finish or submit-failure
 * events to it. It extends BaseDelegate.
 */
package com.hp.run.activity.listener;

import com.hp.run.activity.engine.delegate.BaseDelegate;
import com.hp.run.activity.model.Section;

import java.util.List;

/**
 * 体力测试界面代理
 */
public interface PhysicalTrainningDelegate extends BaseDelegate{
    void count(int second, int waveTime);
    void onFinishExercise();
    void countTime(int second);
    void onUpdateProgressData(List<Section> mSections, long t4);
    void updateTrain(String categoryName, String categoryDetail);
    void onSubmitRecordFailure();
    void setTotalTime(int totalTime);
}
