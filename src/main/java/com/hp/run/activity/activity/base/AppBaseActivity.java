/*
 * Gives every subclass a visibility flag plus Umeng analytics and JPush calls, paired across
 * onResume and onPause, and a helper that starts an activity from its class name.
 */
package com.hp.run.activity.activity.base;

import android.content.Intent;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.umeng.analytics.MobclickAgent;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Simple name of the runtime subclass, so each screen reports its own page name to analytics.
     */
    protected String TAG = getClass().getSimpleName();
    protected boolean mIsVisible = false;
    protected Class mBackActivity = null;
    protected Class mNextActivity = null;

    @Override
    protected void onResume() {
        super.onResume();
        setmIsVisible(true);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setmIsVisible(false);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the class by its fully qualified name and starts it only when the package manager
     * resolves the intent; a bad name lands in ExceptionHandler and nothing starts.
     */
    protected void startActivity(String _activity) {
        try {
            Class _class = Class.forName(_activity);
            Intent _intent = new Intent(this, _class);

            PackageManager _pm = this.getPackageManager();
            if (_intent.resolveActivity(_pm) != null) {
                this.startActivity(_intent);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public boolean ismIsVisible() {
        return mIsVisible;
    }

    public void setmIsVisible(boolean mIsVisible) {
        this.mIsVisible = mIsVisible;
    }
}
