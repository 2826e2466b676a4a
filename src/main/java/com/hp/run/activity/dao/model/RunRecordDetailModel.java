/*
 * Holds a run record detail response as an error code, the compressed segment-pace string and the
 * required pace, each exposed through a plain getter and setter with no checks.
 */
package com.hp.run.activity.dao.model;

/**
 * 跑步记录详情：分段信息（压缩后的配速JSON）和要求配速
 */
public class RunRecordDetailModel {

    private int errcode;
    /**
     * ZipUtil.compress 压缩后的分段配速，与上传时的 subsectionStr 相同
     */
    private String subsectionStr;
    /**
     * Stored as text; no parsing or unit conversion happens in this class.
     */
    private String requirePace;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getSubsectionStr() {
        return subsectionStr;
    }

    public void setSubsectionStr(String subsectionStr) {
        this.subsectionStr = subsectionStr;
    }

    public String getRequirePace() {
        return requirePace;
    }

    public void setRequirePace(String requirePace) {
        this.requirePace = requirePace;
    }
}
