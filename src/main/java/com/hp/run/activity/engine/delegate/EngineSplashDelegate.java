/*
 * Splash callbacks reporting the login check, with user-info validity, or query failure.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineSplashDelegate extends BaseDelegate {
    public void onCheckLoginInResult(boolean _result, boolean userInfoValid);

    public void onQueryUserInfoFailure();
}
