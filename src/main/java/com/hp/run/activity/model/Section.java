/*
 * Describes one segment of a progress bar by its duration and type, and lets it travel between
 * Android components as a Parcelable. writeToParcel writes the time and then the type ordinal, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.hp.run.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进度条上的一段：时长（秒）和类型
 */
public class Section implements Parcelable {

    public enum TYPE {
        RUN,      //跑步
        REST,     //休息
        WALK,     //走
        PREPARE,  //准备
        EXERCISE  //训练
    }

    protected long mTime;
    protected TYPE mType;

    public Section(long _time, TYPE _type) {
        mTime = _time;
        mType = _type;
    }

    public long getmTime() {
        return mTime;
    }

    public TYPE getmType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The type is written as its ordinal, -1 for none; the Parcel constructor reads it back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mTime);
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
    }

    protected Section(Parcel in) {
        this.mTime = in.readLong();
        int _type = in.readInt();
        // Indexes back into TYPE.values(), with -1 restoring null; for example REST is written as
        // 1 and read back as values()[1], so the enum order must match on both sides.
        this.mType = _type == -1 ? null : TYPE.values()[_type];
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
