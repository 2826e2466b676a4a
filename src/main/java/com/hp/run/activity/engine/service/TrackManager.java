/*
 * Filters location fixes and adds up the straight-line distance of a track. Each fix passed to
 * addTrackHistory is dropped when its accuracy value exceeds 60. Until a start point exists, fixes
 * are buffered, and the start point becomes the average of three fixes that lie close together.
 * After that, a fix counts only if its speed from the last counted point is under 5 m/s and it
 * lies more than 2 m from that point; each counted segment is added to the total. A long run of
 * speed rejections clears the start point so that it is found again.
 */
package com.hp.run.activity.engine.service;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.TrackModel;
import com.hp.run.activity.util.SRLog;

import java.util.ArrayList;

public class TrackManager {

    private ArrayList<TrackModel> initTrackLocations;
    protected TrackModel mLastPosition; // 上一次计入距离的定位点
    private TrackModel initLocation;

    // 局部常量
    protected static final int INIT_LOCATION_CACHE_MAX = 3;
    protected static final int INIT_LOCATION_DISTANCE_LIMIT = 60;
    protected static final int LOCATION_ACCURACY_LIMIT = 60;
    protected static final int DRAW_DISTANCE_MIN = 2; // 两次画线之间距离要求
    protected static final float SPEED_MAX = 5f; // 速度上限
    protected static final int RELOCATION_COUNT_MAX = 10; // 重新定位次数范围
    protected static final int PEISU_STEPS_COUNT_MIN = 5; // 佩速计步最小次数

    public TrackManager() {
        initData();
    }

