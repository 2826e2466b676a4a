/*
 * Holds the state of the user's running plan on top of the fields HttpResponseModel supplies, and
 * can be stored or passed wherever Serializable is required. Almost every member is a plain
 * get/set pair over one field. Two int flags are also turned into booleans for callers.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;

/**
 * @ Description：跑步计划
 */

public class PlanModel extends HttpResponseModel implements Serializable {
    protected int mPlanType;                    //计划类型
    protected String mPlanName;                 //计划名字
    protected int mCurrentWeek;                 //当前周次
    protected int mTotalWeeks;                  //总周次
    protected String mLastTrainDate;            //最近一次训练时间
    protected int mHasEnabledPlan;              //1：启用了，0：没有启用
    protected int mFinishPlan;        //1：已完成  0：未完成
    /**
     * Two independent counts; this class derives nothing from them, such as a ratio or a remaining
     * number of days.
     */
    protected int executeDays;
    protected int totalDays;
    protected int target;    //目标
    protected String mBgImg;

    public int getExecuteDays() {
        return executeDays;
    }

    public void setExecuteDays(int executeDays) {
        this.executeDays = executeDays;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    /**
     * Accessor names keep the field's m prefix, as in getmFinishPlan rather than getFinishPlan.
     * Any code that derives property names from getter names sees the prefixed form.
     */
    public int getmFinishPlan() {
        return mFinishPlan;
    }

    public void setmFinishPlan(int mFinishPlan) {
        this.mFinishPlan = mFinishPlan;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getmPlanType() {
        return mPlanType;
    }

    public void setmPlanType(int mPlanType) {
        this.mPlanType = mPlanType;
    }

    public String getmPlanName() {
        return mPlanName;
    }

    public void setmPlanName(String mPlanName) {
        this.mPlanName = mPlanName;
    }

    public int getmCurrentWeek() {
        return mCurrentWeek;
    }

    public void setmCurrentWeek(int mCurrentWeek) {
        this.mCurrentWeek = mCurrentWeek;
    }

    public int getmTotalWeeks() {
        return mTotalWeeks;
    }

    public void setmTotalWeeks(int mTotalWeeks) {
        this.mTotalWeeks = mTotalWeeks;
    }

    public String getmLastTrainDate() {
        return mLastTrainDate;
    }

    public void setmLastTrainDate(String mLastTrainDate) {
        this.mLastTrainDate = mLastTrainDate;
    }

    public int getmHasEnabledPlan() {
        return mHasEnabledPlan;
    }

    public void setmHasEnabledPlan(int mHasEnabledPlan) {
        this.mHasEnabledPlan = mHasEnabledPlan;
    }

    /**
     * True only for exactly 1. Zero, and any other value such as 2 or -1, counts as not enabled.
     */
    public boolean isPlanEnabled() {
        return 1 == mHasEnabledPlan;
    }

    /**
     * Same rule as isPlanEnabled: only 1 means finished, so 2 reads as unfinished.
     */
    public boolean isPlanFinished() {
        return 1 == mFinishPlan;
    }

    public String getmBgImg() {
        return mBgImg;
    }

    public void setmBgImg(String mBgImg) {
        this.mBgImg = mBgImg;
    }
}
