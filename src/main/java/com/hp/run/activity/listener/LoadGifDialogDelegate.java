/*
 * Delegate that a GIF-loading dialog reports to, with one call for confirmation and one for
 * failure.
 */
package com.hp.run.activity.listener;

public interface LoadGifDialogDelegate {
    void onDialogGifSure();
    void onDialogGifFail();
}
