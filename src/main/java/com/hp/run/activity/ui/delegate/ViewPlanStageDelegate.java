/*
 * Callback for a tap on the class button in the plan stage view.
 */
package com.hp.run.activity.ui.delegate;

/**
 * 运动计划，周间表展现层
 */

public interface ViewPlanStageDelegate extends BaseViewDelegate {
    void onClassButtonClick();
}
