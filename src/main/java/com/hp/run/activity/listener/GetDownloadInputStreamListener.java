/*
 * Callback receiving a download's InputStream on success, with failures through the inherited
 * onFailure.
 */
package com.hp.run.activity.listener;

import java.io.InputStream;

public interface GetDownloadInputStreamListener extends Listener {
    void onSuccess(InputStream mInputStream);
}
