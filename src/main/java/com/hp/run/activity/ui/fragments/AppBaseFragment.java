package com.hp.run.activity.ui.fragments;

import android.content.Context;

import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.lang.ref.WeakReference;

/**
 * Base of the main menu fragments. The context is set by MenuManager, before the fragment is
 * attached and again whenever the activity is re-created, and is held weakly so a fragment never
 * keeps an old activity alive.
 */
public abstract class AppBaseFragment extends BaseFragment {

    protected WeakReference<Context> mContext;

    public AppBaseFragment() {
        super();
    }

    /**
     * A null context is ignored, so the previous reference stays in place.
     */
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

    /**
     * The context set through setContext; once it is gone, the activity the fragment is attached
     * to (null when it is not attached).
     */
    @Override
    public Context getContext() {
        Context _context = mContext == null ? null : mContext.get();
        if (_context == null) {
            _context = getActivity();
        }
        return _context;
    }
}
