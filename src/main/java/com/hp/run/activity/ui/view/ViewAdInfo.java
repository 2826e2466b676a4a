/*
 * Shows an advertisement background image: the constructor inflates the view_ad_info layout into
 * this RelativeLayout and keeps its SimpleDraweeView, and setBg loads a URI string into it.
 * Exceptions raised while inflating or loading go to ExceptionHandler instead of propagating.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class ViewAdInfo extends RelativeLayout
{
    private SimpleDraweeView mViewBg;

    public ViewAdInfo(Context context)
    {
        this(context, null);
    }

    public ViewAdInfo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        if (context == null)
            return;
        try
        {
            LayoutInflater _layoutInflator = LayoutInflater.from(context);
            if (_layoutInflator == null)
                return;
            // Inflating with attachToRoot true makes this view the parent, so findViewById on the
            // next line searches the inflated children.
            _layoutInflator.inflate(R.layout.view_ad_info, this, true);
            mViewBg = (SimpleDraweeView) findViewById(R.id.cell_exercise_ad_bg);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

    public void setBg(String _uri)
    {
        try
        {
            // An empty URI returns early and leaves whatever image was loaded before.
            if (StringUtil.isEmpty(_uri))
                return;
            if (mViewBg != null)
                mViewBg.setImageURI(_uri);
        }
        catch (Exception _e)
        {
            ExceptionHandler.onException(_e);
        }
    }

}
