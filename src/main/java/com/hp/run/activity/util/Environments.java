/*
 * Reads the app's version name from the package manager. It returns an empty string for a null
 * context, a missing package manager or package info, or any exception.
 */
package com.hp.run.activity.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Environments {

    public static String getVersion(Context _context) {
        try {
            if (_context == null) {
                return "";
            }

            PackageManager _pm = _context.getPackageManager();
            if (_pm == null) {
                return "";
            }

            // A flags value of 0 asks for only the basic package info, which carries versionName.
            PackageInfo _info = _pm.getPackageInfo(_context.getPackageName(), 0);
            if (_info == null) {
                return "";
            }

            String version = _info.versionName;
            return version;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return "";
    }
}
