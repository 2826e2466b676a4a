/*
 * Serializable tree of daily plans: dailyPlanList holds DailyPlan entries, each with its list of
 * Exercise steps, plus two shared background image addresses.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class PlanDetailList implements Serializable {

    public static class Exercise implements Serializable {
        public String name;
        public String time;
        public String paceReq;
        public String freqReq;
        public String remark;
        public int isRest;
        public int walk;
    }

    public static class DailyPlan implements Serializable {
        public String dailyId;
        public String runType;
        /**
         * warmupId and stretchingId are ints, so a plan that lacks them reads 0.
         */
        public int warmupId;
        public int stretchingId;
        public String runTypeBgImg;
        public List<Exercise> unitPlanList;
    }

    public List<DailyPlan> dailyPlanList;
    /**热身运动背景图片地址*/
    public String warmupBgImgUrl;
    /**拉伸运动背景图片地址*/
    public String stretchBgImgUrl;
}
