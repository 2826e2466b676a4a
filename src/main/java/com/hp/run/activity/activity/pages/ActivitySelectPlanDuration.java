/*
 * Lets the user pick a plan length in weeks on a cyclic wheel and forwards the choice to the plan
 * info screen. initData reads the board uid, plan type, week range and an earlier wheel position
 * from the launching intent, then builds one WeekModel per week from min to max as the wheel's
 * items. loadData binds those items to the wheel and sets its position. The next button reads the
 * wheel and passes the pick, together with the original inputs, to
 * ActivityCoordinator.showPlanInfo; the back image and the system back key reopen the plan type
 * screen with the extras this screen received. The wheel position and its week count are saved and
 * restored when the activity is recreated.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.WeekModel;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.NavigationView;

public class ActivitySelectPlanDuration extends AppBaseActivity {

    protected static final int WHEEL_DISPLAY_COUNT_DEFAULT = 5;

    /**
     * Read from the intent and sent on unchanged under planTypeViewPagerIndex.
     */
    protected int mPagerPosition;
    /**
     * Kept so that back navigation can reopen the plan type screen with the same extras.
     */
    protected Bundle mBundlePrevious;
    protected WheelVerticalView mWheelView;
    /**
     * Starting wheel index, taken from the intent or from restored state; it indexes mWeekModels
     * and is not a week count.
     */
    protected int mWheelCurrentItem;
    protected int mKanBanUid;
    protected int mPlanTypeWeekMin;
    protected int mPlanTypeWeekMax;
    protected int mPlanTypeCode;
    protected String mPlanType;
    protected BottomButton mBottomButton;
    protected NavigationView mNavigationView;
    protected ImageView mImageViewBack;
    protected WeekModel[] mWeekModels;
    protected ArrayWheelAdapter mWheelAdapter;
    /**
     * Index last read from the wheel by selectWheelView.
     */
    int mWheelViewCurrentItem;
    /**
     * Week count of the item at mWheelViewCurrentItem.
     */
    int mWheelViewCurrentValue;
    private static final String KEY_WHEEL_VIEW_CURRENT_ITEM = "wheelViewCurrentItem";
    private static final String KEY_SELECT_PLAN_DURATION = "selectPlanDuration";

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            Intent _intent = getIntent();
            if (_intent != null) {
                mBundlePrevious = _intent.getExtras();
                // An absent int key reads as 0, so with no wheelViewCurrentItem extra the wheel
                // starts at its first item.
                mKanBanUid = mBundlePrevious.getInt("kanBanUid");
                mPlanTypeWeekMin = mBundlePrevious.getInt("planTypeWeekMin");
                mPlanTypeWeekMax = mBundlePrevious.getInt("planTypeWeekMax");
                mPlanType = mBundlePrevious.getString("planType");
                mPlanTypeCode = mBundlePrevious.getInt("planTypeCode");
                mWheelCurrentItem = mBundlePrevious.getInt("wheelViewCurrentItem");
                mPagerPosition = mBundlePrevious.getInt("planTypeViewPagerIndex");
            }

            // Items cover min to max inclusive, for example min 8 and max 12 give five models for
            // 8 through 12, with index 0 meaning 8 weeks.
            mWeekModels = getWeekModels(mPlanTypeWeekMin,mPlanTypeWeekMax);
            mWheelAdapter = new ArrayWheelAdapter<WeekModel>(this, mWeekModels);
            Resources _resources = getResources();
            if (_resources != null) {
                int _whiteColor = _resources.getColor(R.color.common_white);
                mWheelAdapter.setTextColor(_whiteColor);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_plan_duration_selection);

            mWheelView = (WheelVerticalView) findViewById(R.id.activity_select_plan_duration_wheel);
            mBottomButton = (BottomButton) findViewById(R.id.activity_plan_duration_bottom_button);
            if (mBottomButton != null) {
                mBottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectWheelView must run before onNextStep so the bundle carries the
                        // wheel's current index and week count rather than older values.
                        selectWheelView();
                        onNextStep();
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
                mBottomButton.setTitle(getResources().getString(R.string.activity_select_plan_duration_next_button));
            }
            mImageViewBack = (ImageView) findViewById(R.id.activity_select_plan_duration_back);
            mImageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Matches onBackPressed: both routes reopen the plan type screen with the
                        // extras this screen was started with, then close it without animation.
                        ActivityCoordinator.selectPlanType(ActivitySelectPlanDuration.this,mBundlePrevious);
                        finish();
                        overridePendingTransition(0, 0);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }
                }
            });
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        if (mWheelView != null && mWheelAdapter != null) {
            mWheelView.setViewAdapter(mWheelAdapter);
            // Five rows are visible, and with cyclic on, scrolling past the last week wraps round
            // to the first.
            mWheelView.setVisibleItems(5);
            mWheelView.setCyclic(true);
            mWheelView.setCurrentItem(mWheelCurrentItem);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            ActivityCoordinator.selectPlanType(this,mBundlePrevious);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // selectWheelView first takes the wheel's live position, so an unconfirmed pick is saved too.
        selectWheelView();
        outState.putInt(KEY_WHEEL_VIEW_CURRENT_ITEM,mWheelViewCurrentItem);
        outState.putInt(KEY_SELECT_PLAN_DURATION,mWheelViewCurrentValue);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The restored index is applied by calling loadData again, which binds the adapter again
        // and moves the wheel to that item.
        if (savedInstanceState.containsKey(KEY_WHEEL_VIEW_CURRENT_ITEM)) {
            mWheelCurrentItem = savedInstanceState.getInt(KEY_WHEEL_VIEW_CURRENT_ITEM);
            loadData(savedInstanceState);
        }
        // The restored week count is replaced the next time selectWheelView runs, on save or on
        // the next button.
        if (savedInstanceState.containsKey(KEY_SELECT_PLAN_DURATION)) {
            mWheelViewCurrentValue = savedInstanceState.getInt(KEY_SELECT_PLAN_DURATION);
        }
    }

    /*
     * get user select how many week.
     */
    protected void selectWheelView() {
        try {
            if (mWheelView != null) {
                // The index maps to a week count through mWeekModels, for example index 2 with a
                // minimum of 8 gives 10 weeks; an index outside the array throws, the handler
                // reports it, and the earlier values are kept.
                mWheelViewCurrentItem = mWheelView.getCurrentItem();
                mWheelViewCurrentValue = mWeekModels[mWheelViewCurrentItem].getmWeekCount();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The bundle repeats this screen's inputs (uid, type, week range, type code, pager index) next
     * to the pick and names this class under backClass; if building it fails, the exception is
     * reported and the click handler still closes the screen.
     */
    protected void onNextStep() {
        try {
            Bundle _bundle = new Bundle();
            _bundle.putInt("kanBanUid", mKanBanUid);
            _bundle.putInt("wheelViewCurrentItem", mWheelViewCurrentItem);
            _bundle.putInt("selectPlanDuration",mWheelViewCurrentValue);
            _bundle.putString("planType",mPlanType);
            _bundle.putInt("planTypeWeekMin",mPlanTypeWeekMin);
            _bundle.putInt("planTypeWeekMax",mPlanTypeWeekMax);
            _bundle.putInt("planTypeCode",mPlanTypeCode);
            _bundle.putInt("planTypeViewPagerIndex",mPagerPosition);
            _bundle.putSerializable("backClass",ActivitySelectPlanDuration.class);
            ActivityCoordinator.showPlanInfo(this,_bundle);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    /**
     * Builds the same inclusive week range as getWeekModels, but takes min and max from the
     * run_weeks_min and run_weeks_max resource arrays at the given index; it returns null for a
     * negative index, an index past either array, or any exception.
     */
    protected WeekModel[] generateWeekModel(int _runtypeIndex) {
        if (_runtypeIndex < 0) {
            return null;
        }

        try {
            WeekModel[] _weekModels = null;
            Resources _resources = getResources();
            if ( _resources == null) {
                return null;
            }
            int [] _minWeekArray = _resources.getIntArray(R.array.run_weeks_min);
            int [] _maxWeekArray = _resources.getIntArray(R.array.run_weeks_max);

            if (_minWeekArray == null || _maxWeekArray == null) {
                return null;
            }

            if (_minWeekArray.length <= _runtypeIndex || _maxWeekArray.length <= _runtypeIndex) {
                return null;
            }

            int _minWeek = 0;
            int _maxWeek = 0;
            _minWeek = _minWeekArray[_runtypeIndex];
            _maxWeek = _maxWeekArray[_runtypeIndex];
            String _weekSuffix = getResources().getString(R.string.activity_select_plan_duration_week_suffix);
            // Inclusive length: a range of 4 to 6 weeks gives 3 slots, filled at indexes 0, 1 and
            // 2.
            WeekModel[] _weekModels1 = new WeekModel[_maxWeek - _minWeek+1];
            for (int i = _minWeek; i <= _maxWeek ; i++) {
                WeekModel _weekModel = new WeekModel(i,_weekSuffix);
                _weekModels1[i-_minWeek] = _weekModel;
            }
            _weekModels = _weekModels1;
            return _weekModels;
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    /**
     * If max is below min minus one, the array size is negative and throws; the handler reports it
     * and the method returns null. If max equals min minus one, it returns an empty array.
     */
    public WeekModel[] getWeekModels(int _minWeek, int _maxWeek) {
        try {
            String _weekSuffix = getResources().getString(R.string.activity_select_plan_duration_week_suffix);
            WeekModel[] _weekModels = new WeekModel[_maxWeek - _minWeek+1];
            for (int i = _minWeek; i <= _maxWeek ; i++) {
                WeekModel _weekModel = new WeekModel(i,_weekSuffix);
                _weekModels[i-_minWeek] = _weekModel;
            }
            return _weekModels;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

}
