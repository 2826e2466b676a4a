/*
 * SMS verification callbacks: code sent, validation failure with message, verify failure.
 */
package com.hp.run.activity.engine.delegate;

public interface EnginePhoneVerificationDelegate extends BaseDelegate {
    void onSmsSendSuccess();

    void onValidateSmsFailure(String _msg);

    void onVerifyFailure();
}
