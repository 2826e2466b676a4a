/*
 * Shows a list of plan boards loaded through an EngineSelectPlan and routes a tap to the next
 * screen that matches the item's board type. initData creates the engine with this activity as its
 * delegate, and loadData asks it for the board model. The engine answers through
 * onPlanKanbanSuccess, which attaches an AdapterSelectPlan backed by the same engine and marks the
 * loading view done, or through onPlanKanbanFailure, which marks it failed. Item clicks read
 * values for that position from the engine, pack them into a Bundle, hand off through
 * ActivityCoordinator and then close this screen with no transition animation.
 */
package com.hp.run.activity.activity.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.BaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.AdapterSelectPlan;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.engine.activities.EngineSelectPlan;
import com.hp.run.activity.engine.delegate.EngineSelectPlanDelegate;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.LoadingView;
import com.hp.run.activity.ui.view.NavigationView;

/**
 * Implements three delegate interfaces so that engine results, navigation bar taps and
 * loading-view retry taps all come back to this activity.
 */
public class ActivitySelectPlan extends BaseActivity implements NaviViewDelegate, EngineSelectPlanDelegate, LoadingViewDelegate {

	private LoadingView mLoadingView;
	private ListView mListView;
	private NavigationView mNavigationView;
	private EngineSelectPlan mEngine;
	private AdapterSelectPlan mAdapterSelectPlan;

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The activity is passed as both constructor arguments; because it implements
		// EngineSelectPlanDelegate, load results arrive at the callbacks below.
		mEngine = new EngineSelectPlan(this, this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_plan);

		mLoadingView = (LoadingView) findViewById(R.id.activity_select_plan_loading_view);
		mLoadingView.setDelegate(this);

		mNavigationView = (NavigationView) findViewById(R.id.activity_select_plan_navigation);
		mNavigationView.setTitle(getResources().getString(
				R.string.activity_select_plan_navigation_title));
		// Only the left control is shown, and with this activity as delegate a tap on it reaches
		// onLeftItemClick.
		mNavigationView.setLeftControllerVisibile(true);
		mNavigationView.setRightControllerVisible(false);
		mNavigationView.setDelegate(this);

