/*
 * Holds one plan-detail response as a tree of plain beans with no logic of their own. The top
 * level carries planId, errcode, one TrainDetailBaseBean of shared warm-up and stretch image and
 * page addresses, and a list of TrainPlanListBean entries. Each entry pairs a day title and the
 * current stage with a list of DailyTrainDetailsBean, and each of those lists its UnitPlanListBean
 * steps. Reading a step means walking getTrainPlanList, then getDailyTrainDetails, then
 * getUnitPlanList. Each level must be checked for null on the way, because no reference field is
 * set until its setter runs.
 */
package com.hp.run.activity.dao.model;

import java.util.List;

public class ModelPlanDetailListV3 {

    /**
     * Both planId and errcode are ints, so a model in which they are never set reads as 0, and a 0
     * that was set looks the same.
     */
    private int planId;
    /**
     * One shared set of warm-up and stretch image and page addresses for the whole plan; it stays
     * null until setTrainDetailBase runs.
     */
    private TrainDetailBaseBean trainDetailBase;
    private int errcode;
    /**
     * Null until setTrainPlanList runs; getTrainPlanList returns this same list object, not a
     * copy, so adding or removing entries through it changes this model.
     */
    private List<TrainPlanListBean> trainPlanList;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public TrainDetailBaseBean getTrainDetailBase() {
        return trainDetailBase;
    }