    private void initData() {
        try {
            relocationCount = 0;
            mTotalDistance = 0;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    public void addTrackHistory(TrackModel location) {
        try {
            writeLog("addTrackHistory start");
            if (location == null) {
                return;
            }

            if (location.getAccuracy() > LOCATION_ACCURACY_LIMIT) {
                return;
            }

            boolean _init = initLocation(location);
            if (!_init) {
                return;
            }
            // 初始化定位点
            if (initLocation == null) {
                return;
            }


            // The first call that establishes the start point only anchors mLastPosition to the
            // averaged point; that fix is already part of the average and adds no distance.
            if (mLastPosition == null) {
                mLastPosition = initLocation;
                return;
            }

            TrackModel _lastPosition = mLastPosition;

            // 判断定位的速度是否大于预先设定值来验证该点的合法性。
            boolean _valid = isSpeedValid(_lastPosition, location);
            if (!_valid) {
                notifySpeedInvalid();
                writeLog("addTrackHistory end, speed invalid");
                return;
            }
            notifySpeedValid();

            boolean _shouldDrawBetween = shouldDrawBetween(_lastPosition, location);
            // Fixes within 2 m are dropped without moving mLastPosition, so slow movement builds
            // up until it passes 2 m. With fixes 1 m apart, the first two are dropped and the
            // third, 3 m away, is counted.
            if (!_shouldDrawBetween) {
                return;
            }

            calculateDistance(_lastPosition, location);

            // mLastPosition advances only on counted fixes, so speed and distance are always
            // measured from the last counted point.
            mLastPosition = location;

            writeLog("addTrackHistory end");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected boolean initLocation(TrackModel location) {
        boolean _result = false;
        try {
            writeLog("initLocation start");
            if (location.getAccuracy() > LOCATION_ACCURACY_LIMIT) {
                return _result;
            }

            if (initLocation != null) {
                return true;
            } else if (initTrackLocations == null) {
                initTrackLocations = new ArrayList<>();
            }

            // Keeps at most two buffered fixes; the incoming fix acts as the third.
            while (initTrackLocations.size() > INIT_LOCATION_CACHE_MAX - 1) {
                initTrackLocations.remove(0);
            }

            // With fewer than two buffered, the fix is only stored.
            if (initTrackLocations.size() < INIT_LOCATION_CACHE_MAX - 1) {
                initTrackLocations.add(location);
                return _result;
            }

            // For example, two buffered fixes 80 m apart drop the older one and buffer the new
            // fix. If they are 20 m apart but the new fix is 70 m and 65 m away, the new fix is
            // discarded and the buffer kept. Any other case averages all three, and a getDistance
            // error yields 0, so it counts as close.
            double[] distance = new double[INIT_LOCATION_CACHE_MAX];
            distance[0] = getDistance(initTrackLocations.get(0), initTrackLocations.get(1));
            distance[1] = getDistance(initTrackLocations.get(0), location);
            distance[2] = getDistance(initTrackLocations.get(1), location);

            // 若第一点到第二点欧拉距离过大，则去掉最老的那个点，加入新点
            if (distance[0] > INIT_LOCATION_DISTANCE_LIMIT) {
                initTrackLocations.remove(0);
                initTrackLocations.add(location);

                return _result;
            }

            // 若新点到两个老点的欧拉距离依次大于上限，则该点属于多余点
            if (distance[1] > INIT_LOCATION_DISTANCE_LIMIT
                    && distance[2] > INIT_LOCATION_DISTANCE_LIMIT) {
                return _result;
            }

            // 以上情况均不符合，则取平均作为初始值
            initLocation = TrackModel.getAverage(
                    initTrackLocations.get(0), initTrackLocations.get(1), location);
            _result = true;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            writeLog("initLocation exception");
        } finally {
            writeLog("initLocation end");
        }

        return _result;
    }

    /**
     * Counts consecutive speed rejections; any accepted speed sets it back to 0.
     */
    private int relocationCount;

    /**
     * The total distance is kept, so distance resumes adding once a new start point is averaged.
     */
    public void resetInitLocation() {
        try {
            writeLog("resetInitLocation start");

            mLastPosition = null;
            initLocation = null;
            initTrackLocations = new ArrayList<>();

            relocationCount = 0;

            writeLog("resetInitLocation end");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    private double mTotalDistance;

    protected void calculateDistance(TrackModel lastPosition, TrackModel currentPosition) {
        try {
            writeLog("calculateDistance start");
            double distance = getDistance(lastPosition, currentPosition);
            mTotalDistance += distance;
            writeLog("calculateDistance end");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void notifySpeedInvalid() {
        try {
            writeLog("notifySpeedInvalid start");

            // Counting from 0, rejections 1 to 11 raise the counter to 11, and the 12th
            // consecutive rejection resets the start point, which also zeroes the counter.
            if (relocationCount > RELOCATION_COUNT_MAX) {
                // 超过重新定位次数上限后，重置初始点
                resetInitLocation();
            } else {
                relocationCount++;
            }

            writeLog("notifySpeedInvalid end");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void notifySpeedValid() {
        try {
            relocationCount = 0;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected boolean isSpeedValid(TrackModel location1, TrackModel location2) {
        boolean _result = false;
        try {
            double speed = getSpeed(location1, location2);
            // A gap under one second makes getSpeed return 0, so such a fix always passes this
            // check.
            if (speed < SPEED_MAX) {
                _result = true;
            }

            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return _result;
    }

    protected boolean shouldDrawBetween(TrackModel location1, TrackModel location2) {
        boolean _result = false;
        try {
            double distance = getDistance(location1, location2);
            if (distance > DRAW_DISTANCE_MIN) {
                _result = true;
            }

            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return _result;
    }

    /**
     * 计算两个定位点之间的直线距离。
     *
     * @param location1 起点
     * @param location2 终点
     * @return 距离，任一点为空时返回Double.MAX_VALUE，出错时返回0
     */
    protected static double getDistance(TrackModel location1, TrackModel location2) {
        // Null input yields Double.MAX_VALUE and an exception yields 0; otherwise the value is the
        // straight-line distance in metres.
        double _result = Double.MAX_VALUE;
        try {
            writeLog("getDistance start");
            if (location1 == null || location2 == null) {
                return Double.MAX_VALUE;
            }

            LatLng startPoint = new LatLng(location1.getLatitude(), location1.getLongitude());
            LatLng endPoint = new LatLng(location2.getLatitude(), location2.getLongitude());
            _result = AMapUtils.calculateLineDistance(startPoint, endPoint);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            writeLog("getDistance exception");
            _result = 0;
        } finally {
            writeLog("getDistance end");
        }

        return _result;
    }

    protected static double getSpeed(TrackModel location1, TrackModel location2) {
        double _result = 0d;
        try {
            // 从这两端位置来算出速度，从时间差来算出秒速。
            double distance = getDistance(location1, location2);
            // Whole seconds truncate, so a 2999 ms gap counts as 2 s; 40 m then gives 20 m/s,
            // which fails the 5 m/s limit.
            long _secondsGap = Math.abs(location1.getTime() - location2.getTime()) / 1000;
            if (_secondsGap > 0L) {
                _result = distance / _secondsGap;
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return _result;
    }

    protected static void writeLog(String _content) {
        try {
            SRLog.d(TrackManager.class.getName() + " " + _content);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public double getmTotalDistance() {
        // The stored sum is scaled down by 2% when read, so 1000 m accumulated is reported as 980.
        return mTotalDistance * 0.98;
    }

}
