/*
 * Measures elapsed time in milliseconds, with pause and resume. When pausing, the time from each
 * finished running stretch is banked in mCachedTime. While started, each read adds the running
 * stretch since mLastStart. For example, starting at 1000 and pausing at 4000 banks 3000;
 * continuing at 10000 and reading at 12000 gives 3000 + 2000 = 5000 ms, or 5 seconds.
 */
package com.hp.run.activity.engine.service;

import android.content.Context;

import com.hp.run.activity.common.TimeState;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.delegate.BaseDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class EngineTime<T extends BaseDelegate> extends EngineBase<T> {
    protected TimeState mTimeState = TimeState.TIME_UNKNOWN;
    protected long mCachedTime = 0L; // 在pause时写入
    /**
     * Holds -1 until the first start and again after a stop.
     */
    protected long mLastStart = -1L; // 在start时写入
    protected static final int UNKNOWN_TIME = -1;

    public EngineTime() {

    }

    public EngineTime(Context _context) {
        super(_context);
    }

    public void startCountTime() {
        try {
            // A start while already started is ignored, so mLastStart is not pushed forward;
            // starting from paused keeps the banked time, just like continueCountTime.
            if (TimeState.TIME_UNKNOWN == mTimeState || TimeState.TIME_PAUSED == mTimeState) {
                // 开始计时，更新时间
                mLastStart = System.currentTimeMillis();

                mTimeState = TimeState.TIME_STARTED;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void pauseCountTime() {
        try {
            if (TimeState.TIME_STARTED == mTimeState) {
                long _currentTime = System.currentTimeMillis();
                long _timeCurrentStage = _currentTime - mLastStart;
                mCachedTime = mCachedTime + _timeCurrentStage;

                mTimeState = TimeState.TIME_PAUSED;

                // 更新最后一次开始时间，为继续暂停后计算。
                // 如果不更新时间，那么在继续运动的时候会计入暂停的时间。（currentTime一直比mLastTime大）
                mLastStart = _currentTime;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void continueCountTime() {
        try {
            if (TimeState.TIME_PAUSED == mTimeState) {
                // 继续计算总时间，为记录暂停时间后开始。
                mLastStart = System.currentTimeMillis();

                mTimeState = TimeState.TIME_STARTED;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Resets from any state and drops the banked time.
     */
    public void stopCountTime() {
        try {
            mCachedTime = 0L;
            mLastStart = -1L;

            mTimeState = TimeState.TIME_UNKNOWN;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public long getTotalSeconds() {
        // Integer division truncates, so 5999 ms gives 5 seconds.
        return getTotalTime() / 1000;
    }

    public long getTotalTime() {
        long _defaultResult = 0L;
        try {
            long _result;
            if (TimeState.TIME_STARTED == mTimeState) {
                // 总时间要减去暂停的时间 此时currentTime>=lastStart。
                long _timeCurrentStage = System.currentTimeMillis() - mLastStart;
                _result = mCachedTime + _timeCurrentStage;
            } else {
                // When paused or never started, only banked time is returned, which is 0 after a
                // stop.
                _result = mCachedTime;
            }

            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _defaultResult;
    }
}
