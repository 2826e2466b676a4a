/*
 * Wraps the SMSSDK verification-code flow and passes each outcome to a delegate on the UI thread.
 * initSMS must be called first: it registers the handler that receives the SDK results for the
 * requests made by getVerifyCode and verifyCode, and unregisterSms removes it. A sent code leads
 * to onSmsSendSuccess. A submitted code whose data is a map goes to login on an executor thread,
 * which takes the phone and country from it and calls the subclass's onPhoneVerified. Any result
 * other than complete goes to notifySMSFailure.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EnginePhoneVerificationDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.ResponseSms;
import com.hp.run.activity.util.StringUtil;

import java.util.HashMap;

public abstract class EnginePhoneVerification<T extends EnginePhoneVerificationDelegate> extends
        EngineBase<T> {
    /**
     * Holds the registered handler so unregisterSms can remove it; it is null until initSMS runs
     * and again after unregisterSms.
     */
    protected EventHandler mEh;
    
    public EnginePhoneVerification(Context _context) {
        super(_context);
    }
    
    public EnginePhoneVerification(Context _context, T _delegate) {
        super(_context, _delegate);
    }
    
    public void initSMS() {
        try {
            mEh = new EventHandler() {
                
                @Override
                public void afterEvent(int _event, int _result, Object _data) {
                    // A complete result for any other event type matches no branch and is ignored.
                    if (_result == SMSSDK.RESULT_COMPLETE) {
                        if (_event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            notifySmsSendSuccess();
                        } else if (_event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // A submit event whose data is not a HashMap is reported as a verify
                            // failure without calling login.
                            if(_data != null && _data instanceof HashMap) {
                                login((HashMap) _data);
                            } else {
                                notifyVerifyFailure();
                            }
                        }
                    } else {
                        notifySMSFailure(_data);
                    }
                }
            };
            SMSSDK.registerEventHandler(mEh);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * Null data gives the activity_login_verify_failure text. A Throwable's message is parsed as a
     * JSON ResponseSms and its detail is used, falling back to activity_login_validate_sms_failure
     * if parsing throws. Data of any other type leaves an empty message. With no context the
     * method returns and no callback fires.
     */
    public void notifySMSFailure(Object _data) {
        try {
            String _result = "";
            Context _context = getContext();
            if(_context == null) {
                return;
            }
            if(_data == null) {
                _result = _context.getString(R.string.activity_login_verify_failure);
            } else if(_data instanceof Throwable) {
                try {
                    _result = ((Throwable) _data).getMessage();
                    // If Gson gives back null, as it does for a null message, the raw message
                    // stays as the result.
                    ResponseSms _resp = ServerAccessManager.getsGson().fromJson(_result, ResponseSms.class);
                    if(_resp != null) {
                        _result = _resp.getDetail();
                    }
                } catch (Exception _e) {
                    _result = getContext().getString(R.string.activity_login_validate_sms_failure);
                    ExceptionHandler.onException(_e);
                }
            }
            
            // A final copy is needed because the anonymous Runnable below can only capture final
            // locals.
            final String _message = _result;
            
            Runnable _r = new Runnable() {
                
                @Override
                public void run() {
                    EnginePhoneVerificationDelegate _delegate = getDelegate();
                    if(_delegate != null) {
                        _delegate.onValidateSmsFailure(_message);
                    }
                }
            };
            
            runOnUiThread(_r);
            
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * The inner try catches an exception thrown by the delegate on the UI thread and reports it
     * instead of letting it escape the runnable.
     */
    protected void notifySmsSendSuccess() {
        try {
            Runnable _runnable = new Runnable() {
                
                @Override
                public void run() {
                    try {
                        EnginePhoneVerificationDelegate _delelgate = getDelegate();
                        if(_delelgate != null) {
                            _delelgate.onSmsSendSuccess();
                        }
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Empty input returns silently with no delegate callback; the send result arrives later
     * through the handler registered by initSMS, not as a return value.
     */
    public void getVerifyCode(final String _countryCode, final String _phoneNo) {
        try {
            if(StringUtil.isEmpty(_countryCode) || StringUtil.isEmpty(_phoneNo)) {
                return;
            }
            SMSSDK.getVerificationCode(_countryCode, _phoneNo);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * As with getVerifyCode, empty input is dropped without a callback, and the outcome comes
     * through the registered handler.
     */
    public void verifyCode(final String _countryCode, final String _phoneNo, final String _code) {
        try {
            if(StringUtil.isEmpty(_countryCode) || StringUtil.isEmpty(_phoneNo)
                    || StringUtil.isEmpty(_code)) {
                return;
            }
            SMSSDK.submitVerificationCode(_countryCode, _phoneNo, _code);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /**
     * mEh is cleared after removal, so a second call does nothing.
     */
    public void unregisterSms() {
        try {
            if(mEh != null) {
                SMSSDK.unregisterEventHandler(mEh);
                mEh = null;
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    /**
     * Runs on an ExecutorManager thread, not the SDK callback thread. Only String values under the
     * "phone" and "country" keys are used; values of other types count as missing.
     */
    public void login(final HashMap _data) {
        try {
            Runnable _runnable = new Runnable() {
                
                @Override
                public void run() {
                    try {
                        if (_data == null) {
                            notifyVerifyFailure();
                            return;
                        }
                        String _phoneNo = null;
                        String _countryCode = null;
                        Object _obj = _data.get("phone");
                        if (_obj != null && _obj instanceof String) {
                            _phoneNo = (String) _obj;
                        }
                        _obj = _data.get("country");
                        if (_obj != null && _obj instanceof String) {
                            _countryCode = (String) _obj;
                        }
                        
                        // 校验成功后交给子类处理
                        if (!StringUtil.isEmpty(_phoneNo) && !StringUtil.isEmpty(_countryCode)) {
                            onPhoneVerified(_countryCode, _phoneNo);
                        } else {
                            notifyVerifyFailure();
                        }
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            };
            
            ExecutorManager.execute(_runnable);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
    
    public void notifyVerifyFailure() {
        try {
            Runnable _runnable = new Runnable() {
                
                @Override
                public void run() {
                    EnginePhoneVerificationDelegate _delegate = getDelegate();
                    if(_delegate != null) {
                        _delegate.onVerifyFailure();
                    }
                }
            };
            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
    /**
     * Called on the executor thread that login uses, so a subclass must post any UI work itself,
     * as EnginePhoneBinding does with runOnUiThread.
     */
    public abstract void onPhoneVerified(String _countryCode, String _phoneNo);
}
