/*
 * Shows the exercise page: a list whose header rows (ads, run value cell, plan summary, title) sit
 * above plan rows from an ExercisePlanAdapter, with a loading spinner and a retry button. Data
 * comes from an EngineExercise that getmEngineExercise creates lazily, registering this fragment
 * as its delegate. onResume asks the engine to refresh and load, and the engine answers through
 * the EngineExerciseDelegate callbacks. onLoadKanbanSuccess stores the rows, builds each header
 * once and then fills the adapter, while onUpdateKanbanSuccess only swaps the adapter data. User
 * clicks go to the FragmentExerciseListener set by the host and are dropped when none is set.
 */
package com.hp.run.activity.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.activity.pages.ActivityWeb;
import com.hp.run.activity.adapter.ExercisePlanAdapter;
import com.hp.run.activity.dao.model.DynamicADModel;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.engine.activities.EngineExercise;
import com.hp.run.activity.engine.delegate.EngineExerciseDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.ExercisePlanAdapterListener;
import com.hp.run.activity.listener.FragmentExerciseListener;
import com.hp.run.activity.model.OrgnizedPlan;
import com.hp.run.activity.ui.cell.CellRunValue;
import com.hp.run.activity.ui.view.ViewAdInfo;
import com.hp.run.activity.ui.view.ViewExercisePlan;
import com.hp.run.activity.ui.view.ViewMyExercise;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的运动界面
 */

public class FragmentExercise  extends AppBaseFragment implements EngineExerciseDelegate{
    /**
     * Rows currently shown in the list. onListItemClick looks rows up here by row id.
     */
    protected ArrayList<OrgnizedPlan> mPlans;
    /**
     * Plan state from the last successful load, read by isPlanEnabled; null until a load succeeds.
     */
    protected PlanModel mPlanModel;

    /**
     * Loading spinner, visible from initView until a load succeeds or fails.
     */
    protected ProgressBar mProgressLoading;
    /**
     * Retry prompt, made visible only by onLoadKanbanFailure; clicking it calls retryLoading.
     */
    protected Button mButtonLoadFailurePrompt;
    protected ListView mListViewContent;

    /**
     * Run value header row, created by the first showRunInfoHeader call; while it is null,
     * updatePaoliValue does nothing.
     */
    protected CellRunValue mCellRunValue;
    /**
     * Ad header rows already added; a non-empty list stops showAdInfoHeader from adding them
     * again.
     */
    private ArrayList<ViewAdInfo> mListAds;

    /**
     * Created by the first showPlan call; onUpdateKanbanSuccess ignores updates while it is null.
     */
    protected ExercisePlanAdapter<OrgnizedPlan> mAdapter;
    private ViewMyExercise mExerciseTitle;

    /**
     * Plan summary header, created and added to the list once by showPlanInfo.
     */
    private ViewExercisePlan mViewExercisePlan = null;

    /**
     * Most methods read this field directly, so they return early until getmEngineExercise has
     * created it, which onResume does.
     */
    protected EngineExercise mEngineExercise;

