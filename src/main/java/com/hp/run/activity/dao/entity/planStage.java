/*
 * Plain data holder for one stage: an id, a stage name and unit, a video URL, and two week
 * counters. Every field is a boxed number or a String and reads as null until a constructor or
 * setter fills it. Getters and setters pass values through unchanged.
 */
package com.hp.run.activity.dao.entity;

public class planStage {

    private Long id;
    private String stageName;
    /**
     * Nothing here checks this index against totalWeeksOfCurrentStage, so the two can disagree
     * unless callers keep them consistent.
     */
    private Integer weekIndexOfCurrentStage;
    private Integer totalWeeksOfCurrentStage;
    private String stageUnit;
    private String videoUrl;

    public planStage() {
    }

    public planStage(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional; the two Integer week parameters sit side by side, so swapping them
     * at a call site still compiles.
     */
    public planStage(Long id, String stageName, Integer weekIndexOfCurrentStage, Integer totalWeeksOfCurrentStage, String stageUnit, String videoUrl) {
        this.id = id;
        this.stageName = stageName;
        this.weekIndexOfCurrentStage = weekIndexOfCurrentStage;
        this.totalWeeksOfCurrentStage = totalWeeksOfCurrentStage;
        this.stageUnit = stageUnit;
        this.videoUrl = videoUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public Integer getWeekIndexOfCurrentStage() {
        return weekIndexOfCurrentStage;
    }

    public void setWeekIndexOfCurrentStage(Integer weekIndexOfCurrentStage) {
        this.weekIndexOfCurrentStage = weekIndexOfCurrentStage;
    }

    public Integer getTotalWeeksOfCurrentStage() {
        return totalWeeksOfCurrentStage;
    }

    public void setTotalWeeksOfCurrentStage(Integer totalWeeksOfCurrentStage) {
        this.totalWeeksOfCurrentStage = totalWeeksOfCurrentStage;
    }

    public String getStageUnit() {
        return stageUnit;
    }

    public void setStageUnit(String stageUnit) {
        this.stageUnit = stageUnit;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
