/*
 * Lets the user pick a training plan type from a swipeable pager, then passes that choice on to
 * the plan duration screen. initData reads the incoming page index and kanBanUid from the intent
 * extras and any saved state. loadData asks EnginePlanType for a PlanTypeModel, which comes back
 * through onGetPlanTypeSuccess or onGetPlanTypeFailure. On success one page is built per plan
 * group, and the pager opens either on the advised level or on the remembered page. The current
 * selection (type code, name, week range and page index) is shared state: page changes reset it to
 * the first type of the group, item clicks on a page replace it, and it is saved across recreation
 * and forwarded by the bottom button.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.PagerAdapterPlanType;
import com.hp.run.activity.dao.model.PlanTypeModel;
import com.hp.run.activity.engine.activities.EnginePlanType;
import com.hp.run.activity.engine.delegate.EnginePlanNewTypeDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.LoadingView;
import com.hp.run.activity.ui.view.ViewPlanTypeViewPager;
import com.hp.run.activity.ui.view.ViewZoomOutPageTransformer;

import java.util.ArrayList;

/**
 * Serves as the engine's result delegate, the item-click listener for the pager pages, and the
 * loading view's retry delegate.
 */
public class ActivitySelectPlanTypeNew extends AppBaseActivity implements
        EnginePlanNewTypeDelegate, ViewPlanTypeViewPager.OnGetItemClick, LoadingViewDelegate {

    protected LoadingView mLoadingView;
    protected PagerAdapterPlanType adapter;
    protected ViewPlanTypeViewPager mViewPlanTypeViewPager;
    protected Bundle mBundlePrevious;
    /**
     * These four selection fields are written by setDefaultViewPager, onPageSelected and
     * onGetItemClick, and read by onNextStep and onSaveInstanceState.
     */
    protected int mPlanTypeCode = 0;
    protected String mPlanType;
    protected int mPlanTypeWeekMin;
    protected int mPlanTypeWeekMax;
    /**
     * Index of the page being shown; it also indexes mImagePoint, so it has to stay within 0 to 2
     * while the dots are in use.
     */
    protected int mPagerPosition = 0;
    protected int mKanBanUid = 0;
    protected ArrayList<View> mListView;
    protected EnginePlanType mEngine;
    protected BottomButton mBottomButton;
    protected ImageView mImageBack;
    protected ViewPager mViewPager;
    /**
     * True only when the caller passed no page index and no saved index exists; the pager then
     * opens on the model's advised level.
     */
    protected boolean mShowRecommendLevel = false;
    protected LinearLayout mLinearPoint;
    /**
     * Three indicator dots; the dot for the current page is disabled to mark it.
     */
    protected ImageView[] mImagePoint;

    @Override
    protected void initData(Bundle savedInstanceState) {

        try {
            // The engine reports back to this activity through the EnginePlanNewTypeDelegate
            // callbacks.
            mEngine = new EnginePlanType<>(this, this);
            Intent _intent = getIntent();

            if (_intent != null) {
                mBundlePrevious = _intent.getExtras();
            }

            //得到上个页面传来的参数
            if (mBundlePrevious != null) {
                // 没有传入页面位置时显示推荐等级
                if (mBundlePrevious.containsKey("planTypeViewPagerIndex")) {
                    mPagerPosition = mBundlePrevious.getInt("planTypeViewPagerIndex");
                    mShowRecommendLevel = false;
                }else{
                    mShowRecommendLevel = true;
                }

                // Bundle.getInt returns 0 when the key is missing; the value is passed along on
                // both the back and the forward navigation.
                mKanBanUid = mBundlePrevious.getInt("kanBanUid");
            }

            // A saved index takes precedence over the intent extra, so a recreated screen reopens
            // on the user's page instead of the recommendation.
            if (savedInstanceState != null && savedInstanceState.containsKey("planTypeViewPagerIndex")) {
                mPagerPosition = savedInstanceState.getInt("planTypeViewPagerIndex");
                mShowRecommendLevel = false;
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_plan_type_selection_new);
            mLoadingView = (LoadingView) findViewById(R.id.activity_plan_type_selection_new_loading);
            // Registering as delegate routes retry taps to onCircleProgressClick.
            mLoadingView.setDelegate(this);
            mImageBack = (ImageView) findViewById(R.id.activity_plan_type_selection_back);
            mImageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Builds the same extras as onBackPressed, so the on-screen back arrow and
                        // the system back key both open the plan customization screen and then
                        // finish this one with no transition animation.
                        Bundle _bundle = new Bundle();
                        _bundle.putInt("isCustom", 1);
                        _bundle.putInt("kanBanUid", mKanBanUid);
                        _bundle.putSerializable("backClass", ActivitySelectPlan.class);
                        ActivityCoordinator.customizeRunPlan(ActivitySelectPlanTypeNew.this, _bundle);
                        finish();
                        overridePendingTransition(0, 0);
                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }

                }
            });

            // The pager gets no adapter here; onGetPlanTypeSuccess attaches it once data arrives.
            mViewPager = (ViewPager)findViewById(R.id.activity_plan_type_selection_view_pager);


            mBottomButton = (BottomButton) findViewById(R.id.activity_plan_type_selection_bottom_button);
            mBottomButton.setTitle(getResources().getString(R.string.activity_select_plan_type_button));
            mBottomButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBottomButtonClick();
                }
            });

        } catch (Exception _e) {
            _e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selection together with the page index; initData reads the index back and
        // onRestoreInstanceState restores all five values.
        outState.putInt("planTypeCode", mPlanTypeCode);
        outState.putString("planType", mPlanType);
        outState.putInt("planTypeWeekMin", mPlanTypeWeekMin);
        outState.putInt("planTypeWeekMax", mPlanTypeWeekMax);
        outState.putInt("planTypeViewPagerIndex", mPagerPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {

            // Each key is checked separately so that a missing key keeps the field's current
            // value.
            if (savedInstanceState.containsKey("planTypeCode")) {
                mPlanTypeCode = savedInstanceState.getInt("planTypeCode");
            }
            if (savedInstanceState.containsKey("planType")) {
                mPlanType = savedInstanceState.getString("planType");
            }

            if (savedInstanceState.containsKey("planTypeWeekMin")) {
                mPlanTypeWeekMin = savedInstanceState.getInt("planTypeWeekMin");
            }
            if (savedInstanceState.containsKey("planTypeWeekMax")) {
                mPlanTypeWeekMax = savedInstanceState.getInt("planTypeWeekMax");
            }

            if (savedInstanceState.containsKey("planTypeViewPagerIndex")) {
                mPagerPosition = savedInstanceState.getInt("planTypeViewPagerIndex");
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            Bundle _bundle = new Bundle();
            _bundle.putInt("isCustom", 1);
            _bundle.putInt("kanBanUid", mKanBanUid);
            _bundle.putSerializable("backClass",ActivitySelectPlan.class);
            ActivityCoordinator.customizeRunPlan(this, _bundle);
            finish();
            overridePendingTransition(0, 0);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // mEngine stays null if its construction threw in initData, and in that case no request is
        // sent.
        if(mEngine != null){
            mEngine.loadPlanType();
        }
    }

    private void initPoint(){
        try {

            mLinearPoint = (LinearLayout)findViewById(R.id.linear_point);
            // Takes the first three children of linear_point as the dots, so that layout needs at
            // least three children.
            mImagePoint = new ImageView[3];

            for(int i = 0; i < mImagePoint.length; i++){
                mImagePoint[i] = (ImageView)mLinearPoint.getChildAt(i);
                mImagePoint[i].setEnabled(true);
            }

            // Marks the starting page; this relies on mPagerPosition having been set by the
            // success handler first.
            mImagePoint[mPagerPosition].setEnabled(false);

        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onGetPlanTypeSuccess(final PlanTypeModel _planTypeModel) {
        // Incomplete data returns early without calling setLoadSuccess or setLoadFailed, which
        // leaves the loading view in its current state.
        if( _planTypeModel == null ){
            return;
        }
        if(_planTypeModel.getListPlanGroup() == null){
            return;
        }
        // Checks the first three groups and their type lists, which match the three indicator
        // dots.
        if(
            _planTypeModel.getListPlanGroup().get(0) == null ||
            _planTypeModel.getListPlanGroup().get(1) == null ||
            _planTypeModel.getListPlanGroup().get(2) == null
        ){
            return;
        }

        if(
                _planTypeModel.getListPlanGroup().get(0).getTypeInfoList()== null ||
                        _planTypeModel.getListPlanGroup().get(1).getTypeInfoList()== null ||
                        _planTypeModel.getListPlanGroup().get(2).getTypeInfoList()== null
                ){
            return;
        }
        //将请求下来的数据传进去

        mListView = new ArrayList<View>();

        // The page views start empty; each is filled only when its page is shown, either through
        // setDefaultViewPager or through onPageSelected.
        for(int i = 0; i < _planTypeModel.getListPlanGroup().size(); i++){
            mViewPlanTypeViewPager = new ViewPlanTypeViewPager(this);
            mListView.add(mViewPlanTypeViewPager);
        }

        if( mViewPager != null ){
            adapter = new PagerAdapterPlanType<View>(this, mListView);
            //缓存mListView
            mViewPager.setOffscreenPageLimit(3);
            //左右两边显示待滑动的页面
            mViewPager.setPageTransformer(true, new ViewZoomOutPageTransformer());
            mViewPager.setAdapter(adapter);
            mViewPager.setVisibility(View.VISIBLE);
            if(mShowRecommendLevel){
                //显示推荐等级
                mViewPager.setCurrentItem(_planTypeModel.getAdviseLevel() - 1);
                setDefaultViewPager(_planTypeModel.getAdviseLevel() - 1, _planTypeModel);
                mPagerPosition =  _planTypeModel.getAdviseLevel() - 1;
            }else{
                //显示上次用户点击的值
                String _planType = mPlanType;
                // setDefaultViewPager overwrites all four selection fields with the group's first
                // type. Copying them first and putting them back when a name was restored keeps a
                // restored item click, for example a second type in the list, from falling back to
                // the first.
                int _planTypeCode = mPlanTypeCode;
                int _planTypeWeekMin = mPlanTypeWeekMin;
                int _planTypeWeekMax = mPlanTypeWeekMax;
                mViewPager.setCurrentItem(mPagerPosition);
                setDefaultViewPager(mPagerPosition, _planTypeModel);
                if(_planType != null){
                    mPlanType = _planType;
                    mPlanTypeCode = _planTypeCode;
                    mPlanTypeWeekMin = _planTypeWeekMin;
                    mPlanTypeWeekMax = _planTypeWeekMax;
                }
            }

            // This runs after both branches so that mPagerPosition already holds the page being
            // shown.
            initPoint();

            // The listener is added after setCurrentItem, so it does not fire for the initial
            // page; setDefaultViewPager has already handled that page.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //获取对应的ViewPlanTypeViewPager ., 并显示出来
                    mViewPlanTypeViewPager = (ViewPlanTypeViewPager) mListView.get(position);

                    mViewPlanTypeViewPager.setTopTextView(position, _planTypeModel);
                    mViewPlanTypeViewPager.setmTopTextViewStyle(position, _planTypeModel);
                    mViewPlanTypeViewPager.setListView(position, _planTypeModel);

                    // Swiping to a group resets the selection to that group's first type, which
                    // drops any item picked on another page.
                    mPlanTypeCode = _planTypeModel.getListPlanGroup().get(position).getTypeInfoList().get(0).getType();
                    mPlanType = _planTypeModel.getListPlanGroup().get(position).getTypeInfoList().get(0).getName();
                    mPlanTypeWeekMin = _planTypeModel.getListPlanGroup().get(position).getTypeInfoList().get(0).getMinWeeks();
                    mPlanTypeWeekMax = _planTypeModel.getListPlanGroup().get(position).getTypeInfoList().get(0).getMaxWeeks();

                    // Re-enables the old page's dot before mPagerPosition moves, then disables the
                    // dot for the new page.
                    mImagePoint[mPagerPosition].setEnabled(true);
                    mPagerPosition = position;
                    mImagePoint[mPagerPosition].setEnabled(false);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });

        }

        // Reached even when mViewPager is null, and then the loading view still reports success.
        mLoadingView.setLoadSuccess();
    }


    @Override
    public void onGetPlanTypeFailure() {
        // On failure the pager is hidden and the loading view shows its failed state, and the user
        // can retry from there.
        Toast.makeText(this, getResources().getString(R.string.activity_select_plan_type_get_failure), Toast.LENGTH_SHORT).show();

        //如果失败，隐藏选择的控件
        if( mViewPager != null ){
            mViewPager.setVisibility(View.GONE);
        }

        mLoadingView.setLoadFailed();
    }

    @Override
    public void onGetItemClick(PlanTypeModel.TypeInfoList _typeInfoList) {
        // A null item is ignored, so the previous selection stays.
        if( _typeInfoList == null ){
            return;
        }

        mPlanTypeCode = _typeInfoList.getType();
        mPlanType = _typeInfoList.getName();
        mPlanTypeWeekMin = _typeInfoList.getMinWeeks();
        mPlanTypeWeekMax = _typeInfoList.getMaxWeeks();
    }

    /**
     * Fills the page view at _position from the model and selects that group's first type;
     * mListView must already hold a view at that index.
     */
    public void setDefaultViewPager(final int _position, PlanTypeModel _planTypeModel){
        try{
            mViewPlanTypeViewPager = (ViewPlanTypeViewPager) mListView.get(_position);

            mViewPlanTypeViewPager.setTopTextView(_position, _planTypeModel);
            mViewPlanTypeViewPager.setmTopTextViewStyle(_position, _planTypeModel);
            mViewPlanTypeViewPager.setListView(_position, _planTypeModel);

            mPlanTypeCode = _planTypeModel.getListPlanGroup().get(_position).getTypeInfoList().get(0).getType();
            mPlanType = _planTypeModel.getListPlanGroup().get(_position).getTypeInfoList().get(0).getName();
            mPlanTypeWeekMin = _planTypeModel.getListPlanGroup().get(_position).getTypeInfoList().get(0).getMinWeeks();
            mPlanTypeWeekMax = _planTypeModel.getListPlanGroup().get(_position).getTypeInfoList().get(0).getMaxWeeks();

        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }


    /**
     * Forwards the selection and page index under the same keys that initData and
     * onSaveInstanceState use, then finishes this screen without animation.
     */
    protected void onNextStep() {
        try {
            Bundle _bundle = new Bundle();
            _bundle.putInt("kanBanUid", mKanBanUid);
            _bundle.putInt("planTypeCode", mPlanTypeCode);
            _bundle.putString("planType", mPlanType);
            _bundle.putInt("planTypeWeekMin", mPlanTypeWeekMin);
            _bundle.putInt("planTypeWeekMax", mPlanTypeWeekMax);
            _bundle.putInt("planTypeViewPagerIndex", mPagerPosition);
            ActivityCoordinator.selectPlanDuration(this, _bundle);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void onBottomButtonClick(){
        try{
            onNextStep();
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onCircleProgressClick() {
        // Puts the loading view back into its loading state before repeating the same request that
        // loadData makes.
        mLoadingView.setLoading();
        if(mEngine != null){
            mEngine.loadPlanType();
        }
    }


}
