/*
 * Shows a training plan's summary, its stage details and an expandable stage list. The data is
 * loaded through EnginePlanInfo, which reports back through onPlanLoad or onPlanLoadFailure.
 * initData reads the launching intent's extras and creates the engine, then loadData requests the
 * plan; mFunctionMode chooses both the form of that request and how the summary view is filled.
 * Back navigation, from the system key or the navigation bar, relaunches the class passed as
 * "backClass" with the same extras before finishing. The bottom button passes the extras and plan
 * data on to the plan detail screen.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.PlanStagesAdapter;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.engine.activities.EnginePlanInfo;
import com.hp.run.activity.engine.delegate.EnginePlanInfoDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.delegate.ViewPlanDetailDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.LoadAnimationView;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewPlanDetail;
import com.hp.run.activity.ui.view.ViewPlanInfo;
import com.hp.run.activity.util.StringUtil;

public class ActivityPlanInfo extends AppBaseActivity implements NaviViewDelegate,
		ExpandableListView.OnGroupExpandListener, EnginePlanInfoDelegate, LoadAnimationView.OnClickReloadButtonListener,ViewPlanDetailDelegate {

	protected ViewPlanDetail mPlanDetail;
	protected ExpandableListView mPlanInfoList;
	protected ViewPlanInfo mViewPlanInfo;
	protected BottomButton mBottomButton;
	protected NavigationView mNavigation;
	protected LoadAnimationView mLoadingView;
	protected EnginePlanInfo mEngine;
	protected String mPlanType;
	protected String mPlanBg;
	protected String mShowPlanName;
	protected int mSelectionPlanWeek;
	protected int mPlanTypeCode;
	protected int mPlanUid;

	/**
	 * Set by the launching intent. MY_PLAN mode loads the user's own plan with the no-argument
	 * request and hides the bottom button; other modes load by type code, week count and uid.
	 */
	protected int mFunctionMode;

	/**
	 * The launching extras, kept so they can be handed back to the back activity or passed on to
	 * the plan detail screen.
	 */
	protected Bundle mBundlePrevious;
	@Deprecated
	protected String mStageVideoUrl;
	
	@Override
	protected void initData(Bundle savedInstanceState) {

		Intent _inent = getIntent();
		if (_inent != null) {

			mBundlePrevious = _inent.getExtras();
		}
		if (mBundlePrevious != null) {

			mPlanType = mBundlePrevious.getString("planType");
			mSelectionPlanWeek = mBundlePrevious.getInt("selectPlanDuration");
			mPlanTypeCode =mBundlePrevious.getInt("planTypeCode");
			mFunctionMode = mBundlePrevious.getInt(Constants.BundleKey.ActivityPlanInfo.kIntFunctionMode);
			mPlanBg = mBundlePrevious.getString(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg);
			mShowPlanName = mBundlePrevious.getString("showPlanName");
			// Without this key mPlanUid stays 0, and 0 is still sent in the request.
			if (mBundlePrevious.containsKey("kanBanUid")) {
				mPlanUid = mBundlePrevious.getInt("kanBanUid");
			}

			Object _backObject = mBundlePrevious.getSerializable("backClass");
			// The instanceof test stops an extra of the wrong type from throwing on the cast; such
			// an extra is simply ignored.
			if (_backObject != null && (_backObject instanceof Class<?>)) {

				mBackActivity = (Class<?>) _backObject;
			}
		}
		// Creates the engine now, because loadData returns early when the engine is null.
		getmEngine();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		try {

			setContentView(R.layout.activity_plan_info);
			mNavigation = (NavigationView) findViewById(R.id.activity_plan_info_navi);
			if (mNavigation != null) {

				mNavigation.setTitle(getResources().getString(R.string.activity_plan_info_title));
				mNavigation.setDelegate(this);
				mNavigation.setRightControllerVisible(false);
			}
			mBottomButton = (BottomButton) findViewById(R.id.activity_plan_info_bottom_button);
			if (mBottomButton != null) {

				mBottomButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						onBottomButtonClick();
					}
				});
				mBottomButton.setTitle(getResources().getString(R.string.activity_plan_info_bottom_button));
			}
			mPlanDetail = (ViewPlanDetail) findViewById(R.id.activity_plan_info_detail);
			mPlanDetail.setDelegate(this);
			mPlanInfoList = (ExpandableListView) findViewById(R.id.activity_plan_info_list);
			mPlanInfoList.setOnGroupExpandListener(this);
			mViewPlanInfo = (ViewPlanInfo) findViewById(R.id.activity_plan_info_brief);
			mLoadingView = (LoadAnimationView) findViewById(R.id.activity_plan_info_circle_progress);
			mLoadingView.setmOnReloadBtnClickListener(this);
			if (mViewPlanInfo != null) {
				mViewPlanInfo.setWeekCount(mSelectionPlanWeek);
				mViewPlanInfo.setPlanName(mPlanType);
				mViewPlanInfo.setRootViewPadding(0, 0, 0, 0);
			}
			// In MY_PLAN mode the screen cannot start the custom plan flow, so the button is
			// hidden.
			if (Constants.ActivityPlanInfoFunction.ACTIVITY_PLAN_INFO_FUNCTION_MY_PLAN == mFunctionMode) {
				mBottomButton.setVisibility(View.GONE);
			}
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}

	@Override
	protected void loadData(Bundle savedInstanceState) {

		try {
			if (mEngine == null) {
				return;
			}
			// Uses the same branch as onReloadButtonClick, so a reload repeats the first request.
			if (Constants.ActivityPlanInfoFunction.ACTIVITY_PLAN_INFO_FUNCTION_MY_PLAN != mFunctionMode) {
				mEngine.getPlanInfo(mPlanTypeCode, mSelectionPlanWeek, mPlanUid);
			} else {
				mEngine.getPlanInfo();
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Without a back class the screen just closes. With one, the previous screen is
			// rebuilt from mBundlePrevious, with no transition animation, before this one
			// finishes.
			if (mBackActivity != null) {
				Intent _intent = new Intent(this, mBackActivity);
				_intent.putExtras(mBundlePrevious);
				startActivity(_intent);
				overridePendingTransition(0, 0);
			}
			finish();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	@Override
	public void onPlanLoad() {

		try {
			// This method touches views, so a call from another thread is dropped rather than
			// handled, and the loading view stays visible.
			if (Looper.myLooper() != Looper.getMainLooper()) {

				return;
			}
			if (mEngine == null) {
				return;
			}
			String _stageTitle = mEngine.getStageTitle();
			String _stateAttr = mEngine.getStateAttr();
			int _trainTarget = mEngine.getTrainTarget();
			if (mPlanDetail != null) {

				if (!StringUtil.isEmpty(_stageTitle)) {
					
					mPlanDetail.setDuration(StringUtil.getSpanString(_stageTitle));
				}
				if (!StringUtil.isEmpty(_stateAttr)) {
					
					mPlanDetail.setProcedureCount(StringUtil.getSpanString(_stateAttr));
				}
			}
			if (mViewPlanInfo != null) {

				// These values are set first and may be overwritten by updatePlanInfo. In MY_PLAN
				// mode the status becomes the last training description and the target becomes the
				// engine's target goal.
				mViewPlanInfo.setTrainStatus(getString(R.string.activity_plan_info_no_begain_train));
				mViewPlanInfo.setTrainTarget(_trainTarget);
			}
			updatePlanInfo();
			if (mPlanInfoList != null) {

				// The adapter reads from the same engine instance, so the list shows what was just
				// loaded.
				PlanStagesAdapter _planStageAdapter = new PlanStagesAdapter(this, getmEngine());
				mPlanInfoList.setAdapter(_planStageAdapter);
			}
			if (mLoadingView != null) {

				mLoadingView.setVisibility(View.GONE);
			}
			
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}
	
	/**
	 * Sets the background when the engine has one, then fills the summary according to the mode.
	 * Any other mode gets only the background.
	 */
	protected void updatePlanInfo() {

		if (mViewPlanInfo == null) {

			return;
		}
		EnginePlanInfo _engine = getmEngine();
		if (_engine != null) {

			String _planBgUrl = _engine.getPlanBg();
			if (!TextUtils.isEmpty(_planBgUrl)) {

				mViewPlanInfo.setBg(_planBgUrl);
			}
		}
		switch (mFunctionMode) {
		case Constants.ActivityPlanInfoFunction.ACTIVITY_PLAN_INFO_FUNCTION_CUSTOM_PLAN:
			
			mViewPlanInfo.setTrainStatus(getString(R.string.activity_plan_info_no_begain_train));
			if (mEngine != null) {

				mViewPlanInfo.setTrainTarget(mEngine.getTrainTarget());
			}
			// The name falls back from the display name to the plan type, and to an empty string
			// if both are empty.
			String _planName = "";
			if (!TextUtils.isEmpty(mShowPlanName)) {

				_planName = mShowPlanName;
			} else if (!TextUtils.isEmpty(mPlanType)) {

				_planName = mPlanType;
			}
			mViewPlanInfo.setPlanName(_planName);
			break;
		case Constants.ActivityPlanInfoFunction.ACTIVITY_PLAN_INFO_FUNCTION_MY_PLAN:
			
			// Unlike the custom branch, this one reads mEngine without a null check. It relies on
			// onPlanLoad having already confirmed that the engine exists.
			int _target = mEngine.getTargetGoal();
			int _currentWeek = mEngine.getCurrentPlanWeek();
			int _weekCount = mEngine.getWeekCount();
			int _completion = mEngine.getPlanCompletion();
			_planName = mEngine.getPlanName();
			String _lastTrainDesc = mEngine.getPlanLastExecDesc();
			mViewPlanInfo.setPlanName(_planName);
			mViewPlanInfo.setTrainTarget(_target);
			mViewPlanInfo.setWeekIndex(_currentWeek);
			mViewPlanInfo.setWeekCount(_weekCount);
			mViewPlanInfo.setCompletionPercent(_completion);
			mViewPlanInfo.setTrainStatus(_lastTrainDesc);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onPlanLoadFailure() {

		try {
			if (mLoadingView != null) {

				// Keeps the loader on screen in its failed state; its reload button calls
				// onReloadButtonClick.
				mLoadingView.setVisibility(View.VISIBLE);
			}
			mLoadingView.setLoadFailed();
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}

	protected void onBottomButtonClick() {

		try {
		
			Bundle _bundle = new Bundle();
			if (mBundlePrevious != null) {

				// putAll runs after these keys, so any launching extra with the same name replaces
				// them. The plan background is written after putAll, so mPlanBg always wins for
				// that key.
				_bundle.putBoolean("isPlanCustom", true);
				_bundle.putString("showPlanName", mShowPlanName);
				if(mEngine != null){
					int trainTarget = mEngine.getTrainTarget();
					_bundle.putInt("plan_target",trainTarget);
				}
				_bundle.putAll(mBundlePrevious);

				_bundle.putString(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg, mPlanBg);
				// Navigates and closes only when the engine reports a non-zero count; otherwise
				// the click does nothing.
				if (mEngine != null && mEngine.getCount() != 0) {

					ActivityCoordinator.showPlanDetail(this, _bundle);
					
					finish();
				}
			}
		} catch (Exception _e) {

			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * Takes the same steps as onBackPressed, so the navigation back arrow and the system back key
	 * behave alike.
	 */
	@Override
	public void onLeftItemClick() {

		try{
			if (mBackActivity != null) {
				Intent _intent = new Intent(this, mBackActivity);
				_intent.putExtras(mBundlePrevious);
				startActivity(_intent);
				overridePendingTransition(0, 0);
			}
			finish();
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	@Override
	public void onRightItemClick() {

	}

	@Override
	public void onMiddleItemClick() {

	}
	
	/**
	 * Keeps at most one stage open. With four groups, expanding group 2 collapses groups 0, 1 and
	 * 3. The loop runs up to the count of the same engine the adapter is built from.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		
		if (mEngine == null) {
			
			return;
		}
		for (int _index = 0; _index < mEngine.getCount(); _index++) {
			
			if (groupPosition != _index && mPlanInfoList != null) {
				
				mPlanInfoList.collapseGroup(_index);
			}
		}
	}

	@Override
	public void onReloadButtonClick(View _v) {

		if (mEngine != null) {
			
			if (Constants.ActivityPlanInfoFunction.ACTIVITY_PLAN_INFO_FUNCTION_MY_PLAN != mFunctionMode) {
				mEngine.getPlanInfo(mPlanTypeCode, mSelectionPlanWeek, mPlanUid);
			} else {
				mEngine.getPlanInfo();
			}
		}
		if (mLoadingView != null) {
			
			// Switches the loader back to its loading state until the engine reports success or
			// failure again.
			mLoadingView.setLoading();
		}
	}

	/**
	 * Opens the engine's class URL as a full-screen web page; the full-screen setting is passed in
	 * the bundle.
	 */
	@Override
	public void onClassButtonClick() {
		if (mEngine == null) {
			return;
		}
		String _classUrl = mEngine.getClassUrl();
		Bundle _bundle = new Bundle();
		_bundle.putInt("ActivityWebFullScreen", Constants.WebFullScreen.ACTIVITY_WEB_FULL_SCREEN_YES);
		ActivityCoordinator.showWebPage(this, _classUrl,_bundle);
	}

	/**
	 * Creates the engine on first use and caches it, passing this activity to the constructor. If
	 * construction throws, the method returns null, so callers check for null.
	 */
	public EnginePlanInfo getmEngine() {
		try {
			if (mEngine == null) {
				mEngine = new EnginePlanInfo(this, this);
			}

			return mEngine;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

		return null;
	}
}
