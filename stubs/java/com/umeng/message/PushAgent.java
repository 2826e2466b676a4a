// Plain stand-in for Umeng push's PushAgent (com.umeng.message). The only version the registry
// serves (com.umeng.sdk:push:4.2.0) lacks setDebugMode(boolean), which SRApplication calls, so the
// app cannot compile against it. Written from SRApplication, BaseActivity and EngineMain. There is
// no push service behind it: register answers with a device token made for this process,
// getTagManager keeps the device's tags, and setNotificationClickHandler keeps the handler that a
// tapped notification runs (getNotificationClickHandler hands it to whatever simulates the tap).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private final String mDeviceToken = UUID.randomUUID().toString().replace("-", "");
    private final TagManager mTagManager = new TagManager();
    private UmengNotificationClickHandler mNotificationClickHandler;

    private PushAgent() {
    }

    /** One agent per process; the context is not needed by the stand-in and may be null. */
    public static synchronized PushAgent getInstance(Context _context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Answers onSuccess with this device's token, later on the main thread. */
    public void register(final IUmengRegisterCallback _callback) {
        if (_callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _callback.onSuccess(mDeviceToken);
            }
        });
    }

    public void setDebugMode(boolean _debug) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler _handler) {
        mNotificationClickHandler = _handler;
    }

    /** The handler a tapped notification runs; null until one is set. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mNotificationClickHandler;
    }

    /** Marks an app start for the push statistics; the stand-in keeps none. */
    public void onAppStart() {
    }

    public TagManager getTagManager() {
        return mTagManager;
    }
}
