package com.hp.run.activity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * Network state read from the ConnectivityManager. A missing context or service, or any failure,
 * is reported as no network.
 */
public class NetworkUtils {

    protected static NetworkInfo getActiveNetworkInfo(Context _context) {
        if (_context == null) {
            return null;
        }
        ConnectivityManager _manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (_manager == null) {
            return null;
        }
        return _manager.getActiveNetworkInfo();
    }

    /**
     * 当前网络是否已连接，可以访问服务器
     */
    public static boolean isNetworkAccessable(Context _context) {
        try {
            NetworkInfo _info = getActiveNetworkInfo(_context);
            return _info != null && _info.isConnected();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    /**
     * 是否有可用的网络
     */
    public static boolean isNetworkAvailable(Context _context) {
        try {
            NetworkInfo _info = getActiveNetworkInfo(_context);
            return _info != null && _info.isAvailable() && _info.isConnected();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    /**
     * 当前连接的网络是否为WiFi
     */
    public static boolean isWiFiActive(Context _context) {
        try {
            NetworkInfo _info = getActiveNetworkInfo(_context);
            return _info != null && _info.isConnected() && _info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }
}
