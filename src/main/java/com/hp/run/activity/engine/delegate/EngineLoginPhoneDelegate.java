/*
 * Phone login callbacks layered on the SMS verification callbacks it inherits.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineLoginPhoneDelegate extends EnginePhoneVerificationDelegate {

    void onLoginSuccess(boolean _loadSucceeded, String _userImgId, String _nickname);

    void onLoginFailure();
}
