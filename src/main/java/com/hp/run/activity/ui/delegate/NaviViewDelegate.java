/*
 * Callbacks for taps on the left, right and middle navigation bar items.
 */
package com.hp.run.activity.ui.delegate;

/**
 * 导航栏事件回调
 */

public interface NaviViewDelegate extends BaseViewDelegate {
    void onLeftItemClick();
    void onRightItemClick();
    void onMiddleItemClick();
}
