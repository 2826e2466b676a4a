/*
 * Click callbacks for a navigation bar with left, middle and right items.
 */
package com.hp.run.activity.listener;

public interface NavigationItemClickListener {
    void onLeftItemClicked();
    void onRightItemClicked();
    void onMiddleItemClicked();
}
