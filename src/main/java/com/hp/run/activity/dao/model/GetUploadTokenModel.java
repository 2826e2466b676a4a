/*
 * Holds the result of an upload-token request as an error code and a token string, through plain
 * getters and setters.
 */
package com.hp.run.activity.dao.model;

/**
 * 七牛上传token
 */
public class GetUploadTokenModel {

    private int errcode;
    private String token;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
