/*
 * Phone-number login screen built on the verification screen, with EngineLoginPhone in place of
 * the base engine; a successful login opens the main screen or the user info screen, then closes
 * with RESULT_OK.
 */
package com.hp.run.activity.activity.pages;

import android.os.Bundle;

import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.engine.activities.EngineLoginPhone;
import com.hp.run.activity.engine.delegate.EngineLoginPhoneDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class ActivityLoginPhone extends ActivityPhoneVerification implements EngineLoginPhoneDelegate{
    @Override
    protected EngineLoginPhone<EngineLoginPhoneDelegate> getEngine() {
        // Replaces a missing engine or one of another type, so after this call the inherited
        // mEngine holds an EngineLoginPhone.
        if (mEngine == null || !(mEngine instanceof EngineLoginPhone)) {
            mEngine = new EngineLoginPhone<>(this, this);
        }

        return (EngineLoginPhone) mEngine;
    }

    /**********************************Engine Delegate**********************************/
    @Override
    public void onLoginSuccess(boolean userInfoValid, String code, String phone) {
        // Interaction is restored before navigating, so the screen is not left locked if
        // setLoginResult throws.
        setUserInteractionEnabled(true);

        setLoginResult(userInfoValid, code, phone);
    }

    @Override
    public void onLoginFailure() {
        setUserInteractionEnabled(true);
    }

    /********************************Helpers********************************/
    protected void setLoginResult(boolean userInfoValid, String code, String phone) {
        try {
            if (mConfirmLayout != null) {
                mConfirmLayout.setEnabled(true);
            }

            if (userInfoValid) {
                ActivityCoordinator.showMainActivity(this, null);
            }
            else {
                Bundle bundle = new Bundle();
                // Without valid user info, the user info screen gets the bound phone number and
                // mainActivityLoad false.
                bundle.putBoolean("mainActivityLoad", false);
                bundle.putString("bindPhoneNumber", phone);
                ActivityCoordinator.showUserInfo(this, bundle);
            }

            // RESULT_OK lets ActivityLogin's onActivityResult close the login screen behind this
            // one.
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }
}
