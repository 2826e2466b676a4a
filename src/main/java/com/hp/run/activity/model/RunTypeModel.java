/*
 * Pairs a text description with a float distance. The constructor is package-private, so only code
 * in this package can create instances, and the setters can change both values later.
 */
package com.hp.run.activity.model;

public class RunTypeModel {
    protected String mDescription;
    protected float mDistance;

    RunTypeModel(String _description, float _distance) {
        mDescription = _description;
        mDistance = _distance;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public float getmDistance() {
        return mDistance;
    }

    public void setmDistance(float mDistance) {
        this.mDistance = mDistance;
    }
}
