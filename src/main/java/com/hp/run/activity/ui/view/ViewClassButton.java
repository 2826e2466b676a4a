/*
 * Each of the three constructors calls initView after its super call, and initView inflates
 * view_class_button into this BaseView subclass. initView returns without inflating when there is
 * no context or no inflater.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.hp.run.activity.R;

/**
 * 进入课程按钮
 */
public class ViewClassButton extends BaseView
{
    public ViewClassButton(Context context)
    {
        super(context);
        initView();
    }

    public ViewClassButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public ViewClassButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView()
    {
        Context _context = getContext();
        if(_context == null)
            return;
        LayoutInflater _layoutInflater = LayoutInflater.from(_context);
        if(_layoutInflater == null)
            return;

        // The layout is attached to this view, so the inflated children become this view's own
        // children.
        _layoutInflater.inflate(R.layout.view_class_button, this, true);
    }
}
