package com.hp.run.activity.engine.activities;

import android.content.Context;

import com.hp.run.activity.dao.FileManager;
import com.hp.run.activity.dao.QiniuManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineVideoPlayDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

import java.io.InputStream;

/**
 * Resolves a video key to a local file path on the worker thread and reports it on the UI thread.
 * The same key names the cached file and is passed to the download URL lookup.
 */
public class EngineVideoPlay<T extends EngineVideoPlayDelegate> extends EngineBase<T> {
    /**
     * Instantiates a new Engine video play.
     */
    public EngineVideoPlay() {
        super();
    }

    /**
     * Instantiates a new Engine video play.
     *
     * @param _context context
     */
    public EngineVideoPlay(Context _context) {
        super(_context);
    }

    /**
     * Instantiates a new Engine video play.
     *
     * @param _context  context
     * @param _delegate delegate
     */
    public EngineVideoPlay(Context _context, T _delegate) {
        super(_context, _delegate);
    }

    /**
     * load video,if we have cached this video ,return the path,or else download this video again
     *
     * @param _key the key of the video
     */
    public void loadVideo(final String _key) {

        try {
            //create runnable
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        //verify params
                        if (StringUtil.isEmpty(_key)) {
                            notifyVideoGetFailure();
                            return;
                        }

                        //get cached result
                        if (FileManager.fileExists(_key)) {
                            String _filePath = FileManager.getResourceAbsolutePath(_key);
                            notifyVideoGet(_filePath);
                            return;
                        }

                        //according to the key,get the download url and download
                        String _downloadUrl = QiniuManager.getVideoDownloadUrl(_key);
                        InputStream _inputStream = ServerAccessManager.getInputstream(_downloadUrl);
                        // Whatever path writeFile returns is handed to the delegate unchanged.
                        String _filePath = FileManager.writeFile(_key, _inputStream);

                        //downloaded, notify the file path
                        notifyVideoGet(_filePath);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                        notifyVideoGetFailure();
                    }
                }
            };

            //add to the task queue
            ExecutorManager.execute(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /*
     * the delegate inform the activity get failure
     */
    protected void notifyVideoGetFailure() {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        //get delegate
                        EngineVideoPlayDelegate _delegate = getDelegate();
                        if (_delegate != null) {
                            _delegate.onGetVideoFailure();
                        }
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            // The delegate is read when the runnable runs on the UI thread. If it is gone by then,
            // the notice is dropped.
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /*
     * the delegate inform the activity get file path succeed
     *
     * @param _filePath file path
     */
    protected void notifyVideoGet(final String _filePath) {
        try {
            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        //get delegate
                        EngineVideoPlayDelegate _delegate = getDelegate();
                        if (_delegate != null) {
                            _delegate.onVideoGet(_filePath);
                        }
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
}
