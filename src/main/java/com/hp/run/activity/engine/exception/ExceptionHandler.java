/*
 * Catches exceptions that no thread handles, logs them, and then passes them on; it also offers a
 * static helper that the engine's catch blocks use to log a full stack trace. getInstance lazily
 * creates one shared instance without locking. init must then be called on it to remember the
 * handler already installed and put this one in its place, so an uncaught exception is logged
 * first and still reaches that earlier handler.
 */
package com.hp.run.activity.engine.exception;

import com.hp.run.activity.util.SRLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类
    static ExceptionHandler sInstance;

    private ExceptionHandler() {
    }

    public static ExceptionHandler getInstance() {
        try {
            if (sInstance == null) {
                sInstance = new ExceptionHandler();
            }
            return sInstance;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    public void init() {
        try {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
            Thread.setDefaultUncaughtExceptionHandler(this);// 将本处理器设为程序的默认处理器
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (ex != null) {
                SRLog.e(ex.toString());
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        // Skipping the handler when it is this instance stops endless recursion if init runs
        // twice, because the second call captures this object as the previous handler.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public static void onException(Exception _e) {
        if (_e == null) {
            return;
        }

        try {
            StringWriter _writer = new StringWriter();
            PrintWriter _printWriter = new PrintWriter(_writer);
            _e.printStackTrace(_printWriter);
            String _result = _writer.toString();
            SRLog.e(_result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
