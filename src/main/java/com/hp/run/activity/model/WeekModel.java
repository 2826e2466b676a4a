/*
 * Holds a week count with an optional prefix and suffix, and toString joins them into one label.
 */
package com.hp.run.activity.model;

import com.hp.run.activity.util.StringUtil;

public class WeekModel {
    protected int mWeekCount;
    protected String mWeekPrefix;
    protected String mWeekSuffix;

    public WeekModel(int _weekCount, String _weekSuffix) {
        // Leaves the prefix null, so toString omits it.
        this(_weekCount, null, _weekSuffix);
    }

    public WeekModel(int _weekCount, String _weekPrefix, String _weekSuffix) {
        mWeekCount = _weekCount;
        mWeekPrefix = _weekPrefix;
        mWeekSuffix = _weekSuffix;
    }

    /**
     * 输出类字符串化信息
     */
    @Override
    public String toString() {
        // Parts that StringUtil.isEmpty reports as empty are skipped, so count 3 with suffix "w"
        // and no prefix gives "3w"; on an exception it falls back to Object's default string.
        try {
            StringBuilder _sb = new StringBuilder();
            if (!StringUtil.isEmpty(mWeekPrefix)) {
                _sb.append(mWeekPrefix);
            }
            _sb.append(mWeekCount);
            if (!StringUtil.isEmpty(mWeekSuffix)) {
                _sb.append(mWeekSuffix);
            }
            return _sb.toString();
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return super.toString();
    }

    public int getmWeekCount() {
        return mWeekCount;
    }

    public void setmWeekCount(int mWeekCount) {
        this.mWeekCount = mWeekCount;
    }
}
