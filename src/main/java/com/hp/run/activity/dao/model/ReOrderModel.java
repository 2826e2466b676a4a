/*
 * Carries only the error code of a plan reorder request, through one getter and setter.
 */
package com.hp.run.activity.dao.model;

/**
 * 调整计划顺序的结果
 */
public class ReOrderModel {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
