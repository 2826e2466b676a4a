/*
 * Base for list cells that build their own content: the constructor hands a LayoutInflater to the
 * subclass's initView, and a delegate of type T is kept only through a weak reference.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hp.run.activity.ui.delegate.BaseViewDelegate;

import java.lang.ref.WeakReference;

public abstract class Cell <T extends BaseViewDelegate> extends RelativeLayout {

    public Cell(Context context) {
        this(context, null);

    }

    public Cell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(context);

        // initView runs inside this constructor, so subclass fields assigned there must have no
        // initializers, or those initializers would overwrite the views afterwards.
        initView(layoutInflater);
    }

    public abstract void initView(LayoutInflater _layoutInflater);

    /**
     * Weak so the cell does not keep its delegate alive; getDelegate yields null before any set or
     * once the delegate is collected.
     */
    protected WeakReference<T> mDelegate;

    public T getDelegate() {
        return (mDelegate == null) ? null : mDelegate.get();
    }

    public void setDelegate(T _delegate) {
        if (_delegate == null) {
            return;
        }

        mDelegate = new WeakReference<T>(_delegate);
    }

}
