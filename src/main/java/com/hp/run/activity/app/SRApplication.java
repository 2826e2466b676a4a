/*
 * Application entry point that records itself in a static field and starts analytics, image
 * loading, exception handling, debugging and two push services in onCreate. It also forwards
 * custom push click actions to the app as a broadcast. AppUtils and other helpers reach the app
 * context through the static getters, which return null until onCreate has run.
 */
package com.hp.run.activity.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class SRApplication extends Application {

    protected static SRApplication sInstance;

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate and before any class from a secondary
        // dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Set before the SDK set-up below so that any code reached from it can already use
        // getsInstance or getContext.
        sInstance = this;

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);

        Fresco.initialize(getApplicationContext());

        // init is called only when getInstance returns an instance.
        ExceptionHandler eh = ExceptionHandler.getInstance();
        if (eh != null) {
            eh.init();
        }

        MobSDK.init(this);

        Stetho.initializeWithDefaults(this);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        mPushAgent.setDebugMode(false);

        // Forward custom push actions as a broadcast
        UmengNotificationClickHandler _u = new UmengNotificationClickHandler(){

            // Repackages the push text and custom payload as extras on a broadcast with the
            // UMReceiver action, so a registered receiver handles custom actions instead of this
            // class.
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Intent _intentUm = new Intent();
                Bundle _bundle = new Bundle();
                _bundle.putString("UMUM_PUSH_CONTENT", uMessage.text);
                _bundle.putString("UMUM_PUSH_CUSTOM", uMessage.custom);
                _intentUm.putExtras(_bundle);
                _intentUm.setAction("com.hp.run.activity.UMReceiver");
                context.sendBroadcast(_intentUm);
            }

        };
        mPushAgent.setNotificationClickHandler(_u);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    public static Context getContext()
    {
        // Returns null until onCreate has set sInstance.
        if (sInstance == null)
            return null;
        // Returns the base context attached in attachBaseContext, not the Application object
        // itself.
        Context _c = (Context)sInstance.getBaseContext();
        return _c;
    }

    public static SRApplication getsInstance() {
        return sInstance;
    }
}
