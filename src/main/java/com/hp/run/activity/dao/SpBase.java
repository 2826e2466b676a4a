/*
 * Wraps one SharedPreferences file with typed get and put helpers. A subclass only supplies the
 * file through getSharedPreferences, which every helper calls again on each access. Reads fall
 * back to a default when the file is unavailable or the read throws, and writes do nothing in
 * those cases. Each put opens its own editor and applies it, so several puts are separate
 * asynchronous commits, not one atomic change.
 */
package com.hp.run.activity.dao;

import android.content.SharedPreferences;

import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * SharedPreference写入数据的基础类。
 */
public abstract class SpBase {

    protected SpBase() {
    }

    /**
     * Removes every key in the file the subclass returns, including keys written outside this
     * class.
     */
    public void clear() {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return;
            }
            SharedPreferences.Editor _editor = _sp.edit();

            _editor.clear();
            _editor.apply();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A missing key gives null.
     */
    protected String getString(String _key) {
        try {
            return getString(_key, null);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    protected String getString(String _key, String _defaultVale) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                // With no preferences this returns null rather than _defaultVale, so a caller that
                // passes a non-null default can still get null.
                return null;
            }

            return _sp.getString(_key, _defaultVale);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    protected void putString(String _key, String _value) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return;
            }

            SharedPreferences.Editor _editor = _sp.edit();

            _editor.putString(_key, _value);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a get that follows already sees the new value.
            _editor.apply();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    protected long getLong(String _key) {
        try {
            return getLong(_key, 0L);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return 0L;
    }

    protected long getLong(String _key, long _defaultValue) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return _defaultValue;
            }

            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException; the catch then returns _defaultValue. The int and boolean
            // readers behave the same way.
            return _sp.getLong(_key, _defaultValue);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _defaultValue;
    }

    protected void putLong(String _key, long _value) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return;
            }

            SharedPreferences.Editor _editor = _sp.edit();

            _editor.putLong(_key, _value);
            _editor.apply();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    protected int getInt(String _key) {
        try {
            return getInt(_key, 0);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return 0;
    }

    protected int getInt(String _key, int _defaultValue) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return _defaultValue;
            }

            return _sp.getInt(_key, _defaultValue);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _defaultValue;
    }

    protected void putInt(String _key, int _value) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return;
            }

            SharedPreferences.Editor _editor = _sp.edit();

            _editor.putInt(_key, _value);
            _editor.apply();
        } catch (Exception _e) {
            // Unlike the other writers, this one passes a failure to ExceptionHandler instead of
            // printing it.
            ExceptionHandler.onException(_e);
        }
    }

    protected boolean getBoolean(String _key) {
        try {
            return getBoolean(_key, false);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return false;
    }

    protected boolean getBoolean(String _key, boolean _defaultValue) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return _defaultValue;
            }

            return _sp.getBoolean(_key, _defaultValue);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _defaultValue;
    }

    protected void putBoolean(String _key, boolean _value) {
        try {
            SharedPreferences _sp = getSharedPreferences();

            if (_sp == null) {
                return;
            }

            SharedPreferences.Editor _editor = _sp.edit();

            _editor.putBoolean(_key, _value);
            _editor.apply();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * May return null; every helper checks for that before use.
     */
    protected abstract SharedPreferences getSharedPreferences();

}
