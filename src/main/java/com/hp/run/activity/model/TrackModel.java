/*
 * Holds one location fix as latitude, longitude, accuracy and time, taken from an Android
 * Location, and can merge three fixes into one through getAverage. Fields are set only by the
 * constructors, so an instance never changes after it is created.
 */
package com.hp.run.activity.model;

import android.location.Location;

/**
 * 一个定位点：经纬度、精度（米）和定位时间（毫秒）
 */
public class TrackModel {

    protected double mLatitude;
    protected double mLongitude;
    protected float mAccuracy;
    protected long mTime;

    /**
     * Takes the values of one fix (AMapLocation is a Location).
     */
    public TrackModel(Location _location) {
        this(_location.getLatitude(), _location.getLongitude(), _location.getAccuracy(), _location.getTime());
    }

    protected TrackModel(double _latitude, double _longitude, float _accuracy, long _time) {
        mLatitude = _latitude;
        mLongitude = _longitude;
        mAccuracy = _accuracy;
        mTime = _time;
    }

    /**
     * 三个点取平均：经纬度和精度取平均值，时间取最新的点的时间
     */
    public static TrackModel getAverage(TrackModel _first, TrackModel _second, TrackModel _third) {
        double _latitude = (_first.getLatitude() + _second.getLatitude() + _third.getLatitude()) / 3;
        double _longitude = (_first.getLongitude() + _second.getLongitude() + _third.getLongitude()) / 3;
        // The float sum divided by an int stays a float; for example accuracies of 3, 6 and 9
        // metres give 6.
        float _accuracy = (_first.getAccuracy() + _second.getAccuracy() + _third.getAccuracy()) / 3;
        // For example times of 1000, 3000 and 2000 ms give 3000.
        long _time = Math.max(_first.getTime(), Math.max(_second.getTime(), _third.getTime()));
        return new TrackModel(_latitude, _longitude, _accuracy, _time);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public long getTime() {
        return mTime;
    }
}
