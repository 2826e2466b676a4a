/*
 * Reports whether the GPS location provider is enabled, using the application-wide context so
 * callers pass nothing. A missing context or location service gives false, as does any exception,
 * which is first passed to the exception handler.
 */
package com.hp.run.activity.util;

import android.content.Context;
import android.location.LocationManager;

import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class LocationUtil {

    public static boolean isGpsEnabled() {
        try {
            Context _context = SRApplication.getContext();
            if (_context == null) {
                return false;
            }
            LocationManager _locationManager =
                    (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
            // The && short-circuits, so a null manager returns false without a call.
            return _locationManager != null && _locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }
}
