/*
 * Plain data holder with eighteen fields, all boxed numbers, Booleans or Strings, so each reads as
 * null until a constructor or setter fills it. It has three constructors: an empty one, one that
 * sets only id, and one that sets every field. Each getter returns its field as stored, and each
 * setter overwrites it with no checks or conversion. The class holds no logic of its own, so any
 * meaning or range for a value comes from the code that uses it.
 */
package com.hp.run.activity.dao.entity;

public class kanban {

    /**
     * Stays null after the no-argument constructor, so a caller must not unbox it before an id has
     * been assigned.
     */
    private Long id;
    private Integer uid;
    private Integer isShow;
    private String kanbanId;
    private String name;
    private String bgImageKey;
    private String totalTime;
    private String videoKey;
    private String csvFileKey;
    private String series;
    private Integer actionsCount;
    private Integer flag;
    private Integer seriesCount;
    /**
     * Held as a String, unlike the two Boolean fields below, so it carries text rather than a
     * true/false value and is compared as text.
     */
    private String deathFalg;
    /**
     * Boolean wrapper: besides true and false it can be null, and unboxing a null into a boolean
     * throws a NullPointerException.
     */
    private Boolean csvFileDownloaded;
    private Boolean resourceDownloaded;
    private String introUrl;
    private Integer executingIndex;

    /**
     * Leaves every field null, so each getter returns null until the matching setter runs.
     */
    public kanban() {
    }

    /**
     * Sets only id and leaves the other seventeen fields null.
     */
    public kanban(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and assigned in declaration order, so swapping two String or two
     * Integer arguments at a call site still compiles and silently stores values in the wrong
     * fields.
     */
    public kanban(Long id, Integer uid, Integer isShow, String kanbanId, String name, String bgImageKey, String totalTime, String videoKey, String csvFileKey, String series, Integer actionsCount, Integer flag, Integer seriesCount, String deathFalg, Boolean csvFileDownloaded, Boolean resourceDownloaded, String introUrl, Integer executingIndex) {
        this.id = id;
        this.uid = uid;
        this.isShow = isShow;
        this.kanbanId = kanbanId;
        this.name = name;
        this.bgImageKey = bgImageKey;
        this.totalTime = totalTime;
        this.videoKey = videoKey;
        this.csvFileKey = csvFileKey;
        this.series = series;
        this.actionsCount = actionsCount;
        this.flag = flag;
        this.seriesCount = seriesCount;
        this.deathFalg = deathFalg;
        this.csvFileDownloaded = csvFileDownloaded;
        this.resourceDownloaded = resourceDownloaded;
        this.introUrl = introUrl;
        this.executingIndex = executingIndex;
    }

    public Long getId() {
        return id;
    }

    /**
     * Stores the value as given, null included, with no validation.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public String getKanbanId() {
        return kanbanId;
    }

    public void setKanbanId(String kanbanId) {
        this.kanbanId = kanbanId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgImageKey() {
        return bgImageKey;
    }

    public void setBgImageKey(String bgImageKey) {
        this.bgImageKey = bgImageKey;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getCsvFileKey() {
        return csvFileKey;
    }

    public void setCsvFileKey(String csvFileKey) {
        this.csvFileKey = csvFileKey;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public Integer getActionsCount() {
        return actionsCount;
    }

    public void setActionsCount(Integer actionsCount) {
        this.actionsCount = actionsCount;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(Integer seriesCount) {
        this.seriesCount = seriesCount;
    }

    public String getDeathFalg() {
        return deathFalg;
    }

    public void setDeathFalg(String deathFalg) {
        this.deathFalg = deathFalg;
    }

    /**
     * May return null as well as true or false, so callers that test it with if or ! must handle
     * null first.
     */
    public Boolean getCsvFileDownloaded() {
        return csvFileDownloaded;
    }

    public void setCsvFileDownloaded(Boolean csvFileDownloaded) {
        this.csvFileDownloaded = csvFileDownloaded;
    }

    public Boolean getResourceDownloaded() {
        return resourceDownloaded;
    }

    public void setResourceDownloaded(Boolean resourceDownloaded) {
        this.resourceDownloaded = resourceDownloaded;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    /**
     * Returned as stored: a negative or null value is never rejected by this class.
     */
    public Integer getExecutingIndex() {
        return executingIndex;
    }

    public void setExecutingIndex(Integer executingIndex) {
        this.executingIndex = executingIndex;
    }

}
