/*
 * Static read and write helpers for app-level settings: a skipped version name and a flag under
 * the opened-first-time key. Every method goes through getsSharedPreferences, which lazily caches
 * the app store from AppUtils. Every failure is passed to ExceptionHandler and turned into a null,
 * false or default result instead of an exception.
 */
package com.hp.run.activity.dao;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hp.run.activity.app.AppUtils;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class AppPreferences {
    /**
     * Lazily filled by getsSharedPreferences. It stays null while the application instance is
     * unavailable.
     */
    public static SharedPreferences sSharedPreferences;

    public static String getSkipVersionName() {
        String _name = null;
        try
        {
            SharedPreferences _sp = getsSharedPreferences();
            if (_sp == null) {
                return null;
            }
            _name = _sp.getString("sp_key_app_ignore_version", null);
            return _name;
        }catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    public static boolean setSkipVersionName(String versionName)
    {
        try
        {
            // A null or empty name is rejected and returns false, so a blank value never
            // overwrites a stored one.
            if (TextUtils.isEmpty(versionName)) {
                return false;
            }
            SharedPreferences _sp = getsSharedPreferences();
            if (_sp == null){
                return false;
            }
            SharedPreferences.Editor _editor = _sp.edit();
            if (_editor == null) {
                return false;
            }
            _editor.putString("sp_key_app_ignore_version", versionName);
            // commit writes synchronously. A true result means the edit was submitted, not that
            // the write succeeded, because the commit result is ignored.
            _editor.commit();
            return true;
        }catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return false;
        }
    }

    public static void setOpenedFirstTime(boolean openedFirstTime)
    {
        try{
            SharedPreferences _sp = getsSharedPreferences();
            if (_sp == null) {
                return;
            }
            SharedPreferences.Editor _editor = _sp.edit();
            if (_editor == null) {
                return;
            }
            _editor.putBoolean("sharedPreferenceKeyAppapp_opened_first_time", openedFirstTime);
            _editor.commit();
        }catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Returns defaultResult when the store is unavailable, the key is absent or reading throws.
     */
    public static boolean isOpenedFirstTime(boolean defaultResult)
    {
        boolean _result = defaultResult;
        try{
            SharedPreferences _sp = getsSharedPreferences();
            if (_sp == null) {
                return _result;
            }
            _result = _sp.getBoolean("sharedPreferenceKeyAppapp_opened_first_time", defaultResult);
            return _result;
        }catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
        return _result;
    }

    public static SharedPreferences getsSharedPreferences() {
        try
        {
            // A null store is not cached, so a call made before the application exists is retried
            // on the next call.
            if (sSharedPreferences == null) {
                sSharedPreferences = AppUtils.getSharedPreferencesApp();
            }
            return sSharedPreferences;
        }catch (Exception e){
            ExceptionHandler.onException(e);
        }
        return null;
    }

}
