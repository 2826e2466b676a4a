package com.hp.run.activity.ui.delegate;

/**
 * 加载视图
 */

public interface LoadingViewDelegate extends BaseViewDelegate {
    /**
     * 当圆形进度条被点击时
     */
    void onCircleProgressClick();
}
