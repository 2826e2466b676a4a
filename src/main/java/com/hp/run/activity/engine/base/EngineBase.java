/*
 * Base for engines that keep a Context and a delegate of type T only through weak references, so
 * getContext and getDelegate return null once the referent is collected or if it was never set.
 * runOnUiThread posts work to the main looper through a Handler that getMainHandler creates on
 * first use and then reuses. checkResult and the instance-state hooks are empty defaults for
 * subclasses to override.
 */
package com.hp.run.activity.engine.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.hp.run.activity.dao.User;
import com.hp.run.activity.engine.delegate.BaseDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.lang.ref.WeakReference;

public class EngineBase<T extends BaseDelegate> {
    protected WeakReference<Context> mContext;
    /**
     * Stays null until setDelegate gets a non-null delegate; a later null argument keeps the old
     * reference.
     */
    protected WeakReference<T> mDelegate;
    protected Handler mHandler;

    public EngineBase() {
    }

    public EngineBase(Context _context) {
        this(_context, null);
    }

    public EngineBase(Context _context, T _delegate) {
        setContext(_context);
        setDelegate(_delegate);
    }

    public boolean checkResult(int _errCode) {
        return false;
    }

    public void onSaveInstanceState(Bundle _outState) {

    }

    public void onRestoreInstanceState(Bundle _savedInstanceState) {

    }

    /**
     * Posts instead of running inline, so the runnable executes later even when called on the main
     * thread; posting errors go to ExceptionHandler.onException.
     */
    protected void runOnUiThread(Runnable _runnable) {
        if (_runnable == null) {
            return;
        }
        try {
            final Handler _handler = getMainHandler();
            if (_handler == null) {
                return;
            }
            _handler.post(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Null when there is no shared User; otherwise whatever ticket the user holds.
     */
    protected String getTicket() {
        final User _user = User.getSharedInstance();
        if (_user == null) {
            return null;
        }
        return _user.getmTicket();
    }

    public void setContext(Context _context) {
        if (_context == null) {
            return;
        }
        try {
            mContext = new WeakReference<Context>(_context);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    public void setDelegate(T _delegate) {
        if (_delegate == null) {
            return;
        }
        try {
            this.mDelegate = new WeakReference<T>(_delegate);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected T getDelegate() {
        try {
            return mDelegate != null ? mDelegate.get() : null;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

}
