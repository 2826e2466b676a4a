/*
 * Holds one segment of a pace list with typed fields; unlike ModelPace, which keeps every value as
 * a string, isRest and time here are ints, and the example's type key has no field at all.
 */
package com.hp.run.activity.dao.model;

/**
 * 一条分段配速，即 EngineRun.getPaceString 写出的数组中的一项：
 * {"type": "1", "isRest": "1", "km": "2", "time": "700", "pace": "5'50''"}
 */
public class SubsectionStrModel {

    /**
     * 1 = 跑步，2 = 休息
     */
    private int isRest;
    /**
     * 第几公里（或第几段），最后不足1km的一段为 "n(<1km)"
     */
    private String km;
    /**
     * 累计时间（秒）
     */
    private int time;
    /**
     * Kept as formatted text such as 5'50''; no numeric value is derived from it here.
     */
    private String pace;

    public int getIsRest() {
        return isRest;
    }

    public void setIsRest(int isRest) {
        this.isRest = isRest;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }
}
