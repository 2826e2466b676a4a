/*
 * Decides where the app goes after the splash screen. startQueryUserInfo first runs a first-launch
 * reset on an ExecutorManager thread, then queries the server for user info. The reset logs the
 * user out, deletes the plan tables and clears the first-launch flag. A valid errcode or 30001
 * records whether user info is set and moves on to checkLogin. checkLogin combines the token
 * validity with that flag. Every result reaches the delegate through getMainHandler with a 400 ms
 * delay, and other errcodes, a null response or an exception give the failure callback.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;

import com.hp.run.activity.dao.AppPreferences;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.UserInfoModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineSplashDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * 闪屏界面引擎类
 */
public class EngineSplash<T extends EngineSplashDelegate> extends EngineBase<T> {

    /**
     * Creates an engine with no context and no delegate.
     */
    public EngineSplash() {
        super();
    }

    public EngineSplash(Context context) {
        super(context);
    }

    public EngineSplash(Context context, T _delegate) {
        super(context, _delegate);
    }

    /**
     * 查询用户信息
     */
    public void startQueryUserInfo() {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // The reset runs before the query on the same thread, so the query reads the
                    // user state after any first-launch logout.
                    resetLoginInfoIfNecessary();
                    queryUserInfo();
                }
            };
            // start this runnable.
            ExecutorManager.execute(runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 首次打开时重置用户登陆信息
     */
    public void resetLoginInfoIfNecessary() {
        try {

            // The first-launch flag is cleared only after all the deletes succeed. If one of them
            // throws, the flag stays set and the reset runs again on the next launch.
            if(AppPreferences.isOpenedFirstTime(true)){
                User user = User.getSharedInstance();
                if (user != null)
                    user.logOut();
                DbManager.deletePlanTitles();
                DbManager.deleteAllPlanItem();
                DbManager.deleteStage();
                AppPreferences.setOpenedFirstTime(false);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 查询用户信息
     */
    protected void queryUserInfo() {
        try {
            User user = User.getSharedInstance();
            if (user == null) {
                notifyQueryUserInfoFailure();
                return;
            }
            // 从缓存中拿到本地用户信息
            String ticket = user.getmTicket();
            // 调用ServerAccessManager获取用户信息，通过返回的状态码判断用户信息是否已设置
            UserInfoModel model = ServerAccessManager.getUserInfo(ticket);
            if (model != null) {
                if (ServerAccessManager.isResultValid(model.getErrcode())) {
                    user.setUserInfoSeted(true);
                    checkLogin();
                } else if (30001 == model.getErrcode()) {
                    user.setUserInfoSeted(false);
                    checkLogin();
                } else {
                    notifyQueryUserInfoFailure();
                }
            } else {
                notifyQueryUserInfoFailure();
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
            // Exceptions in the query also give the failure callback, so the splash screen gets a
            // result on every path through this method.
            notifyQueryUserInfoFailure();
        }
    }

    /**
     * 延迟通知查询用户信息失败
     */
    protected void notifyQueryUserInfoFailure() {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    EngineSplashDelegate delegate = getDelegate();
                    if (delegate != null)
                        delegate.onQueryUserInfoFailure();
                }
            };
            // The callback is posted to the main handler 400 ms later instead of being run at
            // once.
            getMainHandler().postDelayed(runnable, 400);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 检查是否已经登录
     */
    protected void checkLogin() {
        try {
            // isUserInfoSet reads the flag that queryUserInfo set just before calling this method.
            boolean isLoggedIn = isLoggedIn();
            boolean isUserInfoSet = isUserInfoSet();
            notifyCheckLoginResult(isLoggedIn, isUserInfoSet);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 延迟通知登录检查结果
     *
     * @param _isLogedIn
     * @param _isUserInfoSet
     */
    protected void notifyCheckLoginResult(final boolean _isLogedIn, final boolean _isUserInfoSet) {
        try {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    EngineSplashDelegate delegate = getDelegate();
                    if (delegate != null)
                        delegate.onCheckLoginInResult(_isLogedIn, _isUserInfoSet);
                }
            };
            getMainHandler().postDelayed(runnable, 400);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 是否已经登陆
     */
    public boolean isLoggedIn() {
        // Logged in only while the current time in milliseconds is below the stored validity. For
        // example, a validity of 0 gives false, and so does any exception.
        Long validity = 0l;
        boolean isLoginedIn = false;
        try {
            User user = User.getSharedInstance();
            if (user != null) {
                validity = user.getValidity();
                if (System.currentTimeMillis() < validity)
                    isLoginedIn = true;
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return isLoginedIn;
    }

    /**
     * 用户信息是否设置了
     */
    public boolean isUserInfoSet() {
        // Returns false when there is no shared user or reading the flag throws.
        try {
            User user = User.getSharedInstance();
            if (user == null)
                return false;
            boolean isUserInfoSet = user.getUserInfoSeted();
            return isUserInfoSet;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return false;
    }
}
