/*
 * Carries only the error code of a record deletion; EngineUser passes it to
 * ServerAccessManager.isResultValid to decide success.
 */
package com.hp.run.activity.dao.model;

/**
 * 删除运动记录的结果
 */
public class RecordDeleteModel {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
