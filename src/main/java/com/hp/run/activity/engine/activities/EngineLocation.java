/*
 * Wraps an AMap location client that delivers high-accuracy fixes every 2000 ms into a
 * TrackManager, whose running total distance drives two stepping thresholds: one for counting pace
 * every 1000 units and one for spoken pace prompts every 500. The constructor builds the track
 * manager and the client; startLocation and stopLocation resume and pause updates, and
 * finishLocation destroys the client, after which start and stop do nothing. Callers poll
 * shouldUpdatePace or shouldSpeechNotifyPace, act on a true result, then call setPaceUpdated or
 * setSpeechNotified to move that threshold on.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.delegate.EnginRunDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.engine.service.TrackManager;
import com.hp.run.activity.model.TrackModel;

public class EngineLocation<T extends EnginRunDelegate> extends EngineBase<T> implements AMapLocationListener {

    /**
     * Run time passed to the last setSpeechNotified call; the next prompt's pace is measured from
     * it.
     */
    protected int mLastSpeechNotifyTime = 0;


    public static final int DEFAULT_SPEECH_NOTIFY_DISTANCE = 500;
    public static final int DEFAULT_DEBUG_SPEECH_NOTIFY_DISTANCE = 500;

    public static final int DEFAULT_COUNT_PACE_DISTANCE = 1000;
    public static final int DEFAULT_DEBUG_COUNT_PACE_DISTANCE = 5;

    public static final int LOCATION_TIME_INTERVAL = 2000;


    public AMapLocationClient mAMapLocationClient = null;

    protected TrackManager mTrackManager = null;

    /**
     * Distance the track must exceed before the next pace count; raised by setPaceUpdated.
     */
    protected int mCountPaceDistance = DEFAULT_COUNT_PACE_DISTANCE;


    protected int mSpeechNotifyDistance = DEFAULT_SPEECH_NOTIFY_DISTANCE;

    protected int mSpeechNotifyTime = 0;


    public EngineLocation(Context _context) {
        super(_context);
        initData();
        initMap();
    }


    protected void initData() {

        try {

            mTrackManager = new TrackManager();


        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void initMap() {

        try {
            Context _context = getContext();
            if (_context == null) {
                return;
            }

            // The client is built on the application context; with no context the client stays
            // null and every later start, stop and finish call does nothing.
            mAMapLocationClient = new AMapLocationClient(_context.getApplicationContext());
            mAMapLocationClient.setLocationListener(this);

            AMapLocationClientOption _amapLocationClientOption = new AMapLocationClientOption();
            _amapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            _amapLocationClientOption.setNeedAddress(false);
            _amapLocationClientOption.setOnceLocation(false);
            if (_amapLocationClientOption.isOnceLocationLatest()) {
                _amapLocationClientOption.setOnceLocationLatest(true);
            }

            _amapLocationClientOption.setWifiActiveScan(true);
            _amapLocationClientOption.setMockEnable(false);
            _amapLocationClientOption.setInterval(2000);
            mAMapLocationClient.setLocationOption(_amapLocationClientOption);

            if (mAMapLocationClient != null) {
                mAMapLocationClient.setLocationOption(_amapLocationClientOption);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation _aMapLocation) {

        try {

            // Fixes with a non-zero error code are dropped, so only successful fixes add to the
            // track and its distance.
            if (_aMapLocation != null
                    && _aMapLocation.getErrorCode() == 0) {

                // The getter recreates the track manager when the field is null, so a good fix
                // always has somewhere to go.
                TrackManager _trackManager = getmTrackManager();
                if (_trackManager != null) {

                    TrackModel _trackModel = new TrackModel(_aMapLocation);

                    _trackManager.addTrackHistory(_trackModel);
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    public void startLocation() {
        try {
            if (mAMapLocationClient != null) {
                mAMapLocationClient.startLocation();
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void resetLocation() {
        try {
            if (mTrackManager != null) {
                mTrackManager.resetInitLocation();
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void stopLocation() {
        try {
            if (mAMapLocationClient != null) {
                mAMapLocationClient.stopLocation();
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void finishLocation() {
        try {
            if (mAMapLocationClient != null) {
                mAMapLocationClient.onDestroy();
                mAMapLocationClient = null;
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public boolean shouldUpdatePace() {

        try {
            double _currentDistance = getDistance();

            return (_currentDistance > mCountPaceDistance);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    public void setPaceUpdated() {

        try {
            double _currentDistance = getDistance();

            // Moves the threshold by one 1000 step only, so after a jump from 900 to 2500 the
            // threshold becomes 2000 and shouldUpdatePace stays true until another call raises it
            // to 3000.
            if (mCountPaceDistance < _currentDistance) {
                mCountPaceDistance += DEFAULT_COUNT_PACE_DISTANCE;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public boolean shouldSpeechNotifyPace() {

        try {
            double _currentDistance = getDistance();

            return (_currentDistance > mSpeechNotifyDistance);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }


    /**
     * 单位 s/km
     *
     * @param _currentTime
     * @return pace over the last notify distance
     */
    public int getSpeechPromptPace(int _currentTime) {

        try {

            if (_currentTime < mLastSpeechNotifyTime) {
                return 0;
            }

            int _pace;

            // Pace is elapsed time over the fixed 500 prompt step, not the distance actually run
            // since the last prompt: a time of 150000 after a last prompt at 0 gives 150 / 0.5 =
            // 300, and a time not later than the last prompt gives 0.
            int _costTime = _currentTime - mLastSpeechNotifyTime;

            if (_costTime <= 0) {
                _pace = 0;
            } else {
                _pace = Math.round(
                        _costTime / 1000.f
                                / (DEFAULT_SPEECH_NOTIFY_DISTANCE / 1000.f)
                );
            }


            return _pace;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return 0;
    }

    /**
     * Records the time first, so the next prompt's pace is measured from here, then moves the
     * speech threshold one 500 step when the distance has passed it.
     */
    public void setSpeechNotified(int _currentTime) {

        try {
            double _currentDistance = getDistance();


            mLastSpeechNotifyTime = _currentTime;

            if (mSpeechNotifyDistance < _currentDistance) {
                mSpeechNotifyDistance += DEFAULT_SPEECH_NOTIFY_DISTANCE;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns 0 when there is no track manager or reading it fails, which keeps both threshold
     * checks false.
     */
    public double getDistance() {

        double _result = 0;
        try {

            if (mTrackManager != null) {
                _result = mTrackManager.getmTotalDistance();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }


        return _result;
    }

    /**
     * Creates a track manager on demand when the field is null, so callers get one even if
     * initData failed.
     */
    public TrackManager getmTrackManager() {

        try {

            if (mTrackManager == null) {
                mTrackManager = new TrackManager();
            }

            return mTrackManager;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    public int getmSpeechNotifyDistance() {
        return mSpeechNotifyDistance;
    }
}
