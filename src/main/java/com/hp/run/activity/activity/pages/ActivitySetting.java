/*
 * Shows the settings screen: a navigation bar, a terms page link, a logout row and the app version
 * label. EngineSetting does the work and reports back through the delegate methods. A version name
 * fills the label. A successful logout shows a toast, sets RESULT_OK and closes the screen, while
 * a failed one only shows a toast. The left navigation item closes the screen.
 */
package com.hp.run.activity.activity.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.engine.activities.EngineSetting;
import com.hp.run.activity.engine.delegate.EngineSettingDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.NavigationView;

public class ActivitySetting extends AppBaseActivity implements EngineSettingDelegate, NaviViewDelegate {

    protected NavigationView mNavigationViewSetting;
    protected RelativeLayout mProvisionLayout;
    protected RelativeLayout mLogOutLayout;
    protected TextView mVersionNameText;
    protected EngineSetting mEngineSetting;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_setting);

            mNavigationViewSetting = (NavigationView) findViewById(R.id.activity_setting_navigation);
            if (mNavigationViewSetting != null) {
                mNavigationViewSetting.setTitle(getResources().getString(R.string.activity_setting_title));
                // The right navigation control is hidden, which is why onRightItemClick does
                // nothing.
                mNavigationViewSetting.setRightControllerVisible(false);
                mNavigationViewSetting.setDelegate(this);
            }

            mProvisionLayout = (RelativeLayout) findViewById(R.id.activity_setting_provision_layout);
            if (mProvisionLayout != null) {
                mProvisionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onProvisionLayoutClick();
                    }
                });
            }

            mLogOutLayout = (RelativeLayout) findViewById(R.id.activity_setting_logout_layout);
            if (mLogOutLayout != null) {
                mLogOutLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLogoutLayoutClick();
                    }
                });
            }

            mVersionNameText = (TextView) findViewById(R.id.activity_setting_version_textview);

            // The engine is created only here, so loadData skips the version request if initView
            // failed before this point.
            if (mEngineSetting == null) {
                mEngineSetting = new EngineSetting<EngineSettingDelegate>(this, this);
            }
        } catch (Exception _e) {
            // Exceptions during view setup are only printed, so any views found before the failure
            // stay wired.
            _e.printStackTrace();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        if(mEngineSetting != null){
            // The result arrives asynchronously in onGetVersionSuccess.
            mEngineSetting.getVersionName();
        }
    }


    protected void onProvisionLayoutClick(){
        try{
            Bundle _bundle = new Bundle();
            // The flag is passed in the bundle together with the web page request to
            // ActivityCoordinator.
            _bundle.putInt("ActivityWebFullScreen", 1);
            ActivityCoordinator.showWebPage(this, "https://www.app-server.example/appServer/serviceTerms.html", _bundle);
        }catch (Exception _e){
            _e.printStackTrace();
        }
    }

    protected void onLogoutLayoutClick(){
        // The outcome comes back through onLogOutSucceed or onLogOutFailed.
        mEngineSetting.logOut();
    }


    @Override
    public void onLogOutSucceed(){
        try{
            Toast.makeText(this, getResources().getString(R.string.activity_setting_login_out_toast), Toast.LENGTH_SHORT).show();
            // RESULT_OK tells an activity that started this one for a result that the logout went
            // through.
            setResult(RESULT_OK);
            finish();
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onLogOutFailed(){
        // After a failure the screen stays open so the user can try again.
        Toast.makeText(this, getResources().getString(R.string.activity_setting_login_out_fail_toast), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetVersionSuccess(String _name){
        // A null or empty name leaves the label's layout text unchanged.
        if(mVersionNameText != null && !TextUtils.isEmpty(_name)){
            mVersionNameText.setText(_name);
        }
    }

    @Override
    public void onLeftItemClick() {
        // The left navigation item acts as back and closes the screen.
        finish();
    }

    @Override
    public void onRightItemClick() {

    }

    @Override
    public void onMiddleItemClick() {

    }
}
