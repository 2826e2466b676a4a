/*
 * Phone-binding screen that reuses the ActivityPhoneVerification screen but swaps in an
 * EnginePhoneBinding. When binding succeeds, it returns the bound number to the caller as the
 * activity result.
 */
package com.hp.run.activity.activity.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.activities.EnginePhoneBinding;
import com.hp.run.activity.engine.delegate.EnginePhoneBindingDelegate;

/**
 * 手机号绑定界面.
 */
public class ActivityPhoneBinding extends ActivityPhoneVerification implements EnginePhoneBindingDelegate {

    /**
     * Created on first use, and recreated whenever the inherited engine is not an
     * EnginePhoneBinding, so the cast below cannot fail.
     */
    @Override
    protected EnginePhoneBinding<EnginePhoneBindingDelegate> getEngine() {
        if(mEngine == null || !(mEngine instanceof EnginePhoneBinding)){
            mEngine = new EnginePhoneBinding<>(this, this);
        }
        return (EnginePhoneBinding<EnginePhoneBindingDelegate>)mEngine;
    }

    /**
     * Returns only the phone, under "bindPhone", with RESULT_OK; the code argument is not passed
     * back.
     */
    @Override
    public void onVerifyBindPhoneSuccess(String _code, String _phone) {
        Intent _intent = new Intent();
        Bundle _bundle = new Bundle();
        _bundle.putString("bindPhone", _phone);
        _intent.putExtras(_bundle);
        setResult(Activity.RESULT_OK, _intent);
        finish();
    }

    @Override
    public void onVerifyBindPhoneFailure() {
        // On failure the screen stays open and the confirm control is enabled again, so the
        // user can try again.
        setUserInteractionEnabled(true);
        Toast.makeText(this, getString(R.string.activity_phone_banding_fail_toast), Toast.LENGTH_SHORT).show();
    }
}