    public void setTrainDetailBase(TrainDetailBaseBean trainDetailBase) {
        this.trainDetailBase = trainDetailBase;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public List<TrainPlanListBean> getTrainPlanList() {
        return trainPlanList;
    }

    /**
     * Stores the given reference as is: null, an empty list and repeated entries are all accepted
     * without checks.
     */
    public void setTrainPlanList(List<TrainPlanListBean> trainPlanList) {
        this.trainPlanList = trainPlanList;
    }

    /**
     * Static nested class, so it is built with new ModelPlanDetailListV3.TrainDetailBaseBean() and
     * needs no enclosing instance; the same holds for every nested type in this file.
     */
    public static class TrainDetailBaseBean {

        /**
         * All five fields are plain Strings with no format check; an empty or null address is
         * stored and returned unchanged.
         */
        private String warmupBgImgUrl;
        private String stretchBgImgUrl;
        private String warmupIntroduceUrl;
        private String stretchIntroduceUrl;
        private String detailBgImg;

        public String getWarmupBgImgUrl() {
            return warmupBgImgUrl;
        }

        public void setWarmupBgImgUrl(String warmupBgImgUrl) {
            this.warmupBgImgUrl = warmupBgImgUrl;
        }

        public String getStretchBgImgUrl() {
            return stretchBgImgUrl;
        }

        public void setStretchBgImgUrl(String stretchBgImgUrl) {
            this.stretchBgImgUrl = stretchBgImgUrl;
        }

        public String getWarmupIntroduceUrl() {
            return warmupIntroduceUrl;
        }

        public void setWarmupIntroduceUrl(String warmupIntroduceUrl) {
            this.warmupIntroduceUrl = warmupIntroduceUrl;
        }

        public String getStretchIntroduceUrl() {
            return stretchIntroduceUrl;
        }

        public void setStretchIntroduceUrl(String stretchIntroduceUrl) {
            this.stretchIntroduceUrl = stretchIntroduceUrl;
        }

        public String getDetailBgImg() {
            return detailBgImg;
        }

        public void setDetailBgImg(String detailBgImg) {
            this.detailBgImg = detailBgImg;
        }
    }

    /**
     * One element of trainPlanList; its title, stage and detail list are separate references, so
     * any one may be null while the others are set.
     */
    public static class TrainPlanListBean {

        private DailyPlanTitleBean dailyPlanTitle;
        private CurrentStageInfoBean currentStageInfo;
        /**
         * Holds the day's sessions in list order; it stays null until setDailyTrainDetails runs.
         */
        private List<DailyTrainDetailsBean> dailyTrainDetails;

        public DailyPlanTitleBean getDailyPlanTitle() {
            return dailyPlanTitle;
        }

        public void setDailyPlanTitle(DailyPlanTitleBean dailyPlanTitle) {
            this.dailyPlanTitle = dailyPlanTitle;
        }

        public CurrentStageInfoBean getCurrentStageInfo() {
            return currentStageInfo;
        }

        public void setCurrentStageInfo(CurrentStageInfoBean currentStageInfo) {
            this.currentStageInfo = currentStageInfo;
        }

        public List<DailyTrainDetailsBean> getDailyTrainDetails() {
            return dailyTrainDetails;
        }

        public void setDailyTrainDetails(List<DailyTrainDetailsBean> dailyTrainDetails) {
            this.dailyTrainDetails = dailyTrainDetails;
        }

        /**
         * weekIndex and dayIndex are independent ints with no range check, so nothing here ties a
         * day index to a week or keeps either value positive.
         */
        public static class DailyPlanTitleBean {

            private int weekIndex;
            private int dayIndex;
            private String erveryDaytime;
            private String dayTrainTtile;
            /**
             * trainTime is an int here, while PlanDetailModel.PlanTitle keeps trainTime as a
             * String, so copying between the two needs an explicit conversion.
             */
            private int trainTime;
            /**
             * sugg and trainType are ints stored as given; their meaning is not checked or mapped
             * anywhere in this class.
             */
            private int sugg;
            private int trainType;

            public int getDayIndex() {
                return dayIndex;
            }

            public void setDayIndex(int dayIndex) {
                this.dayIndex = dayIndex;
            }

            public String getDayTrainTtile() {
                return dayTrainTtile;
            }

            public void setDayTrainTtile(String dayTrainTtile) {
                this.dayTrainTtile = dayTrainTtile;
            }

            public int getTrainTime() {
                return trainTime;
            }

            public void setTrainTime(int trainTime) {
                this.trainTime = trainTime;
            }

            public int getSugg() {
                return sugg;
            }

            public void setSugg(int sugg) {
                this.sugg = sugg;
            }

            public int getTrainType() {
                return trainType;
            }

            public void setTrainType(int trainType) {
                this.trainType = trainType;
            }

            public String getErveryDaytime() {
                return erveryDaytime;
            }

            public void setErveryDaytime(String erveryDaytime) {
                this.erveryDaytime = erveryDaytime;
            }

            public int getWeekIndex() {
                return weekIndex;
            }

            public void setWeekIndex(int weekIndex) {
                this.weekIndex = weekIndex;
            }
        }

        /**
         * weekIndexOfCurrentStage and totalWeeksOfCurrentStage are set separately, so nothing here
         * keeps the week index at or below the total; a pair such as 9 and 8 is stored as given.
         */
        public static class CurrentStageInfoBean {

            private int stageIndex;
            private String stageName;
            private int weekIndexOfCurrentStage;
            private int totalWeeksOfCurrentStage;
            /**
             * stageUnit is a free String, held apart from the numeric week fields and not combined
             * with them here.
             */
            private String stageUnit;
            private String leanVedioUrl;
            /**
             * Both address fields are Strings with no form check and stay null until their setters
             * run.
             */
            private String classRoomUrl;

            public int getStageIndex() {
                return stageIndex;
            }

            public void setStageIndex(int stageIndex) {
                this.stageIndex = stageIndex;
            }

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            public int getWeekIndexOfCurrentStage() {
                return weekIndexOfCurrentStage;
            }

            public void setWeekIndexOfCurrentStage(int weekIndexOfCurrentStage) {
                this.weekIndexOfCurrentStage = weekIndexOfCurrentStage;
            }

            public int getTotalWeeksOfCurrentStage() {
                return totalWeeksOfCurrentStage;
            }

            public void setTotalWeeksOfCurrentStage(int totalWeeksOfCurrentStage) {
                this.totalWeeksOfCurrentStage = totalWeeksOfCurrentStage;
            }

            public String getStageUnit() {
                return stageUnit;
            }

            public void setStageUnit(String stageUnit) {
                this.stageUnit = stageUnit;
            }

            public String getLeanVedioUrl() {
                return leanVedioUrl;
            }

            public void setLeanVedioUrl(String leanVedioUrl) {
                this.leanVedioUrl = leanVedioUrl;
            }

            public String getClassRoomUrl() {
                return classRoomUrl;
            }

            public void setClassRoomUrl(String classRoomUrl) {
                this.classRoomUrl = classRoomUrl;
            }
        }

        /**
         * A day's session: text fields describe it, totalAction and frequency are its only ints,
         * and unitPlanList carries its steps.
         */
        public static class DailyTrainDetailsBean {

            /**
             * dailyId is held as a String, matching PlanDetailModel.Plan and
             * PlanDetailList.DailyPlan, which also keep dailyId as text.
             */
            private String dailyId;
            private String runType;
            private String trainTitle;
            private String bgImg;
            private int totalAction;
            private String trainContent;
            private String runTypeBgImg;
            private String runTypeIntroduceUrl;
            /**
             * Null until setUnitPlanList runs; steps are read back in the order of this list.
             */
            private List<UnitPlanListBean> unitPlanList;
            /**
             * frequency defaults to 0 and is not checked against the size of unitPlanList or
             * against totalAction.
             */
            private int frequency;

            public String getDailyId() {
                return dailyId;
            }

            public void setDailyId(String dailyId) {
                this.dailyId = dailyId;
            }

            public String getRunType() {
                return runType;
            }

            public void setRunType(String runType) {
                this.runType = runType;
            }

            public String getRunTypeBgImg() {
                return runTypeBgImg;
            }

            public void setRunTypeBgImg(String runTypeBgImg) {
                this.runTypeBgImg = runTypeBgImg;
            }

            public int getFrequency() {
                return frequency;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            /**
             * Returns the stored list itself, so the caller shares it with this bean.
             */
            public List<UnitPlanListBean> getUnitPlanList() {
                return unitPlanList;
            }

            public void setUnitPlanList(List<UnitPlanListBean> unitPlanList) {
                this.unitPlanList = unitPlanList;
            }

            public String getTrainTitle() {
                return trainTitle;
            }

            public void setTrainTitle(String trainTitle) {
                this.trainTitle = trainTitle;
            }

            public String getBgImg() {
                return bgImg;
            }

            public void setBgImg(String bgImg) {
                this.bgImg = bgImg;
            }

            public int getTotalAction() {
                return totalAction;
            }

            public void setTotalAction(int totalAction) {
                this.totalAction = totalAction;
            }

            public String getTrainContent() {
                return trainContent;
            }

            public void setTrainContent(String trainContent) {
                this.trainContent = trainContent;
            }

            public String getRunTypeIntroduceUrl() {
                return runTypeIntroduceUrl;
            }

            public void setRunTypeIntroduceUrl(String runTypeIntroduceUrl) {
                this.runTypeIntroduceUrl = runTypeIntroduceUrl;
            }

            /**
             * One step of a session; time, paceReq and freqReq are free text, so their units and
             * format are not parsed or checked here.
             */
            public static class UnitPlanListBean {

                private String name;
                private String time;
                private String paceReq;
                private String freqReq;
                private String remark;
                /**
                 * isRest and walk are ints, so any value, not only 0 or 1, is stored and returned
                 * unchanged.
                 */
                private int isRest;
                private int walk;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getPaceReq() {
                    return paceReq;
                }

                public void setPaceReq(String paceReq) {
                    this.paceReq = paceReq;
                }

                public String getFreqReq() {
                    return freqReq;
                }

                public void setFreqReq(String freqReq) {
                    this.freqReq = freqReq;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public int getIsRest() {
                    return isRest;
                }

                public void setIsRest(int isRest) {
                    this.isRest = isRest;
                }

                public int getWalk() {
                    return walk;
                }

                public void setWalk(int walk) {
                    this.walk = walk;
                }
            }
        }
    }
}
