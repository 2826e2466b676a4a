/*
 * Finishes phone binding after SMS verification: the number confirmed by the parent class is
 * passed to the delegate on the UI thread as a bind success, except for one fixed number, which
 * shows a toast and stops there.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.widget.Toast;

import com.hp.run.activity.engine.delegate.EnginePhoneBindingDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class EnginePhoneBinding<T extends EnginePhoneBindingDelegate> extends
        EnginePhoneVerification<T> {

    public EnginePhoneBinding(Context _context) {
        super(_context);
    }

    public EnginePhoneBinding(Context _context, T _delegate) {
        super(_context, _delegate);
    }
    
    /**
     * login passes the country code first, so _code holds the country code here and not the SMS
     * code; _phone is non-empty whenever login calls this.
     */
    @Override
    public void onPhoneVerified(String _code, String _phone) {
        // For this one exact number a long toast is shown instead, and onVerifyBindPhoneSuccess is
        // never called.
        if(_phone.equals("16000000000")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext.get(), "应用宝审核专属号码", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        notifyPhoneVerifySuccess(_code, _phone);
    }
    
    /**
     * The delegate is looked up when the runnable runs on the UI thread; if it is null by then,
     * the success is dropped.
     */
    private void notifyPhoneVerifySuccess(final String _code, final String _phone) {
        try {
            Runnable _runnable = new Runnable() {
                
                @Override
                public void run() {
                    EnginePhoneBindingDelegate _delegate = getDelegate();
                    if(_delegate != null) {
                        _delegate.onVerifyBindPhoneSuccess(_code, _phone);
                    }
                }
            };
            
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

}
