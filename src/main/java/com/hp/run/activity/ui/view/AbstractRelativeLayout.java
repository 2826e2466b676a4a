/*
 * A RelativeLayout base whose constructors all lead to the three-argument one, which passes a
 * LayoutInflater for the view's context to the subclass's initView.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class AbstractRelativeLayout extends RelativeLayout {

    public AbstractRelativeLayout(Context context) {
        this(context, null);
    }

    public AbstractRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater _layoutInflater = LayoutInflater.from(context);
        initView(_layoutInflater);
    }
    /**
     * Runs inside the superclass constructor, before subclass field initializers, so subclass
     * fields assigned in declarations are not yet set.
     */
    public abstract void initView(LayoutInflater _layoutInflater);

}
