/*
 * Stores a snapshot of the current training plan in the plan preference file through SpBase, with
 * one fixed key per field. setPlanInfo copies a parsed PlanModel in, and each getter reads one
 * field back. When nothing was stored, the getters return false, null or 0.
 */
package com.hp.run.activity.dao;

import android.content.SharedPreferences;

import com.hp.run.activity.app.AppUtils;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * 训练计划数据管理存储对象。
 */
public class SpPlan extends SpBase {

    protected static SpPlan mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object afterward; the private
     * constructor prevents other instances.
     */
    public static SpPlan getSharedInstance() {
        try {

            if (mInstance == null) {
                mInstance = new SpPlan();
            }

            return mInstance;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    private SpPlan() {

    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        // This choice ties every inherited helper, and clear(), to the plan file.
        return AppUtils.getSharedPreferencePlan();
    }

    /**
     * A null plan leaves the stored values untouched. Only seven fields are written: plan type,
     * finish state, total days and execute days are not kept. Each setter commits on its own, so a
     * failure partway can leave a mix of old and new values.
     */
    public void setPlanInfo(PlanModel _plan) {
        if (_plan == null) {
            return;
        }
        setPlanCustomized(_plan.isPlanEnabled());
        setPlanName(_plan.getmPlanName());
        setPlanBg(_plan.getmBgImg());
        setPlanTarget(_plan.getTarget());
        setPlanCurrentWeek(_plan.getmCurrentWeek());
        setPlanWeekCount(_plan.getmTotalWeeks());
        setLastExercise(_plan.getmLastTrainDate());
    }

    /**
     * 获取计划是否开始。
     */
    public boolean isPlanCustomized() {
        // Returns false until a plan has been saved or after clear().
        return getBoolean("sp_key_plan_plan_customized");
    }

    /**
     * 设置计划是否开始。
     */
    public void setPlanCustomized(boolean _customized) {
        putBoolean("sp_key_plan_plan_customized", _customized);
    }

    /**
     * 获取计划名。
     */
    public String getPlanName() {
        return getString("sp_key_plan_plan_name");
    }

    /**
     * 设置计划名称。
     */
    public void setPlanName(String _planName) {
        putString("sp_key_plan_plan_name", _planName);
    }

    /**
     * 获取计划背景图。
     */
    public String getPlanBg() {
        return getString("sp_key_plan_plan_bg");
    }

    /**
     * 设置计划的背景图。
     */
    public void setPlanBg(String _planBg) {
        putString("sp_key_plan_plan_bg", _planBg);
    }

    /**
     * 获取训练目标编号。
     */
    public int getPlanTarget() {
        // Returns 0 both for a stored target of 0 and when no target was ever stored.
        return getInt("sp_key_plan_plan_target");
    }

    /**
     * 设置训练目标编号。
     */
    public void setPlanTarget(int _target) {
        putInt("sp_key_plan_plan_target", _target);
    }

    /**
     * 获取计划当前周数。
     */
    public int getPlanCurrentWeek() {
        return getInt("sp_key_plan_current_week");
    }

    /**
     * 设置计划当前周数。
     */
    public void setPlanCurrentWeek(int _weekIndex) {
        putInt("sp_key_plan_current_week", _weekIndex);
    }

    /**
     * 获取计划的总周数。
     */
    public int getPlanWeekCount() {
        return getInt("sp_key_plan_total_week");
    }

    /**
     * 设置计划的总周数。
     */
    public void setPlanWeekCount(int _weekCount) {
        putInt("sp_key_plan_total_week", _weekCount);
    }

    /**
     * 获取最后一次锻炼时间。
     */
    public String getLastExercise() {
        return getString("sp_key_plan_last_exercise");
    }

    /**
     * 设置最后一次锻炼时间。
     */
    public void setLastExercise(String _lastExercise) {
        putString("sp_key_plan_last_exercise", _lastExercise);
    }

}
