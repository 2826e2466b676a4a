/*
 * Runs the settings screen's logout and version-text jobs on ExecutorManager threads and reports
 * results to the delegate on the UI thread. logOut logs the shared User out and deletes the stored
 * plan titles, plan items and stage through DbManager, then notifies success. Any exception on the
 * way sends the failure callback instead. getVersionName joins the localized version label with
 * the value from getVersion. It notifies the delegate only when that text is not empty, and there
 * is no failure callback for it.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineSettingDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.Environments;

/**
 * 设置界面引擎：注销、版本信息
 */
public class EngineSetting<T extends EngineSettingDelegate> extends EngineBase<T> {

    /**
     * Passes only the context to super and sets the delegate afterwards, instead of using a
     * two-argument super constructor.
     */
    public EngineSetting(Context context, T _delegate) {
        super(context);
        this.setDelegate(_delegate);
    }

    /**
     * 注销
     */
    public void logOut() {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // The steps run in order. An exception in any of them skips the rest and sends
                    // the failure callback; steps that already finished are not undone.
                    try {
                        User user = User.getSharedInstance();
                        if (user != null)
                            user.logOut();
                        DbManager.deletePlanTitles();
                        DbManager.deleteAllPlanItem();
                        DbManager.deleteStage();
                        // Success is reported only after all three DbManager deletes have
                        // returned.
                        notifyLogOutSucceed();
                    } catch (Exception e) {
                        ExceptionHandler.onException(e);
                        notifyLogOutFailure();
                    }
                }
            };
            // start this runnable.
            ExecutorManager.execute(runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 注销成功通知
     */
    protected void notifyLogOutSucceed() {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // This callback is wrapped in its own try, so an exception thrown by the
                    // delegate is reported to ExceptionHandler. The failure callback below has no
                    // such guard.
                    try {
                        EngineSettingDelegate delegate = getDelegate();
                        if (delegate != null)
                            delegate.onLogOutSucceed();
                    } catch (Exception e) {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            // run it on ui thread.
            runOnUiThread(runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 注销失败通知
     */
    protected void notifyLogOutFailure() {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    EngineSettingDelegate delegate = getDelegate();
                    if (delegate != null) {
                        delegate.onLogOutFailed();
                    }
                }
            };

            // run it on the UI thread.
            runOnUiThread(runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 获取版本号
     */
    public void getVersionName() {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        // With a null context the text stays empty, so the delegate gets no
                        // callback at all.
                        String versionDesc = "";
                        if (getContext() != null)
                            versionDesc += getContext().getString(R.string.version_name)
                                    + getVersion();
                        if (!(TextUtils.isEmpty(versionDesc))) {
                            notifyGetVersionSuccess(versionDesc);
                        }
                    } catch (Exception e) {
                        ExceptionHandler.onException(e);
                    }
                }
            };
            // start this runnable.
            ExecutorManager.execute(runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 获取版本号通知
     */
    protected void notifyGetVersionSuccess(final String _version) {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    EngineSettingDelegate delegate = getDelegate();
                    if (delegate != null) {
                        delegate.onGetVersionSuccess(_version);
                    }
                }
            };

            // run it on the UI thread.
            runOnUiThread(runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 获取版本信息
     */
    public String getVersion() {
        try {
            Context context = getContext();
            if (context == null)
                return "";
            return Environments.getVersion(context);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return "";
    }
}
