/*
 * Extends HttpResponseModel with a String mShowId, a String mPassword and a long mUserId; all are
 * public, so the accessors are one of two ways to reach them.
 */
package com.hp.run.activity.dao.model;

public class PasswordModel extends HttpResponseModel{
    public String mShowId;
    public String mPassword;
    public long mUserId;
    public String getmShowId() {
	return mShowId;
    }
    public void setmShowId(String mShowId) {
	this.mShowId = mShowId;
    }
    public String getmPassword() {
	return mPassword;
    }
    public void setmPassword(String mPassword) {
	this.mPassword = mPassword;
    }
    public long getmUserId() {
        return mUserId;
    }
    public void setmUserId(long mUserId) {
        this.mUserId = mUserId;
    }

   
}
