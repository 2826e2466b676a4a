package com.hp.run.activity.util;

import android.util.Log;

import com.hp.run.activity.dao.FileManager;

/**
 * Log utility.
 */
public class SRLog {

    /**
     * Verbose level log.
     * @param _log String
     */
    public static void v(String _log) {

        log(Log.VERBOSE, _log);
    }

    /**
     * Verbose level log.
     * @param _tag  String
     * @param _log String
     */
    public static void v(String _tag, String _log) {

        log(Log.VERBOSE, _tag, _log);
    }


    /**
     * Debug level log.
     * @param _log String
     */
    public static void d(String _log) {

        log(Log.DEBUG, _log);
    }

    /**
     * Debug level log.
     * @param _tag String
     * @param _log String
     */
    public static void d(String _tag, String _log) {

        log(Log.DEBUG, _tag, _log);
    }

    /**
     * Error level log.
     * @param _log Error message
     */
    public static void e(String _log) {
        log(Log.ERROR, _log);
    }

    /**
     * Error level log.
     * @param _tag Tag
     * @param _log error log
     */
    public static void e(String _tag, String _log) {
        log(Log.ERROR, _tag, _log);
    }


    /**
     * Warning level log.
     * @param _log String
     */
    public static void w(String _log) {

        log(Log.WARN, _log);
    }

    /**
     * Warning level log.
     * @param _tag String
     * @param _log String
     */
    public static void w(String _tag, String _log) {

        log(Log.WARN, _tag, _log);
    }

    /**
     * Info level log.
     * @param _log String
     */
    public static void i(String _log) {

        log(Log.INFO, _log);
    }

    /**
     * Info level log.
     * @param _tag String
     * @param _log String
     */
    public static void i(String _tag, String _log) {

        log(Log.INFO, _tag, _log);
    }


    /**
     * ASSERT level log.
     * @param _log String
     */
    public static void a(String _log) {

        log(Log.ASSERT, _log);
    }

    /**
     * ASSERT level log.
     * @param _tag String
     * @param _log String
     */
    public static void a(String _tag, String _log) {

        log(Log.ASSERT, _tag, _log);
    }

    /**
     * Log.
     * @param _level Log level.
     * @param _log Input string.
     */
    public static void log(int _level, String _log) {
        // All single-argument level methods end up here with the fixed tag "HPWY".
        SRLog.log(_level, "HPWY", _log);
    }

    /**
     * Log entry point; messages are currently discarded.
     * @param _level Integer
     * @param _logTag String
     * @param _log String
     */
    public static void log(int _level, String _logTag, String _log) {
    }

    /**
     * Writes one line as "[time]tag,message". The level is not written. A null tag or message is
     * left out, but the comma is always kept.
     */
    public static void fileLog(int _level, String _logTag, String _log) {
        try {
            StringBuilder _stringBuilder = new StringBuilder();
            _stringBuilder.append("[");
            _stringBuilder.append(StringUtil.getAccurateDateTime(System.currentTimeMillis()));
            _stringBuilder.append("]");
            if (_logTag != null) {
                _stringBuilder.append(_logTag);
            }
            _stringBuilder.append(",");
            if (_log != null) {
                _stringBuilder.append(_log);
            }
            // Any exception, including one from writing the file, is swallowed, so logging never
            // throws into the caller.
            FileManager.writeLogs(_stringBuilder.toString());
        } catch (Exception _e) {
        }
    }

    /**
     * Origin android util log divert method.
     * @param _level Integer
     * @param _logTag String
     * @param _log String
     */
    public static void consoleLog(int _level, String _logTag, String _log) {
        switch (_level) {
            case Log.VERBOSE:
                Log.v(_logTag, _log);
                break;

            case Log.DEBUG:
                Log.d(_logTag, _log);
                break;

            case Log.ERROR:
                Log.e(_logTag, _log);
                break;

            case Log.WARN:
                Log.w(_logTag, _log);
                break;

            case Log.INFO:
                Log.i(_logTag, _log);
                break;

            // ASSERT messages are passed to the debug-priority call.
            case Log.ASSERT:
                Log.d(_logTag, _log);
                break;

            // Levels outside the Log constants are printed at verbose priority.
            default:
                Log.v(_logTag, _log);
                break;
        }
    }
}