    /**
     * 页面发生的事件，需要在父亲界面上有一个监听器把这些事件接出去
     */
    protected FragmentExerciseListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_exercise, container, false);
        // Only the views are looked up here; list headers and the adapter are added later, once
        // data has loaded.
        initView(contentView);

        return contentView;
    }

    @Override
    public void onResume(){
        super.onResume();

        // This runs before getmEngineExercise below, so on the first resume both the engine and
        // the cell are still null and nothing happens; later resumes refresh the shown value.
        updatePaoliValue();

        EngineExercise _engine = getmEngineExercise();
        if(_engine != null) {
            // This fragment receives the engine's results through the EngineExerciseDelegate
            // methods it implements.
            _engine.updatePlanFromLocal();
            _engine.updateKanban();
        }

        // Runs on every resume, so each return to the page reloads the list; the header builders
        // keep headers from being added twice.
        loadKanban();
    }

    /**
     * Each view is null-checked, so a layout that lacks one still works; the spinner starts
     * visible and the retry button hidden, which matches the loading state.
     */
    protected void initView(View rootView) {
        if (rootView == null) {
            return;
        }

        mListViewContent = (ListView) rootView.findViewById(R.id.fragment_exercise_content_list);

        mProgressLoading = (ProgressBar) rootView.findViewById(R.id.fragment_exercise_progress_loading);
        if (mProgressLoading != null) {
            mProgressLoading.setVisibility(View.VISIBLE);
        }

        mButtonLoadFailurePrompt = (Button) rootView.findViewById(R.id.fragment_exercise_button_load_failed);
        if (mButtonLoadFailurePrompt != null) {
            mButtonLoadFailurePrompt.setVisibility(View.GONE);
            mButtonLoadFailurePrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryLoading();
                }
            });
        }

        if (mListViewContent != null) {
            // Clicks on header rows also arrive here; onListItemClick looks the row up by its id,
            // not its position.
            AdapterView.OnItemClickListener _adapterListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentExercise.this.onListItemClick(parent, view, position, id);
                }
            };

            mListViewContent.setOnItemClickListener(_adapterListener);
        }
    }

    protected void updatePaoliValue(){
        if((mCellRunValue != null) && (mEngineExercise != null)) {
            int _paoliValue = mEngineExercise.getPaoliValue();
            mCellRunValue.setPaoliValue(_paoliValue);
        }
    }

    /**
     * Puts the screen back into the loading state before reloading, the reverse of
     * onLoadKanbanFailure.
     */
    protected void retryLoading() {
        if (mProgressLoading != null) {
            mProgressLoading.setVisibility(View.VISIBLE);
        }

        if (mButtonLoadFailurePrompt != null) {
            mButtonLoadFailurePrompt.setVisibility(View.INVISIBLE);
        }

        loadKanban();
    }

    /**
     * Attaches the adapter; does nothing until showPlan has created it.
     */
    protected void loadData() {
        if ((mListViewContent == null) || (mAdapter == null)) {
            return;
        }

        mListViewContent.setAdapter(mAdapter);
    }

    /**
     * Reached from a click on the run value cell's value; any listener exception is printed rather
     * than thrown into the click handler.
     */
    protected void onPaoliProgressClicked(){
        try {
            FragmentExerciseListener _listener = getmListener();
            if(_listener == null){
                return;
            }

            _listener.onPaoliProgressBarClick();
        }
        catch (Exception _e){
            _e.printStackTrace();
        }
    }

    protected void onNewPlanButtonClick(){
        try {
            FragmentExerciseListener _listener = getmListener();
            if(_listener != null){
                _listener.onButtonNewPlanClicked();
            }
        }
        catch (Exception _e){
            _e.printStackTrace();
        }
    }

    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id){
        try {
            FragmentExerciseListener _listener = getmListener();
            if (_listener == null) {
                return;
            }
            if (mEngineExercise == null) {
                return;
            }

            // The id is cast to int and used as an index, so id 2 selects mPlans.get(2); the
            // method returns when the list is null or smaller than the id.
            if (mPlans == null || mPlans.size() < id){
                return;
            }

            OrgnizedPlan _plan = mPlans.get((int) id);

            String _urlHost = mEngineExercise.getClassUrlHost();
            _listener.showExercise(_urlHost, _plan);
        }
        catch (Exception _e){
            _e.printStackTrace();
        }
    }

    /**
     * Called from onResume and retryLoading; any exception from the engine puts the screen into
     * the failure state.
     */
    public void loadKanban(){
        try {
            // getmEngineExercise builds the engine when it is absent and returns it, so _engine is
            // non-null here.
            EngineExercise _engine = getmEngineExercise();
            if (_engine == null) {
                onLoadKanbanFailure();
            }

            _engine.loadKanban();
        }
        catch (Exception _e){
            _e.printStackTrace();

            onLoadKanbanFailure();
        }
    }

    /**
     * A null row list counts as a failed load. Otherwise the rows and the plan are stored, the
     * loading views give way to the list, and headers are built in the order ads, run value, plan
     * summary, title, because a ListView shows headers in the order they are added.
     */
    @Override
    public void onLoadKanbanSuccess(final ArrayList<OrgnizedPlan> _bodyModel, PlanModel _plan, DynamicADModel _ads) {
        try {
            if (_bodyModel == null) {
                onLoadKanbanFailure();
                return;
            }

            mPlans = _bodyModel;
            mPlanModel = _plan;

            if (mProgressLoading != null) {
                mProgressLoading.setVisibility(View.GONE);
            }

            if (mButtonLoadFailurePrompt != null) {
                mButtonLoadFailurePrompt.setVisibility(View.GONE);
            }

            if (mListViewContent != null) {
                mListViewContent.setVisibility(View.VISIBLE);
            }

            showAdInfoHeader();
            showRunInfoHeader();
            showPlanInfo();
            showExerciseTitle();

            // On the first success this creates the adapter and sets it on the list after the
            // headers; later calls only replace its data.
            showPlan(_bodyModel, _plan);
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Local plan data changed, so only the plan summary header is refreshed.
     */
    @Override
    public void onUpdateLocalPlanSuccess(){
        showPlanInfo();
    }

    /**
     * Hides the plan content of the summary header; does nothing before that header exists.
     */
    @Override
    public void onLoadLocalPlanFailure(){
        if(mViewExercisePlan != null) {
            mViewExercisePlan.showPlan(false);
        }
    }

    /**
     * Needs an adapter from an earlier showPlan. The engine's current body model then replaces
     * both mPlans and the adapter data, so row ids keep matching mPlans.
     */
    @Override
    public void onUpdateKanbanSuccess() {
        EngineExercise _engine = getmEngineExercise();

        if(mAdapter == null){
            return;
        }

        if(_engine == null){
            return;
        }

        ArrayList<OrgnizedPlan> _kanban = _engine.getmBodyModel();
        if(_kanban == null){
            return;
        }

        mPlans = _kanban;
        mAdapter.setDataSource(_kanban);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the spinner and shows the retry prompt; the list's visibility is left as it was.
     */
    protected void onLoadKanbanFailure() {
        if (mProgressLoading != null) {
            mProgressLoading.setVisibility(View.GONE);
        }

        if (mButtonLoadFailurePrompt != null) {
            mButtonLoadFailurePrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one ad header per engine ad, once. Example: with getAdCount 2, the first call adds two
     * ViewAdInfo rows, and later calls see size 2 and return. With a count of 0 the list stays
     * empty, so later calls try again.
     */
    protected void showAdInfoHeader() {
        if (mEngineExercise == null) {
            return;
        }

        Context _context = getContext();
        if (_context == null) {
            return;
        }

        int _adCount = mEngineExercise.getAdCount();

        // 广告头只添加一次
        if (mListAds == null) {
            mListAds = new ArrayList<>();
        } else if (mListAds.size() > 0) {
            return;
        }

        for (int i = 0; i < _adCount; i++) {
            ViewAdInfo _cellAd = new ViewAdInfo(_context);
            String _strAdUrl = mEngineExercise.getAdUrl(i);

            _cellAd.setBg(_strAdUrl);

            // Captured per ad, so each header's click opens its own link; the click does nothing
            // when the ad is null or its link is empty.
            final DynamicADModel.DynamicADs _ad = mEngineExercise.getAdModel(i);
            _cellAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(_ad != null && !TextUtils.isEmpty(_ad.getKanBanLink())) {
                        // Logs the click as an analytics event, then opens the link in
                        // ActivityWeb.
                        MobclickAgent.onEvent(FragmentExercise.this.getContext(), "AdViewClick");

                        Intent intent = new Intent(FragmentExercise.this.getContext(), ActivityWeb.class);
                        intent.putExtra("ActivityWebUrlToLoad", _ad.getKanBanLink());
                        FragmentExercise.this.startActivity(intent);
                    }
                }
            });

            mListAds.add(_cellAd);

            if(mListViewContent != null){
                mListViewContent.addHeaderView(_cellAd);
            }
        }
    }

    /**
     * Builds the run value header once; its paoli value is refreshed on every call.
     */
    protected void showRunInfoHeader() {
        try {
            if (mEngineExercise == null) {
                return;
            }

            Context _context = getContext();
            if (_context == null) {
                return;
            }

            if (mListViewContent == null) {
                return;
            }

            if (mCellRunValue == null) {
                mCellRunValue = new CellRunValue(_context);
                // A click on the value goes to onPaoliProgressClicked and from there to the host
                // listener.
                mCellRunValue.setValueOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentExercise.this.onPaoliProgressClicked();
                    }
                });
                // Opens the engine's introduction page full screen by passing
                // ActivityWebFullScreen set to 1; a null URL is ignored.
                mCellRunValue.setKnowOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mEngineExercise == null) {
                            return;
                        }

                        String _url = mEngineExercise.getIntroduceUrl();
                        if(_url == null){
                            return;
                        }

                        Bundle _bundle = new Bundle();
                        _bundle.putInt("ActivityWebFullScreen", 1);

                        ActivityCoordinator.showWebPage(FragmentExercise.this.mContext.get(), _url, _bundle);
                    }
                });

                mListViewContent.addHeaderView(mCellRunValue);
            }

            mCellRunValue.setPaoliValue(mEngineExercise.getPaoliValue());
        }
        catch (Exception _e){
            _e.printStackTrace();
        }
    }

    /**
     * Reads every plan value from the engine on each call, creates the summary header once, then
     * pushes the values into it, so repeated calls refresh the header rather than duplicate it.
     */
    protected void showPlanInfo(){
        Context _context = getContext();
        if((mListViewContent == null) || (mEngineExercise == null) || (_context == null)){
            return;
        }

        boolean _planCustomized = mEngineExercise.isPlanEnabled();
        boolean _planFinihed = mEngineExercise.isPlanFinished();
        int _target = mEngineExercise.getTargetGoal();
        int _currentWeek = mEngineExercise.getCurrentPlanWeek();
        int _weekCount = mEngineExercise.getWeekCount();
        int _completion = mEngineExercise.getPlanCompletion();
        String _planName = mEngineExercise.getPlanName();
        String _lastTrainDesc = mEngineExercise.getPlanLastExecDesc();
        String _bgUrl = mEngineExercise.planBgUrl();

        if(mViewExercisePlan == null){
            mViewExercisePlan = new ViewExercisePlan(_context);
            // A click on the summary goes to onPlanCellClick, which picks the page by whether a
            // plan is enabled.
            mViewExercisePlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentExercise.this.onPlanCellClick();
                }
            });

            mListViewContent.addHeaderView(mViewExercisePlan);
        }

        mViewExercisePlan.showPlan(_planCustomized);
        mViewExercisePlan.showPlanFinished(_planFinihed);
        mViewExercisePlan.setInfo(_planName, _target, _currentWeek, _weekCount, _completion, _lastTrainDesc);
        mViewExercisePlan.setBackgroundImage(_bgUrl);
    }

    /**
     * Adds the title header once; without a context it is skipped and tried again on the next
     * call.
     */
    protected void showExerciseTitle(){
        if(mListViewContent == null){
            return;
        }

        if(mExerciseTitle == null){
            Context _context = getContext();
            if(_context != null) {
                mExerciseTitle = new ViewMyExercise(_context);
                mListViewContent.addHeaderView(mExerciseTitle);
            }
        }
    }

    /**
     * Needs an attached activity and the list; the adapter is created once, and later calls only
     * reset its data source.
     */
    protected void showPlan(ArrayList<OrgnizedPlan> _bodyModel, PlanModel _plan) {
        try {
            Context context = getActivity();
            if (context == null) {
                return;
            }

            if (mListViewContent == null) {
                return;
            }

            // Built on each call, but only passed to the adapter when the adapter is first
            // created; later instances go unused.
            ExercisePlanAdapterListener _listener = new ExercisePlanAdapterListener() {
                @Override
                public void buttonNewPlanClicked() {
                    FragmentExercise.this.onNewPlanButtonClick();
                }
            };

            if (mAdapter == null) {
                mAdapter = new ExercisePlanAdapter<>(getContext(), _listener);
                mAdapter.setDataSource(_bodyModel);

                mListViewContent.setAdapter(mAdapter);
            } else {
                mAdapter.setDataSource(_bodyModel);
                mAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * An enabled plan opens the plan page; otherwise the user is sent to plan customization.
     */
    protected void onPlanCellClick() {
        if(mEngineExercise == null){
            return;
        }

        FragmentExerciseListener _listener = getmListener();
        if(_listener == null){
            return;
        }

        boolean _planCustomized = mEngineExercise.isPlanEnabled();
        if(_planCustomized) {
            _listener.showPlan();
        }
        else{
            _listener.showCustomizePlan();
        }
    }

    public FragmentExerciseListener getmListener() {
        return mListener;
    }

    public void setmListener(FragmentExerciseListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Creates the engine lazily and registers this fragment as its delegate, so engine callbacks
     * reach the methods above; this is the only place mEngineExercise is assigned.
     */
    public EngineExercise getmEngineExercise() {
        if(mEngineExercise == null){
            mEngineExercise = new EngineExercise();
            mEngineExercise.setmDelegate(this);
        }

        return mEngineExercise;
    }

    /**
     * Answers from the mPlanModel of the last successful load, not from the engine; returns false
     * before any load, when the model is null, or when the check throws.
     */
    public boolean isPlanEnabled(){
        try {
            if ((mPlanModel != null) && mPlanModel.isPlanEnabled()) {
                return true;
            }
        }
        catch (Exception _e){
            ExceptionHandler.onException(_e);
        }

        return false;
    }


}
