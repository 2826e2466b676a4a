/*
 * Plain data holder for one row of the PLAN_DETAIL_ITEM table. PlanDetailItemDao fills it through
 * the full constructor or the setters and reads it back through the getters. No field is
 * validated, so any string or int value is accepted as given.
 */
package com.hp.run.activity.dao.entity;

/**
 * 看板的一个动作（csv中的一行）
 */
public class PlanDetailItem {

    /**
     * Stays null until the item is inserted; PlanDetailItemDao then copies the row id that SQLite
     * assigned into this field.
     */
    private Long id;
    /**
     * Stored as text; the KANBAN table has a text column of the same name.
     */
    private String kanbanId;//看板id
    private String name;//动作名称
    private String audioKey;//音频
    private String gifKey;//动画
    private String description;//动作描述
    /**
     * A primitive int, so it can never be null: a new object holds 0, and the DAO always binds it
     * to a NOT NULL column.
     */
    private int duration;//时长（秒）
    private int times;//次数

    public PlanDetailItem() {
    }

    public PlanDetailItem(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows the column order that PlanDetailItemDao.readEntity reads in, from
     * id at index 0 to times at index 7.
     */
    public PlanDetailItem(Long id, String kanbanId, String name, String audioKey, String gifKey, String description, int duration, int times) {
        this.id = id;
        this.kanbanId = kanbanId;
        this.name = name;
        this.audioKey = audioKey;
        this.gifKey = gifKey;
        this.description = description;
        this.duration = duration;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioKey() {
        return audioKey;
    }

    public void setAudioKey(String audioKey) {
        this.audioKey = audioKey;
    }

    public String getGifKey() {
        return gifKey;
    }

    public void setGifKey(String gifKey) {
        this.gifKey = gifKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

}
