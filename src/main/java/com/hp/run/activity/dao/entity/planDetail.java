/*
 * Holds one row of the PLAN_DETAIL table as plain fields with getters and setters. planDetailDao
 * builds it with the full constructor when loading and reads it through the getters when saving.
 */
package com.hp.run.activity.dao.entity;

/**
 * Entity for table PLAN_DETAIL: one day of the downloaded plan.
 */
public class planDetail {

    /**
     * Null until the row is inserted; planDetailDao then sets it to the new row id.
     */
    private Long id;
    /**
     * A boxed Integer, so a missing value is stored and read back as NULL rather than 0.
     */
    private Integer dayIndex;
    private String dailyId;
    private String name;
    private String time;
    private Integer sugg;
    private String remark;

    public planDetail() {
    }

    public planDetail(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the table's column order, which planDetailDao.readEntity relies on
     * when it calls this constructor positionally.
     */
    public planDetail(Long id, Integer dayIndex, String dailyId, String name, String time, Integer sugg, String remark) {
        this.id = id;
        this.dayIndex = dayIndex;
        this.dailyId = dailyId;
        this.name = name;
        this.time = time;
        this.sugg = sugg;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(Integer dayIndex) {
        this.dayIndex = dayIndex;
    }

    public String getDailyId() {
        return dailyId;
    }

    public void setDailyId(String dailyId) {
        this.dailyId = dailyId;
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

    public Integer getSugg() {
        return sugg;
    }

    public void setSugg(Integer sugg) {
        this.sugg = sugg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
