/*
 * Fetches a teaching video away from the calling thread and relays its progress and outcome to a
 * delegate of type T. downLoadResources runs DaoManager.downloadTeachVideo inside a runnable
 * handed to ExecutorManager.execute. A RunnableProgress callback feeds updateProgress, and the
 * boolean result picks either notifyDownloadSucess with the file FileManager holds for that key,
 * or notifyDownloadFailure. Each of these three notifiers wraps its delegate call in a runnable
 * passed to runOnUiThread and skips the call when no delegate is set. notifyVideoLoaded asks
 * DbManager whether a video is already stored, and getIndex maps a one-letter training type to a
 * number.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;

import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.FileManager;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineTeachingDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.RunnableProgress;

import java.io.File;

/**
 * T bounds the delegate returned by getDelegate, so each callback below can call
 * EngineTeachingDelegate methods on it without a cast.
 */
public class EngineTeaching<T extends EngineTeachingDelegate> extends EngineBase<T> {

    public EngineTeaching(Context _context) {
        super(_context);
    }

    public EngineTeaching(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    public EngineTeaching() {
        super();
    }

    public boolean notifyTeachVideoLoaded(String _teachVideoString) {

        return true;

    }

    /**
     * Returns at once; the download and every callback happen later inside the scheduled runnable.
     * Exceptions thrown while scheduling and inside the worker both go to ExceptionHandler, so a
     * download that throws reaches neither onDownloadSuccess nor onDownloadFailure.
     */
    public void downLoadResources(final String _teachVideoString) {

        try {
            Runnable _runnable = new Runnable(){

                @Override public void run() {
                    try {
                        // run reads getmCurrentProgress and getmMaxProgress from this same object
                        // and forwards them, so each progress tick ends as a posted
                        // delegate.updateProgress call.
                        RunnableProgress _runnableProgress = new RunnableProgress() {
                            @Override public void run() {

                                EngineTeaching.this.updateProgress(this.getmCurrentProgress(), this
                                        .getmMaxProgress());

                            }
                        };

                        boolean _downloadResult = DaoManager.downloadTeachVideo(_teachVideoString,
                            _runnableProgress);

                        // On success the delegate receives the file FileManager resolves for the
                        // same key, not anything returned by the download call itself.
                        if (_downloadResult) {
                            EngineTeaching.this
                                    .notifyDownloadSucess(FileManager
                                            .getAppResourceByKey(_teachVideoString));
                        } else {
                            EngineTeaching.this.notifyDownloadFailure();
                        }

                    } catch ( Exception _e ) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * The values are captured as finals, and the delegate is looked up only when the posted
     * runnable runs, so a delegate cleared in between gets no call.
     */
    public void updateProgress(final int _currentProgress, final int _maxProgress) {

        try {
            Runnable _runnable = new Runnable(){
                @Override public void run() {
                    try {
                        T _delegate = getDelegate();
                        if (_delegate == null)
                            return;

                        _delegate.updateProgress(_currentProgress, _maxProgress);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    public void notifyDownloadSucess(final File _path) {
        try {
            Runnable _runnable = new Runnable(){
                @Override public void run() {
                    try {
                        T _delegate = getDelegate();
                        if (_delegate == null)
                            return;

                        _delegate.onDownloadSuccess(_path);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    public void notifyDownloadFailure() {

        try {
            Runnable _runnable = new Runnable(){
                @Override public void run() {
                    try {
                        T _delegate = getDelegate();
                        if (_delegate == null)
                            return;

                        _delegate.onDownloadFailure();
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * Returns false both when the video is not recorded as downloaded and when the lookup throws.
     */
    public boolean notifyVideoLoaded(String _videoString) {

        try {
            return DbManager.isDownloaded(_videoString);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return false;
    }

    /**
     * Maps a training-type letter to an index, e.g. "M" gives 2 and "P" gives 8. Letters not
     * listed leave the default 0, the same value as "B". A null argument makes the string switch
     * throw a NullPointerException, which is caught, so null also yields 0.
     */
    public int getIndex(String _trainType) {
        int _index = 0;
        try {

            switch (_trainType) {
                case "E":
                    _index = 1;
                    break;
                case "B":
                    _index = 0;
                    break;
                case "M":
                    _index = 2;
                    break;
                case "I":
                    _index = 3;
                    break;
                case "T":
                    _index = 4;
                    break;
                case "R":
                    _index = 5;
                    break;
                case "C":
                    _index = 6;
                    break;
                case "D":
                    _index = 7;
                    break;
                case "P":
                    _index = 8;
                    break;
            }

            return _index;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _index;
    }
}
