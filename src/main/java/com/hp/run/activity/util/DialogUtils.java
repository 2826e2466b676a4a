/*
 * Keeps at most one indeterminate loading dialog in a shared static field. Showing builds and
 * displays a dialog only when none is held. Closing cancels it if it is visible and clears the
 * field so the next show builds a new one.
 */
package com.hp.run.activity.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.hp.run.activity.R;

public class DialogUtils {

    /**
     * Progress dialog.
     */
    protected static ProgressDialog mDialog = null;

    public static void showLoadingDialog(Context _context,
                                         String _msg, boolean _isCancelable) {
        // Calls made while a dialog is held are ignored, including their message and cancelable
        // flag.
        if (mDialog == null) {
            mDialog = new ProgressDialog(_context, R.style.loading_dialog_theme);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(_isCancelable);
            mDialog.setIndeterminate(true);
            mDialog.setMessage(_msg);
            mDialog.show();
        }
    }

    public static void closeLoadingDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog = null;
        }
    }
}
