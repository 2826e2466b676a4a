// Plain stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves.
// Written from the app's callers: SRApplication (setDebugMode, init), AppBaseActivity (onResume,
// onPause) and JpushDialogActivity (the EXTRA_ALERT / EXTRA_EXTRA intent keys). There is no push
// service behind it: the lifecycle calls do nothing, and a notification is simulated by starting
// JpushDialogActivity with these two extras.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Intent extra holding the notification's alert text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** Intent extra holding the notification's custom JSON ("Url" is what the app reads). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean _debug) {
    }

    public static void init(Context _context) {
    }

    public static void onResume(Context _context) {
    }

    public static void onPause(Context _context) {
    }
}
