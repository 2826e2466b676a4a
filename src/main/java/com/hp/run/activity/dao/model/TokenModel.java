/*
 * Adds a token string and a long expiry to HttpResponseModel, exposed through m-prefixed getters
 * and setters.
 */
package com.hp.run.activity.dao.model;

public class TokenModel extends HttpResponseModel {

    protected String mToken;
    protected long mExpiry;

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public long getmExpiry() {
        return mExpiry;
    }

    public void setmExpiry(long mExpiry) {
        this.mExpiry = mExpiry;
    }
}
