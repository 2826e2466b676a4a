/*
 * Fixes the setup order for subclasses: onCreate runs initData, initView, then loadData with the
 * same saved state, and then reports the app start to Umeng push.
 */
package com.hp.run.activity.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.message.PushAgent;

public abstract class BaseActivity extends Activity {

    protected Handler mHandler;

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData(savedInstanceState);
        initView(savedInstanceState);
        loadData(savedInstanceState);

        // 友盟推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    /**
     * Creates the Handler on the first call, bound to the calling thread's looper, and returns
     * that same one afterward.
     */
    public Handler getmHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }
}
