/*
 * Pairs a String key with a String value, turning any numeric value into text once, at
 * construction, through String.valueOf.
 */
package com.hp.run.activity.dao.model;

public class NameValuePair {
    public String mKey;
    public String mValue;

    public NameValuePair(String _key, String _value) {
        mKey = _key;
        mValue = _value;
    }

    /**
     * Overload choice follows Java widening: a char argument such as 'a' picks this int form and
     * stores "97", not "a".
     */
    public NameValuePair(String _key, int _value) {
        mKey = _key;
        mValue = String.valueOf(_value);
    }

    public NameValuePair(String _key, long _value) {
        mKey = _key;
        mValue = String.valueOf(_value);
    }

    /**
     * The text comes from the float's own form, so 2f is stored as "2.0".
     */
    public NameValuePair(String _key, float _value) {
        mKey = _key;
        mValue = String.valueOf(_value);
    }

    public NameValuePair(String _key, double _value) {
        mKey = _key;
        mValue = String.valueOf(_value);
    }

    public String getmKey() {
        return mKey;
    }

    public void setmKey(String _key) {
        this.mKey = _key;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

}
