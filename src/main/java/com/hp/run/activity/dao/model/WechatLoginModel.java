/*
 * Holds a WeChat login response as an error code, the showId and password credentials and the
 * numeric user id, all as plain fields with getters and setters.
 */
package com.hp.run.activity.dao.model;

/**
 * 微信登录结果：换取ticket所需的showId、password及用户id
 */
public class WechatLoginModel {

    private int errcode;
    private String showId;
    private String password;
    /**
     * Held as a long, so ids past the int range are kept whole.
     */
    private long userId;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
