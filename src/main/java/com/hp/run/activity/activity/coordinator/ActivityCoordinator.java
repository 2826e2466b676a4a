/*
 * Starts each app screen by class through two shared helpers: startActivity for a plain launch
 * from any Context, and startActivityForResult for launches whose result comes back to a
 * BaseActivity under a request code. The public methods only choose the target and either pass the
 * caller's Bundle through as extras or, for web pages, build the extras from a URL. Both helpers
 * return quietly on a null source and report launch failures to ExceptionHandler themselves. The
 * wrappers' own catch blocks either print the stack trace or call ExceptionHandler.
 */
package com.hp.run.activity.activity.coordinator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hp.run.activity.activity.base.BaseActivity;
import com.hp.run.activity.activity.pages.ActivityActionList;
import com.hp.run.activity.activity.pages.ActivityAdjustPlan;
import com.hp.run.activity.activity.pages.ActivityLogin;
import com.hp.run.activity.activity.pages.ActivityLoginPhone;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.activity.pages.ActivityMyInfo;
import com.hp.run.activity.activity.pages.ActivityPhysicalExercise;
import com.hp.run.activity.activity.pages.ActivityPlanDetail;
import com.hp.run.activity.activity.pages.ActivityPlanInfo;
import com.hp.run.activity.activity.pages.ActivityProvision;
import com.hp.run.activity.activity.pages.ActivityRecordDetailNew;
import com.hp.run.activity.activity.pages.ActivityRunNumber;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.activity.pages.ActivitySelectPlan;
import com.hp.run.activity.activity.pages.ActivitySelectPlanDuration;
import com.hp.run.activity.activity.pages.ActivitySelectPlanTypeNew;
import com.hp.run.activity.activity.pages.ActivitySetting;
import com.hp.run.activity.activity.pages.ActivityTeaching;
import com.hp.run.activity.activity.pages.ActivityUpdateRunInfo;
import com.hp.run.activity.activity.pages.ActivityVideoPlay;
import com.hp.run.activity.activity.pages.ActivityWeb;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class ActivityCoordinator {

    /**
     * Launches the login screen without a try block of its own and relies on the helper's catch.
     */
    public static void showLoginPage(Context context, Bundle bundle) {
        startActivity(context, bundle, ActivityLogin.class);
    }

    /**
     * The result of the phone login screen returns to _srcActivity's onActivityResult under
     * _requestCode.
     */
    public static void startPhoneLoginActivityForResult(BaseActivity _srcActivity, Bundle _bundle, int _requestCode) {
        startActivityForResult(_srcActivity, _bundle, _requestCode, ActivityLoginPhone.class);
    }

    public static void showMainActivity(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityMain.class);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public static void showSettingActivityForResult(BaseActivity _srcActivity, Bundle _bundle, int _requestCode) {
        try {
            startActivityForResult(_srcActivity, _bundle, _requestCode, ActivitySetting.class);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public static void showActivityProvision(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityProvision.class);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public static void showPaoliChangeActivity(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityUpdateRunInfo.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void showUserInfo(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityMyInfo.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Opens the same screen as showRunNumber; only the catch handling differs, with a stack trace
     * here and ExceptionHandler there.
     */
    public static void customizeRunPlan(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityRunNumber.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void selectPlanType(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivitySelectPlanTypeNew.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void selectPlanDuration(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivitySelectPlanDuration.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void showPlanInfo(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityPlanInfo.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Plain launch of the plan detail screen; the overload below opens the same screen for a
     * result.
     */
    public static void showPlanDetail(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityPlanDetail.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Parameter order here is activity, request code, bundle, unlike
     * startPhoneLoginActivityForResult, which takes the bundle before the code.
     */
    public static void showPlanDetail(BaseActivity _baseActivity, int _requestCode, Bundle _bundle) {
        try {
            startActivityForResult(_baseActivity, _bundle, _requestCode, ActivityPlanDetail.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Opens the adjust-plan screen for a result that is delivered to _baseActivity under
     * _requestCode.
     */
    public static void ShowAdjustPlan(BaseActivity _baseActivity, int _requestCode, Bundle _bundle) {
        try {
            startActivityForResult(_baseActivity, _bundle, _requestCode, ActivityAdjustPlan.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public static void showActionList(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityActionList.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Opens the physical exercise screen with no result; startPhysicalTrainningForResult opens it
     * for one.
     */
    public static void showPhysicaltranning(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityPhysicalExercise.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void showSelectPlan(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivitySelectPlan.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public static void showRunNumber(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityRunNumber.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public static void startPhysicalTrainningForResult(BaseActivity _activity, Bundle _bundle, int _requestCode) {
        try {
            startActivityForResult(_activity, _bundle, _requestCode, ActivityPhysicalExercise.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Plain launch of the run plan screen; use startRunForResult when the caller needs a result
     * back.
     */
    public static void startRun(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityRunPlan.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void startRunForResult(BaseActivity _activity, Bundle _bundle, int _requestCode) {
        try {
            startActivityForResult(_activity, _bundle, _requestCode, ActivityRunPlan.class);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public static void showRunRecordDetail(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityRecordDetailNew.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void playVideo(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityVideoPlay.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static void showTeaching(Context _context, Bundle _bundle) {
        try {
            startActivity(_context, _bundle, ActivityTeaching.class);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /*********************************************
     * 外链
     **************************************************/
    public static void showWebPage(Context _context, String _url) {
        // Does nothing when there is no context or the URL is null or empty, so the web screen is
        // never started without a URL.
        if (_context == null || TextUtils.isEmpty(_url)) {
            return;
        }

        Bundle _bundle = new Bundle();
        // Both overloads put the URL under this one extra key.
        _bundle.putString("ActivityWebUrlToLoad", _url);

        startActivity(_context, _bundle, ActivityWeb.class);
    }

    /**
     * Works like the two-argument form but writes the URL into the caller's bundle, so any other
     * extras in it travel along.
     */
    public static void showWebPage(Context _context, String _url, Bundle _bundle) {
        if (_context == null || TextUtils.isEmpty(_url)) {
            return;
        }

        // Every occurrence of the legacy host string in the URL is swapped for the app host string
        // before it is stored; the two-argument overload stores the URL unchanged.
        _bundle.putString("ActivityWebUrlToLoad", _url.replace("www.legacy-site.example", "www.app-site.example"));

        startActivity(_context, _bundle, ActivityWeb.class);
    }

    /*********************************************************************************************/
    protected static void startActivity(Context context, Bundle bundle, Class<? extends BaseActivity> targetActivity) {
        // A null context returns silently, so the caller gets neither a launch nor an error.
        if (context == null) {
            return;
        }

        try {
            // The explicit intent names the target class directly, so no intent-filter matching is
            // involved.
            Intent intent = new Intent(context, targetActivity);

            // A null bundle starts the screen with no extras; otherwise every key in it is copied
            // into the intent.
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Starts _targetActivity from _srcActivity so its result is delivered to _srcActivity's
     * onActivityResult with _requestCode; a null source does nothing.
     */
    protected static void startActivityForResult(BaseActivity _srcActivity,
                                                 Bundle _bundle, int _requestCode,
                                                 Class<? extends BaseActivity> _targetActivity) {
        if (_srcActivity == null) {
            return;
        }

        try {
            Intent _intent = new Intent(_srcActivity, _targetActivity);
            if (_bundle != null) {
                _intent.putExtras(_bundle);
            }
            // The source has to be an activity rather than a plain Context, because only an
            // activity receives results.
            _srcActivity.startActivityForResult(_intent, _requestCode);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Opens the link with whatever app handles ACTION_VIEW for that URI, such as a browser; if no
     * app can handle it, the ActivityNotFoundException is caught and passed to ExceptionHandler.
     */
    public static void showUpdateDetail(Context _context, String _appLink){
        try{
            Uri uri = Uri.parse(_appLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            _context.startActivity(intent);
        }catch(Exception _e){
            ExceptionHandler.onException(_e);
        }
    }
}
