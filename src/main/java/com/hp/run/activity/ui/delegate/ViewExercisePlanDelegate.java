package com.hp.run.activity.ui.delegate;

/**
 * 我的运动内表
 */

public interface ViewExercisePlanDelegate extends BaseViewDelegate {
}
