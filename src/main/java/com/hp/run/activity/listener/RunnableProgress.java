/*
 * Runnable base carrying a current and maximum progress pair, so that a subclass's run can read
 * values set before it executes. The fields are package-private, so classes in this package can
 * also reach them without the getters.
 */
package com.hp.run.activity.listener;

public abstract class RunnableProgress implements Runnable {
    int mCurrentProgress;
    int mMaxProgress;

    public int getmCurrentProgress() {
        return mCurrentProgress;
    }
    public void setmCurrentProgress(int mCurrentProgress) {
        this.mCurrentProgress = mCurrentProgress;
    }
    public int getmMaxProgress() {
        return mMaxProgress;
    }
    public void setmMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }
}
