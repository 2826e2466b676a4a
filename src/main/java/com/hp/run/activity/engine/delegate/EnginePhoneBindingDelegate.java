/*
 * Phone binding callbacks extending SMS verification; success hands back the mobile and
 * md5Password.
 */
package com.hp.run.activity.engine.delegate;

public interface EnginePhoneBindingDelegate extends EnginePhoneVerificationDelegate {


    void onVerifyBindPhoneSuccess(String mobile, String md5Password);

    void onVerifyBindPhoneFailure();

}
