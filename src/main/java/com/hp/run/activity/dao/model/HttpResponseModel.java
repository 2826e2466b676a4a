/*
 * Base holding an error code that stays Integer.MIN_VALUE until something sets it.
 */
package com.hp.run.activity.dao.model;

public class HttpResponseModel
{
    public int mErrorCode = Integer.MIN_VALUE;

    public int getmErrorCode()
    {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode)
    {
        this.mErrorCode = mErrorCode;
    }
}
