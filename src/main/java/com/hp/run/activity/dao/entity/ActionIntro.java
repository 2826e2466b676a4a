/*
 * Plain data holder for one action-intro entry: a nullable Long key plus a kanban id, a short
 * description and a training count, all kept as strings and read or written through getters and
 * setters without checks.
 */
package com.hp.run.activity.dao.entity;

/**
 * 动作要领
 *
 */
public class ActionIntro {

    private Long id;//主键id
    private String kanbanId;//看板id
    private String briefDescription;//简介
    private String times;//训练次数

    public ActionIntro() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public ActionIntro(Long id) {
        this.id = id;
    }

    public ActionIntro(Long id, String kanbanId, String briefDescription, String times) {
        this.id = id;
        this.kanbanId = kanbanId;
        this.briefDescription = briefDescription;
        this.times = times;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKanbanId() {
        return kanbanId;
    }

    public void setKanbanId(String kanbanId) {
        this.kanbanId = kanbanId;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        this.briefDescription = briefDescription;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

}
