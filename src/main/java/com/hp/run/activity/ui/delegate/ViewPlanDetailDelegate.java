/*
 * Callback for a tap on the class button in the plan detail view.
 */
package com.hp.run.activity.ui.delegate;

/**
 * 运动计划，内表适配器
 */

public interface ViewPlanDetailDelegate extends BaseViewDelegate {
    void onClassButtonClick();
}
