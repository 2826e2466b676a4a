/*
 * Plain data holder for one PLAN_TITLE row, read and written by planTitleDao. Its six fields are
 * boxed or String, so each can be null, which matches the DAO storing NULL for unset columns.
 * Getters and setters pass values through unchanged.
 */
package com.hp.run.activity.dao.entity;

public class planTitle {

    /**
     * Null before the first insert; planTitleDao.updateKeyAfterInsert then writes the row id
     * assigned by SQLite back here.
     */
    private Long id;
    private Integer dayIndex;
    private String dayTrainTtile;
    private String trainTime;
    private Integer sugg;
    private Integer trainType;

    public planTitle() {
    }

    public planTitle(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order 0 to 5 that planTitleDao.readEntity reads, so
     * reordering these parameters would shift every column into the wrong field.
     */
    public planTitle(Long id, Integer dayIndex, String dayTrainTtile, String trainTime, Integer sugg, Integer trainType) {
        this.id = id;
        this.dayIndex = dayIndex;
        this.dayTrainTtile = dayTrainTtile;
        this.trainTime = trainTime;
        this.sugg = sugg;
        this.trainType = trainType;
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

    public String getDayTrainTtile() {
        return dayTrainTtile;
    }

    public void setDayTrainTtile(String dayTrainTtile) {
        this.dayTrainTtile = dayTrainTtile;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public Integer getSugg() {
        return sugg;
    }

    public void setSugg(Integer sugg) {
        this.sugg = sugg;
    }

    public Integer getTrainType() {
        return trainType;
    }

    public void setTrainType(Integer trainType) {
        this.trainType = trainType;
    }

}
