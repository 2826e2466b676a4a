/*
 * Builds a modal prompt with a title, scrollable body text and up to three text buttons, all
 * inflated from one layout when the dialog is constructed. The constructor binds the child views
 * and, in portrait only, sizes the window against the display. Callers then fill the labels with
 * setText and attach a click handler to each button. Every public step catches its own exceptions
 * and passes them to ExceptionHandler, so a missing child view leaves the dialog partly set up
 * instead of throwing.
 */
package com.hp.run.activity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class CustomUpdateVersionDialog extends Dialog
{

    /**
     * Root of the inflated layout; initView looks up all five text views inside it.
     */
    protected View mView;

    protected TextView mTextTitle;

    protected TextView mTextContent;

    protected TextView mTextCancel;

    protected TextView mTextNeutral;

    protected TextView mTextSure;

    public CustomUpdateVersionDialog(Context _context)
    {
        // A theme id of 0 lets Dialog fall back to its default theme.
        this(_context, 0);
    }

    public CustomUpdateVersionDialog(Context _context, int _theme)
    {
        super(_context, _theme);

        LayoutInflater inflater = LayoutInflater.from(_context);
        mView = inflater.inflate(R.layout.view_custom_update_version_alert_dialog, null);
        setContentView(mView);

        // initView must run after setContentView, because its lookups search the tree that was
        // just inflated.
        initView();

        Window dialogWindow = getWindow();

        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); 

        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // Only portrait gets a custom size; in landscape the window keeps whatever size the theme
        // and layout produce.
        int orientation = _context.getResources().getConfiguration().orientation;  
        if(orientation == Configuration.ORIENTATION_PORTRAIT)
        {  
            // Example: on a 1080x1920 portrait display the window becomes 972 wide and 768 tall,
            // with each product truncated by the int cast.
            p.height = (int) (d.getHeight() * 0.4); 
            p.width = (int) (d.getWidth() * 0.9); 
        }

        dialogWindow.setAttributes(p);
    }

    private void initView()
    {
        try
        {
            mTextTitle = (TextView)mView.findViewById(R.id.view_custom_update_version_alter_dialog_title);

            mTextContent = (TextView)mView.findViewById(R.id.view_custom_update_version_alter_dialog_content);

            mTextCancel = (TextView)mView.findViewById(R.id.view_custom_update_version_alter_dialog_cancel);

            mTextNeutral = (TextView)mView.findViewById(R.id.view_custom_update_version_alter_dialog_neutral);             

            mTextSure = (TextView)mView.findViewById(R.id.view_custom_update_version_alter_dialog_sure);

            // Lets long body text scroll inside the content view instead of growing the dialog.
            mTextContent.setMovementMethod(ScrollingMovementMethod.getInstance()); 
        } 
        catch (Exception _e)
        { 
            ExceptionHandler.onException(_e); 
        } 
    }

    /**
     * A null argument leaves that view's inflated text unchanged, except for the confirm button,
     * which is hidden with GONE when _sure is null. A later call with a non-null _sure sets its
     * text but does not make it visible again.
     */
    public void setText(String _title, String _content, String _cancel, String _neutral, String _sure)
    {
        try
        {
            if(null != _title)
                mTextTitle.setText(_title);

            if(null != _content)
                mTextContent.setText(_content);

            if(null != _cancel)
                mTextCancel.setText(_cancel);

            if(null != _neutral)
                mTextNeutral.setText(_neutral);

            if(null != _sure)
                mTextSure.setText(_sure);
            else
                mTextSure.setVisibility(View.GONE);
        }
        catch (Exception _e) 
        { 
            ExceptionHandler.onException(_e); 
        }
    }

    /**
     * Handlers go straight onto the text views, and none of these setters dismisses the dialog, so
     * a listener must call dismiss itself when the dialog should close.
     */
    public void setNegativeOnclick(android.view.View.OnClickListener _onclick)
    {
        try
        {
            mTextCancel.setOnClickListener(_onclick); 
        } 
        catch (Exception _e) 
        { 
            ExceptionHandler.onException(_e);  
        }
    }

    public void setNeutralOnclick(android.view.View.OnClickListener _onclick)
    {
        try
        {
            mTextNeutral.setOnClickListener(_onclick); 
        } 
        catch (Exception _e) 
        { 
            ExceptionHandler.onException(_e);  
        }
    }

    public void setPositiveOnclick(android.view.View.OnClickListener _onclick)
    {
        try
        {
            mTextSure.setOnClickListener(_onclick); 
        } 
        catch (Exception _e) 
        { 
            ExceptionHandler.onException(_e);  
        } 
    }
}
