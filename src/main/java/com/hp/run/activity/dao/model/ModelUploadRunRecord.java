/*
 * Adds a String mPlanId and an int object to what HttpResponseModel holds; the public fields and
 * the accessors reach the same values.
 */
package com.hp.run.activity.dao.model;

public class ModelUploadRunRecord extends HttpResponseModel {

    public String mPlanId;
    public int object;

    public String getmPlanId() {
	return mPlanId;
    }

    public void setmPlanId(String mPlanId) {
	this.mPlanId = mPlanId;
    }

    public int getObject() {
	return object;
    }

    public void setObject(int object) {
	this.object = object;
    }

}
