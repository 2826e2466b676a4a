/*
 * Summary of one plan day that Android can pass between components as a Parcelable. writeToParcel
 * writes five ints and then two strings, and the Parcel constructor reads them back in the same
 * order; CREATOR calls that constructor to rebuild instances. Plain getters and setters expose
 * every field with no checks.
 */
package com.hp.run.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * sugg:          建议运动时长
 * dayIndex:      第几天
 * trainTime:     训练时长
 * trainType:     训练类型
 * weekIndex:     第几周
 * erveryDaytime: 日期
 * dayTrainTitle: trainType对应的训练文本信息
 * 复杂类对象传递时需要实现parcelable 接口
 */
public class ModelPlanBrief implements Parcelable {
    private int sugg;
    private int dayIndex;
    private int trainTime;
    private int trainType;
    private int weekIndex;
    private String erveryDaytime;
    private String dayTrainTitle;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so this order must match the constructor's reads or every
        // later field comes back shifted.
        dest.writeInt(this.sugg);
        dest.writeInt(this.dayIndex);
        dest.writeInt(this.trainTime);
        dest.writeInt(this.trainType);
        dest.writeInt(this.weekIndex);
        dest.writeString(this.erveryDaytime);
        dest.writeString(this.dayTrainTitle);
    }

    /**
     * Leaves the ints at 0 and the strings null until setters run.
     */
    public ModelPlanBrief() {
    }

    /**
     * Reads in writeToParcel's order: sugg first, dayTrainTitle last.
     */
    protected ModelPlanBrief(Parcel in) {
        this.sugg = in.readInt();
        this.dayIndex = in.readInt();
        this.trainTime = in.readInt();
        this.trainType = in.readInt();
        this.weekIndex = in.readInt();
        this.erveryDaytime = in.readString();
        this.dayTrainTitle = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to unparcel; newArray returns a null-filled
     * array of the given size.
     */
    public static final Parcelable.Creator<ModelPlanBrief> CREATOR = new Parcelable.Creator<ModelPlanBrief>() {
        @Override
        public ModelPlanBrief createFromParcel(Parcel source) {
            return new ModelPlanBrief(source);
        }

        @Override
        public ModelPlanBrief[] newArray(int size) {
            return new ModelPlanBrief[size];
        }
    };

    public int getSugg() {
        return sugg;
    }

    public void setSugg(int sugg) {
        this.sugg = sugg;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public int getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(int trainTime) {
        this.trainTime = trainTime;
    }

    public int getTrainType() {
        return trainType;
    }

    public void setTrainType(int trainType) {
        this.trainType = trainType;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public String getErveryDaytime() {
        return erveryDaytime;
    }

    public void setErveryDaytime(String erveryDaytime) {
        this.erveryDaytime = erveryDaytime;
    }

    public String getDayTrainTitle() {
        return dayTrainTitle;
    }

    public void setDayTrainTitle(String dayTrainTitle) {
        this.dayTrainTitle = dayTrainTitle;
    }
}
