/*
 * Shows the login screen with a WeChat login button and a phone login button, both gated by a
 * terms checkbox. initData creates the EngineWechatLogin, which initView needs for the version
 * label. loadData loads the animated background through Fresco. The WeChat button is disabled
 * while a login is pending and is enabled again on failure, or on resume if login has not
 * succeeded. The phone button opens the phone login screen for result with request code 10003, and
 * this screen closes when that returns RESULT_OK. The engine reports WeChat outcomes through
 * onLoginSuccess and onLoginFailure.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.engine.activities.EngineWechatLogin;
import com.hp.run.activity.engine.delegate.EngineWechatLoginDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.DialogUtils;
import com.hp.run.activity.util.NetworkUtils;

public class ActivityLogin extends AppBaseActivity implements EngineWechatLoginDelegate{

    protected CheckBox mCheckBox;
    protected RelativeLayout mWechatLoginLayout;
    protected RelativeLayout mPhoneLoginLayout;
    protected EngineWechatLogin mEngine;
    protected TextView mTextView;
    protected SimpleDraweeView mSimpleView;
    protected TextView mVersionName;
    /**
     * Any failure while creating the engine is reported and leaves mEngine null, which later
     * methods check before using it.
     */
    protected void initData(Bundle savedInstanceState) {
        try {
            getEngine();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    protected void initView(Bundle savedInstanceState) {
        try {

            // The status bar is recoloured only on API 24 and above, using the theme-aware
            // getColor overload.
            if (Build.VERSION.SDK_INT > 23) {
                int color = getResources().getColor(R.color.common_black, getTheme());
                getWindow().setStatusBarColor(color);
            }

            setContentView(R.layout.activity_login);

            mTextView = (TextView) findViewById(R.id.activity_login_textview);
            if (mTextView != null) {
                mTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bundle = new Bundle();
                        // The terms page is opened with the ActivityWebFullScreen flag set to 1 in
                        // its bundle.
                        bundle.putInt("ActivityWebFullScreen", 1);
                        ActivityCoordinator.showWebPage(ActivityLogin.this, "https://app.example/appServer/serviceTerms.html", bundle);
                    }
                });
            }

            mCheckBox = (CheckBox)findViewById(R.id.activity_login_checkbox);

            mWechatLoginLayout = (RelativeLayout) findViewById(R.id.activity_login_wechat_login_layout);
            if (mWechatLoginLayout != null) {
                mWechatLoginLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onWechatLoginLayoutClicked();
                    }
                });
            }

            mPhoneLoginLayout = (RelativeLayout) findViewById(R.id.activity_login_phone_login_layout);
            if (mPhoneLoginLayout != null) {
                mPhoneLoginLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPhoneLoginLayoutClicked();
                    }
                });
            }

            mSimpleView = (SimpleDraweeView) findViewById(R.id.login_bg_draweeview);

            mVersionName = (TextView)findViewById(R.id.activity_login_version_name);

            // Depends on initData having created the engine; the label text is the version prefix
            // string followed by the engine's version.
            if (mEngine != null && mVersionName != null) {
                mVersionName.setText(getString(R.string.app_version_label) + mEngine.getVersion());
            }

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    protected void loadData(Bundle savedInstanceState) {

        if (mSimpleView != null) {
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.login_page))
                    .build();

            if (draweeController != null) {
                mSimpleView.setController(draweeController);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The WeChat button is disabled while a login runs; re-enabling it here on resume, unless
        // login succeeded, keeps it usable after the user comes back without finishing.
        if (mEngine == null || mEngine.isWechatLoginSucceed()) {
            return;
        }

        if (mWechatLoginLayout != null) {
            mWechatLoginLayout.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes any loading dialog left from a pending WeChat login before the normal back
        // handling closes the screen.
        DialogUtils.closeLoadingDialog();
        super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The phone button was disabled when the phone login screen was launched, so it is
            // enabled again whatever result comes back.
            if (mPhoneLoginLayout != null) {
                mPhoneLoginLayout.setEnabled(true);
            }

            // 10003 matches the request code used in onPhoneLoginLayoutClicked, and RESULT_OK is
            // what ActivityLoginPhone sets after a login, so this screen closes behind it.
            if (10003 == requestCode && RESULT_OK == resultCode) {
                finish();
            }
            else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Checks run in order: terms accepted, network available, then button still enabled. The
     * enabled check turns a repeated tap into a no-op while a login is pending. If the engine
     * reports WeChat login as unavailable, the button stays disabled with no dialog until the next
     * onResume.
     */
    protected void onWechatLoginLayoutClicked() {
        try {
            if (mCheckBox == null || !mCheckBox.isChecked()) {
                Toast.makeText(this, getResources().getString(R.string.activity_login_app_toast), Toast.LENGTH_LONG).show();
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(ActivityLogin.this)) {
                Toast.makeText(this, getResources().getString(R.string.activity_login_wechat_login_no_network), Toast.LENGTH_SHORT).show();
                return;
            }

            if (mWechatLoginLayout != null) {
                if (!mWechatLoginLayout.isEnabled()) {
                    return;
                }

                mWechatLoginLayout.setEnabled(false);
            }

            if (mEngine != null && mEngine.isWechatLoginEnabled()) {
                DialogUtils.showLoadingDialog(this, getString(R.string.activity_login_wechat_login_waiting), true);
                mEngine.wechatLogin();
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    protected void onPhoneLoginLayoutClicked() {
        try {
            // Unlike the WeChat path, only the terms checkbox is checked here and network
            // availability is not.
            if(mCheckBox.isChecked()) {
                if (mPhoneLoginLayout != null) {
                    mPhoneLoginLayout.setEnabled(false);
                }

                ActivityCoordinator.startPhoneLoginActivityForResult(this, null, 10003);
            }
            else {
                Toast.makeText(this, getResources().getString(R.string.activity_login_app_toast), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /********************************Helpers********************************/
    protected EngineWechatLogin getEngine() {
        try {
            if (mEngine == null) {
                mEngine = new EngineWechatLogin(this, this);
            }

            return mEngine;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return null;
    }

    /********************************EngineWechatLoginDelegate********************************/
    @Override
    public void onLoginSuccess(boolean userInfoUploaded) {
        try {
            // When user info is already uploaded the main screen opens; otherwise the user info
            // screen opens with the WeChat nickname and mainActivityLoad set to false. This screen
            // closes in both cases.
            DialogUtils.closeLoadingDialog();

            Toast.makeText(this, getString(R.string.activity_login_wechat_login_success), Toast.LENGTH_SHORT).show();
            if (userInfoUploaded) {
                ActivityCoordinator.showMainActivity(this, null);
            }
            else {
                Bundle bundle = new Bundle();
                if(mEngine != null) {
                    bundle.putString("nickName", mEngine.getmNickName());
                }
                bundle.putBoolean("mainActivityLoad", false);
                ActivityCoordinator.showUserInfo(this, bundle);
            }

            finish();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    @Override
    public void onLoginFailure(String errorMessage) {
        // Closes the dialog and re-enables the WeChat button so the user can retry; the engine's
        // message is shown when there is one, otherwise the default failure text.
        DialogUtils.closeLoadingDialog();

        if (mWechatLoginLayout != null) {
            mWechatLoginLayout.setEnabled(true);
        }

        if (TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this, getString(R.string.activity_login_wechat_login_failure), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
