/*
 * Holds a training plan's detail in memory and moves it between Android components inside a
 * Parcel. The root object carries a plan id, an error code, a base bean with two background image
 * URLs, a list of per-day title rows and a list of per-day summaries. Each summary holds a
 * current-stage bean and a list of training details, and each training detail holds a list of
 * exercises. Writing runs top-down through each writeToParcel. Each class's protected Parcel
 * constructor reads the same values back in the same order, and the framework reaches that
 * constructor through the class's static CREATOR.
 */
package com.hp.run.activity.dao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanListWithDetail implements Parcelable {

    /**
     * Written with writeParcelable, so a null value is recorded as null and read back as null.
     */
    private TrainDetailBaseBean trainDetailBase;
    /**
     * Carried as a plain int through the parcel; nothing in this class interprets its value.
     */
    private int errcode;
    /**
     * This field and the next are public and also have accessors, so callers may replace or mutate
     * the lists directly. The getters return these same list objects, not copies.
     */
    public List<DailyPlanListTitlesBean> dailyPlanListTitles;
    public List<DailyPlanSummariesBean> dailyPlanSummaries;
    /**
     * First value in the parcel, followed by errcode; see writeToParcel below.
     */
    private int planId;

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

    public List<DailyPlanListTitlesBean> getDailyPlanListTitles() {
        return dailyPlanListTitles;
    }

    public void setDailyPlanListTitles(List<DailyPlanListTitlesBean> dailyPlanListTitles) {
        this.dailyPlanListTitles = dailyPlanListTitles;
    }

    public List<DailyPlanSummariesBean> getDailyPlanSummaries() {
        return dailyPlanSummaries;
    }

    public void setDailyPlanSummaries(List<DailyPlanSummariesBean> dailyPlanSummaries) {
        this.dailyPlanSummaries = dailyPlanSummaries;
    }

    /**
     * Two strings, written and read in the same order: warm-up URL, then stretch URL. Changing the
     * order on only one side would silently swap the two values after a round trip.
     */
    public static class TrainDetailBaseBean implements Parcelable {

        private String warmupBgImgUrl;
        private String stretchBgImgUrl;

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

        @Override
        public int describeContents() {
            // Zero because no field holds a file descriptor; every class in this file returns the
            // same value.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.warmupBgImgUrl);
            dest.writeString(this.stretchBgImgUrl);
        }

        public TrainDetailBaseBean() {
        }

        protected TrainDetailBaseBean(Parcel in) {
            this.warmupBgImgUrl = in.readString();
            this.stretchBgImgUrl = in.readString();
        }

        /**
         * Parcelable requires a public static field with exactly this name. readParcelable and
         * readList look it up by name to rebuild the object, so renaming it breaks unparceling.
         */
        public static final Creator<TrainDetailBaseBean> CREATOR = new Creator<TrainDetailBaseBean>() {
            @Override
            public TrainDetailBaseBean createFromParcel(Parcel source) {
                return new TrainDetailBaseBean(source);
            }

            @Override
            public TrainDetailBaseBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new TrainDetailBaseBean[size];
            }
        };
    }

    /**
     * One row per day: five ints (day index, training time, sugg, training type, week index) and
     * two strings.
     */
    public static class DailyPlanListTitlesBean implements Parcelable {

        private int dayIndex;
        private String erveryDaytime;
        private String dayTrainTtile;
        private int trainTime;
        private int sugg;
        private int trainType;
        private int weekIndex;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the field declaration order: dayIndex, dayTrainTtile,
            // trainTime, sugg, trainType, erveryDaytime, weekIndex. The Parcel constructor reads
            // exactly this sequence. A new field must be added at the same position on both sides,
            // or every later value is read from the wrong slot.
            dest.writeInt(this.dayIndex);
            dest.writeString(this.dayTrainTtile);
            dest.writeInt(this.trainTime);
            dest.writeInt(this.sugg);
            dest.writeInt(this.trainType);
            dest.writeString(this.erveryDaytime);
            dest.writeInt(this.weekIndex);
        }

        public DailyPlanListTitlesBean() {
        }

        /**
         * Mirrors writeToParcel read for read; reading a string where an int was written would
         * misalign everything after it.
         */
        protected DailyPlanListTitlesBean(Parcel in) {
            this.dayIndex = in.readInt();
            this.dayTrainTtile = in.readString();
            this.trainTime = in.readInt();
            this.sugg = in.readInt();
            this.trainType = in.readInt();
            this.erveryDaytime = in.readString();
            this.weekIndex = in.readInt();
        }

        public static final Creator<DailyPlanListTitlesBean> CREATOR = new Creator<DailyPlanListTitlesBean>() {
            @Override
            public DailyPlanListTitlesBean createFromParcel(Parcel source) {
                return new DailyPlanListTitlesBean(source);
            }

            @Override
            public DailyPlanListTitlesBean[] newArray(int size) {
                return new DailyPlanListTitlesBean[size];
            }
        };
    }

    /**
     * A day's summary: the stage the plan is in, plus the list of training items for that day.
     */
    public static class DailyPlanSummariesBean implements Parcelable {

        private CurrentStageInfoBean currentStageInfo;
        private List<TrainDetailsBean> trainDetails;

        public CurrentStageInfoBean getCurrentStageInfo() {
            return currentStageInfo;
        }

        public void setCurrentStageInfo(CurrentStageInfoBean currentStageInfo) {
            this.currentStageInfo = currentStageInfo;
        }

        public List<TrainDetailsBean> getTrainDetails() {
            return trainDetails;
        }

        public void setTrainDetails(List<TrainDetailsBean> trainDetails) {
            this.trainDetails = trainDetails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the bean's class name before its contents, so readParcelable
            // can find CurrentStageInfoBean.CREATOR. The flags received here are passed down
            // unchanged.
            dest.writeParcelable(this.currentStageInfo, flags);
            // writeList stores the size and then each element with a type tag, so each
            // TrainDetailsBean goes through its own writeToParcel.
            dest.writeList(this.trainDetails);
        }

        public DailyPlanSummariesBean() {
        }

        protected DailyPlanSummariesBean(Parcel in) {
            // Passing CurrentStageInfoBean's class loader lets the reader resolve the class name
            // written by writeParcelable.
            this.currentStageInfo = in.readParcelable(CurrentStageInfoBean.class.getClassLoader());
            // A fresh list is created before readList appends into it, so after unparceling
            // trainDetails is never null.
            this.trainDetails = new ArrayList<TrainDetailsBean>();
            in.readList(this.trainDetails, TrainDetailsBean.class.getClassLoader());
        }

        public static final Creator<DailyPlanSummariesBean> CREATOR = new Creator<DailyPlanSummariesBean>() {
            @Override
            public DailyPlanSummariesBean createFromParcel(Parcel source) {
                return new DailyPlanSummariesBean(source);
            }

            @Override
            public DailyPlanSummariesBean[] newArray(int size) {
                return new DailyPlanSummariesBean[size];
            }
        };

        /**
         * Where the plan stands in its current stage. It holds three ints (stage index, week
         * within the stage, total weeks of the stage) and three strings (stage name, unit, video
         * URL).
         */
        public static class CurrentStageInfoBean implements Parcelable {

            private int stageIndex;
            private String stageName;
            private int weekIndexOfCurrentStage;
            private int totalWeeksOfCurrentStage;
            private String stageUnit;
            private String leanVedioUrl;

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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Ints and strings are interleaved in this exact order. The constructor below
                // reads the same sequence, so both sides must change together.
                dest.writeInt(this.stageIndex);
                dest.writeString(this.stageName);
                dest.writeInt(this.weekIndexOfCurrentStage);
                dest.writeInt(this.totalWeeksOfCurrentStage);
                dest.writeString(this.stageUnit);
                dest.writeString(this.leanVedioUrl);
            }

            public CurrentStageInfoBean() {
            }

            protected CurrentStageInfoBean(Parcel in) {
                this.stageIndex = in.readInt();
                this.stageName = in.readString();
                this.weekIndexOfCurrentStage = in.readInt();
                this.totalWeeksOfCurrentStage = in.readInt();
                this.stageUnit = in.readString();
                this.leanVedioUrl = in.readString();
            }

            public static final Creator<CurrentStageInfoBean> CREATOR = new Creator<CurrentStageInfoBean>() {
                @Override
                public CurrentStageInfoBean createFromParcel(Parcel source) {
                    return new CurrentStageInfoBean(source);
                }

                @Override
                public CurrentStageInfoBean[] newArray(int size) {
                    return new CurrentStageInfoBean[size];
                }
            };
        }

        /**
         * One training item of a day, with its exercises kept as a list of Serializable Exercise
         * objects.
         */
        public static class TrainDetailsBean implements Parcelable {

            private String trainTitle;
            private String dailyId;
            private String bgImg;
            private int totalAction;
            private String trainContent;
            private int frequency;
            private String runType;
            private String runTypeBgImg;
            /**
             * Package-private, unlike the other fields, so classes in this package can reach the
             * list without the accessors.
             */
            List<Exercise> unitPlanList;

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

            public String getDailyId() {
                return dailyId;
            }

            public void setDailyId(String dailyId) {
                this.dailyId = dailyId;
            }

            /**
             * runType and runTypeBgImg have getters but no setters. Within this class, only the
             * Parcel constructor assigns them.
             */
            public String getRunType() {
                return runType;
            }

            public String getRunTypeBgImg() {
                return runTypeBgImg;
            }

            public int getFrequency() {
                return frequency;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public List<Exercise> getUnitPlanList() {
                return unitPlanList;
            }

            public void setUnitPlanList(List<Exercise> unitPlanList) {
                this.unitPlanList = unitPlanList;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // dailyId is written first even though it is declared second; the constructor
                // reads it first as well.
                dest.writeString(this.dailyId);
                dest.writeString(this.trainTitle);
                dest.writeString(this.bgImg);
                dest.writeInt(this.totalAction);
                dest.writeString(this.trainContent);
                dest.writeInt(this.frequency);
                dest.writeString(this.runType);
                dest.writeString(this.runTypeBgImg);
                // Exercise is Serializable rather than Parcelable, so writeList stores each
                // element through Java serialization. Every field type reachable from Exercise
                // must therefore stay Serializable.
                dest.writeList(this.unitPlanList);
            }

            public TrainDetailsBean() {
            }

            protected TrainDetailsBean(Parcel in) {
                this.dailyId = in.readString();
                this.trainTitle = in.readString();
                this.bgImg = in.readString();
                this.totalAction = in.readInt();
                this.trainContent = in.readString();
                this.frequency = in.readInt();
                this.runType = in.readString();
                this.runTypeBgImg = in.readString();
                // Allocated before readList fills it, so unitPlanList is non-null after
                // unparceling. Exercise's class loader resolves the serialized elements.
                this.unitPlanList = new ArrayList<Exercise>();
                in.readList(this.unitPlanList, Exercise.class.getClassLoader());
            }

            public static final Creator<TrainDetailsBean> CREATOR = new Creator<TrainDetailsBean>() {
                @Override
                public TrainDetailsBean createFromParcel(Parcel source) {
                    return new TrainDetailsBean(source);
                }

                @Override
                public TrainDetailsBean[] newArray(int size) {
                    return new TrainDetailsBean[size];
                }
            };

            /**
             * A plain serializable record of one step of a training item. isRest and walk are ints
             * whose values this class does not define, and time, paceReq and freqReq are stored as
             * strings with no parsing here. The fields are public as well as wrapped by accessors.
             */
            public static class Exercise implements Serializable {

                public int isRest;
                public int walk;
                public String name;
                public String time;
                public String paceReq;
                public String freqReq;
                public String remark;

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
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // planId and errcode come first, then the base bean, then the title list, then the summary
        // list. The constructor below must read in exactly this order.
        dest.writeInt(this.planId);
        dest.writeInt(this.errcode);
        dest.writeParcelable(this.trainDetailBase, flags);
        // Each title row and summary is written with its class name, so reading needs the matching
        // class loaders passed to readList.
        dest.writeList(this.dailyPlanListTitles);
        dest.writeList(this.dailyPlanSummaries);
    }

    /**
     * Leaves every int at 0 and every reference, including both lists, at null; callers fill the
     * object with the setters.
     */
    public PlanListWithDetail() {
    }

    /**
     * Restores the fields in writeToParcel order. Both lists are allocated here before readList
     * appends into them, so they are non-null after unparceling, unlike after the no-argument
     * constructor.
     */
    protected PlanListWithDetail(Parcel in) {
        this.planId = in.readInt();
        this.errcode = in.readInt();
        this.trainDetailBase = in.readParcelable(TrainDetailBaseBean.class.getClassLoader());
        this.dailyPlanListTitles = new ArrayList<DailyPlanListTitlesBean>();
        in.readList(this.dailyPlanListTitles, DailyPlanListTitlesBean.class.getClassLoader());
        this.dailyPlanSummaries = new ArrayList<DailyPlanSummariesBean>();
        in.readList(this.dailyPlanSummaries, DailyPlanSummariesBean.class.getClassLoader());
    }

    /**
     * Entry point used by Intent extras and Bundle reads to rebuild the root object from a Parcel.
     */
    public static final Creator<PlanListWithDetail> CREATOR = new Creator<PlanListWithDetail>() {
        @Override
        public PlanListWithDetail createFromParcel(Parcel source) {
            return new PlanListWithDetail(source);
        }

        @Override
        public PlanListWithDetail[] newArray(int size) {
            return new PlanListWithDetail[size];
        }
    };
}
