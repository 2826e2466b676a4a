/*
 * Splash screen that shows the app version and routes the user onward. Each onResume asks
 * EngineSplash to check the login state. If the user is logged in and has set up their info, the
 * main screen opens. A logged-in user without info goes to the user info screen, and any other
 * result, including a failed query, goes to the login page. The splash finishes after routing, so
 * it is not left on the back stack.
 */
package com.hp.run.activity.activity.pages;

import android.os.Bundle;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.engine.activities.EngineSplash;
import com.hp.run.activity.engine.delegate.EngineSplashDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.Environments;

public class ActivitySplash extends AppBaseActivity implements EngineSplashDelegate {

    protected EngineSplash mEnginSplash;
    private TextView mTextVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        try {
            // The engine reports back to this activity through onCheckLoginInResult and
            // onQueryUserInfoFailure.
            mEnginSplash = new EngineSplash<>(this, this);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);

        mTextVersion = (TextView) findViewById(R.id.activity_splash_version);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        try {

            String _currentVersion = Environments.getVersion(this);
            StringBuilder _stringCurrentVersion = new StringBuilder();

            // A null version leaves the label unset.
            if (_currentVersion == null) {
                return;
            }
            if (mTextVersion != null) {
                // The label is the prefix resource followed directly by the version string.
                _stringCurrentVersion.append(getResources().getString(R.string.activity_splash_version_v));
                _stringCurrentVersion.append(_currentVersion);
                mTextVersion.setText(_stringCurrentVersion);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mEnginSplash != null) {
            // Because the query runs on every resume rather than once in loadData, returning to
            // this screen checks the login state again.
            mEnginSplash.startQueryUserInfo();
        }
    }

    @Override
    public void onCheckLoginInResult(boolean _isLoggedIn, boolean _isUserInfoSet) {
        if (_isLoggedIn) {
            // 判断是否设置用户自己的信息
            if (_isUserInfoSet) {
                ActivityCoordinator.showMainActivity(this, null);

            } else {
                Bundle _bundle = new Bundle();
                // The user info screen is told not to load the main activity.
                _bundle.putBoolean("mainActivityLoad", false);
                ActivityCoordinator.showUserInfo(this, _bundle);
            }

        } else {
            ActivityCoordinator.showLoginPage(this, null);
        }
        // Every branch finishes the splash after starting the next screen.
        finish();
    }

    @Override
    public void onQueryUserInfoFailure() {
        ActivityCoordinator.showLoginPage(this, null);
        finish();
    }
}
