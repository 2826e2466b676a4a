/*
 * Defines the two menu sections; MenuManager uses each constant's title as the tag of that
 * section's fragment.
 */
package com.hp.run.activity.activity.Utils;

public enum MenuType {
    MenuTypeExercise("MenuTypeExercise"), MenuTypeMine("MenuTypeMine");

    private String mMenuTitle;

    MenuType(String title) {
        mMenuTitle = title;
    }

    public String getmMenuTitle() {
        return mMenuTitle;
    }
}
