package com.hp.run.activity.dao.model;

import java.io.Serializable;

/**
 * Public-field item. repeatFrequency, itemType and totalAction read 0 when never set.
 */
public class PlanDetailGalleryItem implements Serializable {

    public String name; // 训练项名称
    public String time; // 训练项时间
    public int repeatFrequency; // 重复次数
    public String paceReq; // 训练项配速
    public String runType;
    public int itemType; // 训练项类型
    public String restTime; // 休息时间
    public int totalAction; // 运动项目数量
    public String bgImg; // 背景图片
    public String teachingUrl; // 教学地址
}