		mListView = (ListView) findViewById(R.id.activity_select_plan_list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Both values default to 0, so if the engine is missing the switch falls into case
				// 0 and shows the no-plan toast.
				int _kanbanType = 0;
				int _kanbanUid = 0;
				if (mEngine != null) {
					_kanbanType = mEngine.getKanbanType(position);
				}

				switch (_kanbanType) {
				case 0:
					Toast.makeText(ActivitySelectPlan.this,
							getString(R.string.activity_select_plan_no_plan_type), Toast.LENGTH_SHORT)
							.show();
					break;
				// Type 1 opens the custom run plan screen with isCustom set to 1 and the board
				// uid, which stays 0 if there is no engine.
				case 1:
					Bundle _bundles = new Bundle();
					if (mEngine != null) {
						_kanbanUid = mEngine.getKanBanUid(position);
					}
					_bundles.putInt("kanBanUid", _kanbanUid);
					_bundles.putInt("isCustom", 1);
					_bundles.putSerializable("backClass", ActivitySelectPlan.class);
					ActivityCoordinator.customizeRunPlan(ActivitySelectPlan.this, _bundles);
					// finish comes first and overridePendingTransition(0, 0) after it, so the swap
					// to the next screen runs with no animation.
					ActivitySelectPlan.this.finish();
					ActivitySelectPlan.this.overridePendingTransition(0, 0);
					break;
				case 2:
					Bundle _bundle = new Bundle();

					int _kanbanUid2 = 0;
					String _clickTypeName = null;
					String _showPlanName = null;
					String _selectPlanUrl = null;
					int _clickDuration = 0;
					int _clickTypeCode = 0;

					if (mEngine != null) {
						_kanbanUid2 = mEngine.getKanBanUid(position);
						_clickTypeName = mEngine.getClickTypeName(position);
						_clickDuration = mEngine.getClickDuration(position);
						_selectPlanUrl = mEngine.getBgUrl(position);
						_clickTypeCode = mEngine.getClickTypeCode(position);
						_showPlanName = mEngine.getShowPlanName(position);
					}

					// Type 2 needs the type name, display name and background URL; if any of them
					// is null the tap is ignored and this screen stays open.
					if (_clickTypeName == null || _showPlanName == null || _selectPlanUrl == null) {
						return;
					}

					_bundle.putInt("kanBanUid", _kanbanUid2);
					_bundle.putString("planType", _clickTypeName);
					_bundle.putInt("selectPlanDuration", _clickDuration);
					_bundle.putInt("planTypeCode", _clickTypeCode);
					_bundle.putString("showPlanName", _showPlanName);
					_bundle.putSerializable("backClass", ActivitySelectPlan.class);
					_bundle.putString(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg, _selectPlanUrl);
					ActivityCoordinator.showPlanInfo(ActivitySelectPlan.this, _bundle);
					ActivitySelectPlan.this.finish();
					ActivitySelectPlan.this.overridePendingTransition(0, 0);
					break;
				case 3:
					Bundle _bundlePlan = new Bundle();

					String _clickTypeNamePlan = null;
					int _kanbanUid3 = 0;
					int _clickWeeksPlan = 0;
					int _clickTypeCodePlan = 0;
					String _showTypePlanName = null;
					String _selectPlanUrls = null;
					if (mEngine != null) {
						_kanbanUid3 = mEngine.getKanBanUid(position);
						_clickTypeNamePlan = mEngine.getClickTypeName(position);
						// Type 3 sends its week count under the same selectPlanDuration key that
						// type 2 uses for its duration, so the plan info screen reads one key for
						// both.
						_clickWeeksPlan = mEngine.getClickWeeks(position);
						_clickTypeCodePlan = mEngine.getClickTypeCode(position);
						_showTypePlanName = mEngine.getShowPlanName(position);
						_selectPlanUrls = mEngine.getBgUrl(position);
					}

					// Only the two names are checked here, so a null background URL still passes
					// and is put into the bundle.
					if (_clickTypeNamePlan == null || _showTypePlanName == null) {
						return;
					}

					_bundlePlan.putInt("kanBanUid", _kanbanUid3);
					_bundlePlan.putString("planType", _clickTypeNamePlan);
					_bundlePlan.putInt("selectPlanDuration", _clickWeeksPlan); // total weeks
					_bundlePlan.putInt("planTypeCode", _clickTypeCodePlan);
					_bundlePlan.putString("showPlanName", _showTypePlanName);
					_bundlePlan.putSerializable("backClass", ActivitySelectPlan.class);
					_bundlePlan.putString(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg, _selectPlanUrls);
					ActivityCoordinator.showPlanInfo(ActivitySelectPlan.this, _bundlePlan);
					ActivitySelectPlan.this.finish();
					ActivitySelectPlan.this.overridePendingTransition(0, 0);
					break;
				// Any other type value does nothing.
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void loadData(Bundle savedInstanceState) {
		if (mEngine != null) {
			// Nothing is returned; the outcome comes back through onPlanKanbanSuccess or
			// onPlanKanbanFailure.
			mEngine.getPlanKanBanModel();
		}
	}

	@Override
	public void onPlanKanbanSuccess() {
		if (mEngine == null) {
			return;
		}

		// The adapter reads from the same engine that the click handler queries by position, so
		// row order and click data stay aligned; each success builds a new adapter, so a retry
		// replaces the old one.
		mAdapterSelectPlan = new AdapterSelectPlan(this, mEngine);
		mListView.setAdapter(mAdapterSelectPlan);
		if (mLoadingView != null) {
			mLoadingView.setLoadSuccess();
		}
	}

	@Override
	public void onPlanKanbanFailure() {
		if (mLoadingView != null) {
			mLoadingView.setLoadFailed();
		}
	}

	/*
	 * implement navi view delegate interfaces
	 */
	@Override
	public void onLeftItemClick() {
		finish();
	}

	/**
	 * The right control is hidden in initView, so this stays empty.
	 */
	@Override
	public void onRightItemClick() {

	}

	@Override
	public void onMiddleItemClick() {

	}

	/*
	 * implements LoadingViewDelegate interfaces
	 */
	@Override
	public void onCircleProgressClick() {
		// A retry switches the loading view back to its loading state before loading again;
		// loadData does not use its argument, so null is passed.
		if (mLoadingView != null) {
			mLoadingView.setLoading();
		}
		loadData(null);
	}
}
