/*
 * Holds one pace entry with every value, numeric ones included, kept as a string, unlike
 * SubsectionStrModel, which types isRest and time as ints.
 */
package com.hp.run.activity.model;

/**
 * 一条配速记录，由 EngineRun.getPaceString 写成 {"type","isRest","km","time","pace"}
 */
public class ModelPace {

    /**
     * "1" = 按距离记录，"2" = 按阶段记录
     */
    protected String type;
    /**
     * "1" = 跑步，"2" = 休息
     */
    protected String isRest;
    /**
     * 第几条记录（按距离记录时即第几公里），写出时的键为 km
     */
    protected String distance;
    /**
     * 累计运动时间（秒）
     */
    protected String time;
    /**
     * Formatted pace text such as 5'50''; no arithmetic is done on it in this class.
     */
    protected String pace;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsRest() {
        return isRest;
    }

    public void setIsRest(String isRest) {
        this.isRest = isRest;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored string unchanged; turning it into seconds is left to the caller.
     */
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
}
