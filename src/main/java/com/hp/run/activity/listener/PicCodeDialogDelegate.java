package com.hp.run.activity.listener;

/**
 * Result callbacks of the PicCode dialog: verified, or verification failed.
 */
public interface PicCodeDialogDelegate {
    void onVerified();
    void onVerificationFailure();
}
