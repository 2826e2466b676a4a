/*
 * Serializable plan-detail holder with day titles, a list of per-day plan lists, current stage
 * info and an error code. getPlanAtDay is the one method with logic; it picks a day's list by
 * zero-based index.
 */
package com.hp.run.activity.dao.model;

import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.io.Serializable;
import java.util.List;

public class PlanDetailModel implements Serializable {

    public static class PlanTitle implements Serializable {
        public int sugg; // 里程
        public int trainType; // 训练类型
        public int dayIndex; // 第几天
        public String dayTrainTtile;
        public String trainTime; // 跑步时间
        public String erveryDaytime; // 当前日期
    }

    public static class Plan implements Serializable {
        public String name;
        public String time;
        public String remark;
        public String dailyId;
        public int sugg; // 里程
        public int trainType; // 训练类型
    }

    public static class StageInfo implements Serializable {
        /**当前阶段名称**/
        public String stageName;
        /**本阶段的第几周**/
        public int weekIndexOfCurrentStage;
        /**本阶段共有多少周**/
        public int totalWeeksOfCurrentStage;
        /**显示单位*/
        public String stageUnit;
        /**视频地址*/
        public String leanVedioUrl;
    }

    public int planId;
    public List<PlanTitle> dailyPlanListTitles;
    public List<List<Plan>> newDailyPlanList;
    public StageInfo currentStageInfo;

    // 返回的错误码
    public int mErrorCode;

    /**
     * Returns null when no lists are set or _index is past the end, for example size 7 and index
     * 7; a negative index makes get throw, the catch passes that to ExceptionHandler.onException
     * and returns null as well, so callers must treat null as any of these cases.
     */
    public List<Plan> getPlanAtDay(int _index) {
	try {
	    if (newDailyPlanList == null)
		return null;
	    if (newDailyPlanList.size() <= _index)
		return null;
	    return newDailyPlanList.get(_index);
	} catch (Exception _e) {
	    ExceptionHandler.onException(_e);
	    return null;
	}
    }

    /**
     * mErrorCode has this getter but no setter; it is assigned only through the public field.
     */
    public int getmErrorCode() {
	return mErrorCode;
    }
}
