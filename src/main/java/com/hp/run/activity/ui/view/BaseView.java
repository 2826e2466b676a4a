/*
 * A RelativeLayout base that holds a delegate of type T through a WeakReference, so the view does
 * not keep the delegate alive. getDelegate returns the delegate, or null when none was set or it
 * has been collected.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.BaseViewDelegate;

import java.lang.ref.WeakReference;

/**
 *  自定义View基类设置代理的封装
 * @param <T> 类型(继承BaseViewDelegate)
 */
public class BaseView<T extends BaseViewDelegate> extends RelativeLayout {

    /**
     * Weak, so the view does not keep the delegate from being garbage-collected.
     */
    protected WeakReference<T> mDelegate;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置代理
     * @param _delegate 代理对象,为null时不设置
     */
    public void setDelegate(T _delegate) {
        // Null is ignored, so a delegate already set cannot be cleared this way.
        if (_delegate == null) {
            return;
        }
        try {
            mDelegate = new WeakReference<>(_delegate);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /** 获取代理类对象
     * @return 返回代理对象
     */
    public T getDelegate() {
        T _defaultResult = null;
        try {
            // Null both when never set and after the referent is collected, so callers must check.
            return mDelegate != null ? mDelegate.get() : null;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _defaultResult;
    }

}
