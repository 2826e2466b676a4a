/*
 * Public-field holder for a plan's stage breakdown: heading data for the whole plan, then a list
 * of stages, each with its own list of training summaries. It has no methods; callers read and
 * write the fields directly.
 */
package com.hp.run.activity.dao.model;

import java.io.Serializable;
import java.util.List;

public class PlanStagesModel {
    public String stageTitle;
    public String detailBgImg;
    public String stageAttr;
    public int target;
    public String classRoomUrl;
    public String leanVedioUrl;
    public int errcode;
    public List<StageItem> stageDetails;

    public static class StageItem {

        public String stageDescription;
        public int stageIndex;
        public String stageName;
        public List<StageSummary> stageSummaries;
        public String stageUnit;
        public int stageWeeks;
    }


    /**
     * Only this nested class implements Serializable.
     */
    public static class StageSummary implements Serializable{
        public String trainItemName;
        public String trainType;
        public String runTypeIntroduceUrl;
        public String bgImg;
        public int trainTime;
        public String timeUnit;
    }
}
