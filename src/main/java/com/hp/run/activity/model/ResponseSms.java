/*
 * Wraps the detail text of an SMS SDK error reply in one property.
 */
package com.hp.run.activity.model;

/**
 * 短信SDK返回的错误信息（JSON），detail 为可显示的说明
 */
public class ResponseSms {

    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
