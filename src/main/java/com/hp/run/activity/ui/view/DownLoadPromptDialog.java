/*
 * Shows a two-button confirmation dialog whose layout is inflated at construction. The cancel
 * button only dismisses the dialog. The confirm button first calls onDialogGifSure on the
 * delegate, if it can still be reached, and then dismisses. The delegate is kept through a
 * WeakReference, so the dialog does not keep it alive.
 */
package com.hp.run.activity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.LoadGifDialogDelegate;

import java.lang.ref.WeakReference;

public class DownLoadPromptDialog extends Dialog
{
    protected View mDownLoadPrompView;
    protected Context mContext;

    protected TextView mButtonCancel;
    protected TextView mButtonSure;
    protected WeakReference<LoadGifDialogDelegate> mDelegate;

    public DownLoadPromptDialog(Context context, int theme, LoadGifDialogDelegate _delegate)
    {
        super(context, theme);

        mContext = context;

        // The delegate is stored before the views are bound, but it is read only when the confirm
        // button is clicked.
        setDelegate(_delegate);

        LayoutInflater inflater = LayoutInflater.from(context);  
        mDownLoadPrompView = inflater.inflate(R.layout.view_load_gif_dialog, null);
        setContentView(mDownLoadPrompView); 

        // initView needs the inflated tree set as content first; a failed lookup goes to
        // ExceptionHandler and leaves the buttons without handlers.
        initView();
    }

    public void initView()
    {
        try
        {
            mButtonCancel = (TextView)mDownLoadPrompView.findViewById(R.id.view_load_gif_dialog_cancel); 
            mButtonSure = (TextView)mDownLoadPrompView.findViewById(R.id.view_load_gif_dialog_sure); 

            mButtonCancel.setOnClickListener(new View.OnClickListener()
            { 
                @Override
                public void onClick(View v)
                { 
                    dismiss(); 
                } 
            });

            mButtonSure.setOnClickListener(new View.OnClickListener()
            { 
                @Override
                public void onClick(View v)
                { 
                    // Resolved at click time and null if the delegate was never set or has been
                    // garbage collected; in that case the dialog just closes.
                    LoadGifDialogDelegate _delegate = getDelegate();
                    if (null != _delegate)
                        _delegate.onDialogGifSure();

                    dismiss(); 
                } 
            });
        } 
        catch (Exception _e)
        { 
            ExceptionHandler.onException(_e);
        } 
    }

    public LoadGifDialogDelegate getDelegate()
    {
        try
        {
            return (null == mDelegate) ? null : mDelegate.get(); 
        } 
        catch (Exception _e) 
        { 
            ExceptionHandler.onException(_e); 
        } 

        return null;
    }

    public void setDelegate(LoadGifDialogDelegate _delegate)
    {
        // Null is ignored, so a delegate cannot be removed once it has been set.
        if (null == _delegate)
        { 
            return; 
        } 

        try 
        {
            mDelegate = new WeakReference<LoadGifDialogDelegate>(_delegate);
        }  
        catch (Exception _e)
        { 
            ExceptionHandler.onException(_e); 
        } 
    }
}
