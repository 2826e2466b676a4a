/*
 * Plain data object for one stored exercise record, holding its key, owner, plan links, measured
 * results and several serialized strings. It only carries values: two constructors fill every
 * field, with or without the key, and each field has a plain getter and setter with no checks or
 * conversions.
 */
package com.hp.run.activity.dao.entity;

/**
 * 活动记录
 *
 */
public class ExerciseRecord {
    /**
     * Nullable key, which stays null when a constructor without an id is used.
     */
    private Long id;
    private Integer isSubmit; // 是否提交
    /**
     * recordType, recordTime and userId are primitives, so they are 0 after the no-argument
     * constructor and can never be null, unlike the boxed Integer and Double fields.
     */
    private int recordType; // 运动类型
    private Integer recordId; // 记录id
    private String recordName; // 记录的名字
    private long recordTime; // 记录时间
    private long userId; // 用户id
    private Integer plan; // 是否是计划模式
    private Integer planId;//活动从属计划天id
    private Integer planComp;//活动从属完整计划id
    private String dailyId; //活动从属计划每天的id
    /**
     * A boxed Double, so a record can have no distance at all.
     */
    private Double distance; // 距离
    private String time; // 锻炼时间
    private String pace; // 配速
    private String freq; // 频率
    private String warmUp; //准备活动
    private String stretching; // 拉伸运动
    /**
     * Each is kept as a single string; this class does not parse or check its format.
     */
    private String contrailStr; //轨迹
    private String subsectionStr;//分段时间
    private String runType; //活动类型
    private String requirePace; //要求配速
    private String kanBanId;//看板id
    private String result;//结果状态

    /**
     * Leaves every reference field null and the primitives at 0.
     */
    public ExerciseRecord() {
    }

    public ExerciseRecord(Long id) {
        this.id = id;
    }

    /**
     * Full constructor whose parameters follow the field declaration order; many neighbours are
     * Strings, so swapping two of them still compiles and quietly stores values in the wrong
     * fields.
     */
    public ExerciseRecord(Long id, Integer isSubmit, int recordType, Integer recordId, String recordName, long recordTime, long userId, Integer plan,
                          Integer planId, Integer planComp, String dailyId, Double distance, String time, String pace, String freq, String warmUp,
                          String stretching, String contrailStr, String subsectionStr, String runType, String requirePace, String kanBanId, String result) {
        this.id = id;
        this.isSubmit = isSubmit;
        this.recordType = recordType;
        this.recordId = recordId;
        this.recordName = recordName;
        this.recordTime = recordTime;
        this.userId = userId;
        this.plan = plan;
        this.planId = planId;
        this.planComp = planComp;
        this.dailyId = dailyId;
        this.distance = distance;
        this.time = time;
        this.pace = pace;
        this.freq = freq;
        this.warmUp = warmUp;
        this.stretching = stretching;
        this.contrailStr = contrailStr;
        this.subsectionStr = subsectionStr;
        this.runType = runType;
        this.requirePace = requirePace;
        this.kanBanId = kanBanId;
        this.result = result;
    }

    /**
     * The same as the full constructor but without the id, which stays null.
     */
    public ExerciseRecord(Integer isSubmit, int recordType, Integer recordId, String recordName, long recordTime, long userId, Integer plan, Integer planId,
                          Integer planComp, String dailyId, Double distance, String time, String pace, String freq, String warmUp, String stretching, String contrailStr,
                          String subsectionStr, String runType, String requirePace, String kanBanId, String result) {
        this.isSubmit = isSubmit;
        this.recordType = recordType;
        this.recordId = recordId;
        this.recordName = recordName;
        this.recordTime = recordTime;
        this.userId = userId;
        this.plan = plan;
        this.planId = planId;
        this.planComp = planComp;
        this.dailyId = dailyId;
        this.distance = distance;
        this.time = time;
        this.pace = pace;
        this.freq = freq;
        this.warmUp = warmUp;
        this.stretching = stretching;
        this.contrailStr = contrailStr;
        this.subsectionStr = subsectionStr;
        this.runType = runType;
        this.requirePace = requirePace;
        this.kanBanId = kanBanId;
        this.result = result;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * May return null; unboxing the result into an int throws NullPointerException.
     */
    public Integer getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(Integer isSubmit) {
        this.isSubmit = isSubmit;
    }

    /**
     * Returns a primitive, so callers get 0 rather than null when nothing was set.
     */
    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * May be null when no record id was given.
     */
    public Integer getRecordId() {
        return recordId;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Boxed like isSubmit, so a null check is needed before treating it as a number.
     */
    public Integer getPlan() {
        return plan;
    }

    public void setPlan(Integer plan) {
        this.plan = plan;
    }
    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public Integer getPlanComp() {
        return planComp;
    }

    public void setPlanComp(Integer planComp) {
        this.planComp = planComp;
    }

    public String getDailyId() {
        return dailyId;
    }

    public void setDailyId(String dailyId) {
        this.dailyId = dailyId;
    }

    /**
     * Null when no distance was set; unboxing it into a double throws.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String getWarmUp() {
        return warmUp;
    }

    public void setWarmUp(String warmUp) {
        this.warmUp = warmUp;
    }

    public String getStretching() {
        return stretching;
    }

    public void setStretching(String stretching) {
        this.stretching = stretching;
    }

    public String getContrailStr() {
        return contrailStr;
    }

    public void setContrailStr(String contrailStr) {
        this.contrailStr = contrailStr;
    }

    public String getSubsectionStr() {
        return subsectionStr;
    }

    public void setSubsectionStr(String subsectionStr) {
        this.subsectionStr = subsectionStr;
    }

    public String getRunType() {
        return runType;
    }

    public void setRunType(String runType) {
        this.runType = runType;
    }

    /**
     * Held as text, like pace; nothing in this class compares the two.
     */
    public String getRequirePace() {
        return requirePace;
    }

    public void setRequirePace(String requirePace) {
        this.requirePace = requirePace;
    }

    public String getKanBanId() {
        return kanBanId;
    }

    public void setKanBanId(String kanBanId) {
        this.kanBanId = kanBanId;
    }

    /**
     * Free text, with no set of allowed values enforced here.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
