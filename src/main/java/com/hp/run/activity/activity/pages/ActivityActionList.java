/*
 * Shows one exercise's detail page: summary info, duration, step count and a list of its actions,
 * loaded asynchronously through EngineActionList. initData reads the launching intent and hands
 * the URL host and class URI to the engine, initView binds the views, and loadData asks the engine
 * to load. Results come back through the anonymous listener built in getmEngine, and the load
 * callbacks ignore calls made off the main thread. The bottom button downloads the exercise
 * resources and then opens the training screen, either finishing this page or waiting for its
 * result. For the two record action types, the navigation bar's right control instead shares a
 * record image to WeChat through a bottom popup.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.adapter.ActionAdapter;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.dao.model.ActionModel;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.engine.activities.EngineActionList;
import com.hp.run.activity.engine.delegate.EngineActionListDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.EngineActionListListener;
import com.hp.run.activity.listener.LoadGifDialogDelegate;
import com.hp.run.activity.model.ActionType;
import com.hp.run.activity.model.PlanType;
import com.hp.run.activity.ui.delegate.LoadingViewDelegate;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.delegate.ViewPlanDetailDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.DownLoadPromptDialog;
import com.hp.run.activity.ui.view.LoadingView;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewActionInfo;
import com.hp.run.activity.ui.view.ViewPlanDetail;
import com.hp.run.activity.util.NetworkUtils;
import com.hp.run.activity.util.SRLog;
import com.hp.run.activity.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 课程详情页面
 */
public class ActivityActionList extends AppBaseActivity implements LoadGifDialogDelegate, NaviViewDelegate,
        EngineActionListDelegate, LoadingViewDelegate, PlatformActionListener, ViewPlanDetailDelegate {

    /**
     * Created lazily by getmEngine, which also wires its listener and delegate. Loading,
     * downloading and sharing all go through it, so code that reads the field directly depends on
     * getmEngine having run first.
     */
    protected EngineActionList<EngineActionListDelegate> mEngine;

    /**
     * 模块动作的分析类型，
     */
    protected ActionType mActionType = ActionType.MODULAR_EXERCISE;
    /**
     * Set only when the intent's "orgnizedPlan" extra is an ExerciseModel. When it stays null,
     * display, download and class-page paths return early or pass a null kanban id.
     */
    protected ExerciseModel mExerciseModel;
    /**
     * Holds the last successfully loaded action model, stored by onActionListLoad before the views
     * are filled.
     */
    protected ActionModel mActionModel;
    protected NavigationView mNavigationView;

    protected ViewActionInfo mViewActionInfo;
    protected ViewPlanDetail mViewPlanDetail;

    protected BottomButton mBottomButton;
    protected ListView mListView;
    protected ActionAdapter<ActionIntroModel> mActionAdapter;

    protected ProgressBar mProgressView;
    protected RelativeLayout mRelativeLayoutPrompt;
    protected Button mButtonLoadFailure;

    // 是否自动结束
    protected boolean mAutoFinish = true;
    /**
     * Forwarded unchanged, together with mPlanID and mPlanType, in the bundle built by
     * onResourceDownloaded for the training screen.
     */
    private String mDailyID;
    /**
     * Built in initData as host plus the exercise intro URI. onClassButtonClick opens it only when
     * no engine exists.
     */
    private String mClassroomUrl;

    private int mPlanID;
    protected PlanType mPlanType;
    /**
     * A new popup replaces this field on every sharePopuwindow call; the click handlers dismiss
     * whatever the field holds at that moment.
     */
    protected PopupWindow mSharePopuwindow;
    /**
     * Used by loadActionList only for RECORD_MODULAR_EXERCISE, where the exercise is loaded by
     * this id instead of by mExerciseModel.
     */
    private String mKanbanId;
    protected LoadingView<LoadingViewDelegate> mLoadingView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // The engine is fetched first so the URL host and class URI can be pushed into it
            // before loadData issues any request.
            EngineActionList _engine = getmEngine();
            Intent _intent = getIntent();
            if (_intent == null) {
                return;
            }

            Object _obj = _intent.getSerializableExtra("orgnizedPlan");
            // getInt returns 0 and getString returns null when a key is absent. If the intent has
            // no extras at all, the exception is caught below.
            mPlanID = _intent.getExtras().getInt("planId");
            mDailyID = _intent.getExtras().getString("dailyId");

            mPlanType = (PlanType) _intent.getExtras().getSerializable("plan");

            mKanbanId = _intent.getExtras().getString("kanbanId");

            // Overwrites the MODULAR_EXERCISE default with whatever the extra holds; initView,
            // loadView and loadActionList all branch on this value.
            mActionType = (ActionType) _intent.getExtras().getSerializable("actionType");

            // instanceof is false for null, so a missing or wrongly typed extra leaves
            // mExerciseModel null.
            if ((_obj != null) && (_obj instanceof ExerciseModel)) {
                mExerciseModel = (ExerciseModel) _obj;
            }

            // 加载配置
            mAutoFinish = _intent.getBooleanExtra("ActivityActionListAutoFinish", mAutoFinish);

            // The host and URI are configured only when an exercise model arrived; otherwise the
            // engine keeps its own values and mClassroomUrl stays null.
            if (mExerciseModel != null) {
                String _host = _intent.getExtras().getString("ActivityActionListUrlHost");
                String _uri = mExerciseModel.getmIntroUrl();
                if (_engine != null) {
                    _engine.setmUrlHost(_host);
                    _engine.setmClassUri(_uri);
                }

                mClassroomUrl = _host + _uri;
            }
        } catch (Exception _e) {
            // Any failure stops reading the intent here; fields already assigned above keep their
            // values and the rest stay at their defaults.
            _e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_action_list);

        mNavigationView = (NavigationView) findViewById(R.id.activity_login_list_navigation);
        if (mNavigationView != null) {
            // The right control starts hidden; loadView shows it again only for the record action
            // types.
            mNavigationView.setRightControllerVisible(false);
            mNavigationView.setDelegate(this);
        }

        mListView = (ListView) findViewById(R.id.activity_aciton_content_list);

        mBottomButton = (BottomButton) findViewById(R.id.activity_action_bottom_controller);
        // Puts the bottom button into its idle title and state and wires its click to
        // onBottomButtonClick.
        resetBottomButton();

        mRelativeLayoutPrompt = (RelativeLayout) findViewById(R.id.activity_action_list_prompt_layout);
        if (mRelativeLayoutPrompt != null) {
            // The prompt layout with its spinner is shown while loading. onActionListLoad hides
            // it, and onActionListLoadFailure swaps the spinner for the failure button.
            mRelativeLayoutPrompt.setVisibility(View.VISIBLE);
        }

        mProgressView = (ProgressBar) findViewById(R.id.activity_action_progress_loading);
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }

        mButtonLoadFailure = (Button) findViewById(R.id.activity_action_button_load_failed);
        if (mButtonLoadFailure != null) {
            mButtonLoadFailure.setVisibility(View.GONE);
        }

        mViewActionInfo = (ViewActionInfo) findViewById(R.id.activity_action_list_info);
        // Plan and record-plan exercises hide the last-exercise time in the info block. The check
        // sees whatever initData stored in mActionType, or the default.
        if ((mViewActionInfo != null)
                && ((mActionType == ActionType.PLAN_EXERCISE) || (mActionType == ActionType.RECORD_PLAN_EXERCISE))) {
            mViewActionInfo.setShowLastExerciseTime(false);
        }

        mViewPlanDetail = (ViewPlanDetail) findViewById(R.id.activity_action_list_detail);
        // setDelegate is called without a null check, so an exception here would escape initView.
        mViewPlanDetail.setDelegate(this);

        mLoadingView = (LoadingView) findViewById(R.id.activity_action_list_circleprogress);
        if (mLoadingView != null) {
            mLoadingView.setDelegate(this);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        try {
            // loadActionList returns false when no request could be issued, for example with no
            // engine, no model or no kanban id. The loading view then shows its failed state right
            // away.
            if (!loadActionList()) {
                if (mLoadingView != null) {
                    mLoadingView.setLoadFailed();
                }
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10008 is the request code passed by onResourceDownloaded when mAutoFinish is false. When
        // that screen returns result code 20004, the engine is told the exercise finished and this
        // page closes.
        if ((requestCode == 10008) && (resultCode == 20004)) {
            mEngine.onExerciseFinish(mExerciseModel);
            ActivityActionList.this.finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClassButtonClick() {

        Bundle _bundle = new Bundle();
        // Passed with the URL so the web page opens with the ActivityWebFullScreen flag set to 1.
        _bundle.putInt("ActivityWebFullScreen", 1);
        if (mEngine != null) {
            if (mExerciseModel != null) {
                // With an engine, the URL is fetched by kanban id and one host is swapped for
                // another before opening. Without an engine, the URL precomputed in initData is
                // used as is.
                String _url = mEngine.getClassroomUrl(mExerciseModel.getmKanbanId()).replace("www.run-old.example",
                        "www.run-app.example");
                if (!TextUtils.isEmpty(_url)) {
                    ActivityCoordinator.showWebPage(this, _url, _bundle);
                }
            }
        } else {
            ActivityCoordinator.showWebPage(this, mClassroomUrl, _bundle);
        }
    }

    /**
     * Returns true only when a load request was handed to the engine. The actual result arrives
     * later through the listener callbacks onActionListLoad or onActionListLoadFailure, and
     * exceptions here also yield false.
     */
    protected boolean loadActionList() {
        boolean _result = false;
        try {
            EngineActionList _engine = getmEngine();
            if (_engine == null) {
                return false;
            }
            // Modular, plan and record-plan exercises load from the model passed in the intent;
            // only record-modular loads by the kanban id string.
            switch (mActionType) {
                case MODULAR_EXERCISE:
                case PLAN_EXERCISE:
                    if (mExerciseModel != null) {
                        _engine.loadExerciseInfo(mExerciseModel);
                        _result = true;
                    }
                    break;

                case RECORD_PLAN_EXERCISE:
                    if (mExerciseModel != null) {
                        _engine.loadExerciseInfo(mExerciseModel);
                        _result = true;
                    }
                    break;
                case RECORD_MODULAR_EXERCISE:
                    // StringUtil.isEmpty guards the id, so a record-modular page started without a
                    // "kanbanId" extra reports failure.
                    if (!StringUtil.isEmpty(mKanbanId)) {
                        _engine.loadExerciseInfo(mKanbanId);
                        _result = true;
                    }
                    break;

                default:
                    break;
            }

        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume so the title, right icon and bottom button always follow the
            // current mActionType.
            loadView();
            // Marks the resources as downloaded when the database already has them, for example
            // after a download finished while the page was in the background, overriding any
            // earlier "not downloaded" label.
            if ((mExerciseModel != null) && DbManager.isResourceDownloaded(mExerciseModel.getmKanbanId()) && (mViewActionInfo
                    != null)) {
                mViewActionInfo.setDownloaded(getResources().getString(R.string.app_common_downloaded));
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    protected void loadView() {
        // Non-record types show the training title and bottom button; record types show the record
        // title, a share icon and no bottom button. Other values change nothing.
        switch (mActionType) {
            case MODULAR_EXERCISE:
            case PLAN_EXERCISE:
                if (mNavigationView != null) {
                    mNavigationView.setTitle(getResources().getString(R.string.activity_action_list_title));
                    mNavigationView.setRightImageView(R.drawable.exercise_plan_more);
                }
                if (mBottomButton != null) {
                    mBottomButton.setVisibility(View.VISIBLE);
                }
                break;
            case RECORD_PLAN_EXERCISE:
            case RECORD_MODULAR_EXERCISE:
                if (mNavigationView != null) {
                    // Re-shows the right control that initView hid, so the share icon is visible
                    // and onRightItemClick can react.
                    mNavigationView.setRightControllerVisible(true);
                    mNavigationView.setTitle(getResources().getString(R.string.
                            activity_record_detail_activity_title));
                    mNavigationView.setRightImageView(R.mipmap.record_share);
                }

                if (mBottomButton != null) {
                    mBottomButton.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fills the duration and step count. For example, series count 3 with exec index 1 gives the
     * prefix "2/3", followed by a space, the total time and the duration suffix. A series count of
     * 1 or less uses the "once" string instead.
     */
    protected void displayActionInfo(final ActionModel _actionModel) {
        try {
            final String _once = getString(R.string.activity_action_list_once);

            // Without an exercise model there is nothing to show, so the later null checks on
            // mExerciseModel never fail.
            if (mExerciseModel == null) {
                return;
            }

            if ((mExerciseModel != null) && (mViewActionInfo != null)) {
                mViewActionInfo.setData(mExerciseModel);
            }

            int _seriesCount = 0;
            if (mExerciseModel != null) {
                _seriesCount = mExerciseModel.getmSeriesCount();
            }

            String _durationPrefix;
            if ((1 == _seriesCount) || (_seriesCount <= 0)) {
                _durationPrefix = _once;
            } else {
                final int _execIndex;

                // Record-modular pages take the series position from the database by series and
                // kanban id. Other types use the model's exec index; both are zero-based, hence
                // the +1.
                if (mActionType == ActionType.RECORD_MODULAR_EXERCISE) {
                    _execIndex = (DbManager.getSeriesIndex(mExerciseModel.getmSeries(), mExerciseModel.getmKanbanId())
                            + 1);
                } else {
                    _execIndex = (mExerciseModel.getmExecIndex() + 1);
                }

                _durationPrefix = String.valueOf(_execIndex) + "/" + mExerciseModel.getmSeriesCount();
            }

            if (mViewPlanDetail != null) {
                mViewPlanDetail.setDuration(_durationPrefix + " " + mExerciseModel.getmTotalTime() + getResources()
                        .getString(R.string.activity_action_list_duration_suffix));

                // The step count is shown only when an action model is given; the duration line
                // above needs only the exercise model.
                if (_actionModel != null) {

                    int _procedureCount = _actionModel.getActionProcedureCount();

                    mViewPlanDetail.setProcedureCount(_procedureCount + getResources().getString(R.string
                            .activity_action_list_procedure_suffix));
                }
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void displayActionList(final ActionModel _actionModel) {
        try {
            if (mListView == null) {
                return;
            }

            // A new adapter is built on every successful load rather than updating the old one, so
            // a retry fully replaces the list.
            List<ActionIntroModel> _actions = _actionModel.getmActionIntros();
            mActionAdapter = new ActionAdapter<>(this, _actions);
            mListView.setAdapter(mActionAdapter);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns the button to its idle state: clears the engine's downloading flag, re-enables it,
     * restores the title and progress, and re-attaches the click handler. It is called after a
     * download succeeds or fails and on initial setup.
     */
    protected void resetBottomButton() {
        try {
            if (mBottomButton != null) {
                if (mEngine != null) {
                    mEngine.setResourceDownLoading(false);
                }
                mBottomButton.setEnabled(true);
                mBottomButton.setTitle(getResources().getString(R.string.activity_action_list_bottom_button));
                mBottomButton.reset();
                mBottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBottomButtonClick();
                    }
                });
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    // 底部下载信息的dialog
    public void downloadingGifDialog() {
        try {
            // Passing this as the delegate routes the dialog's confirm and cancel choices to
            // onDialogGifSure and onDialogGifFail.
            DownLoadPromptDialog _loadGifDialog = new DownLoadPromptDialog(this, R.style.random_code_dialog, this);

            Window dialogWindow = _loadGifDialog.getWindow();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // The dialog is sized relative to the default display. For example, a 1080 x 1920
            // screen gives a height of 480 and a width of 756 pixels.
            params.height = (int) (display.getHeight() * 0.25);
            params.width = (int) (display.getWidth() * 0.7);
            dialogWindow.setAttributes(params);
            _loadGifDialog.show();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Disables the button and sets the engine's downloading flag so repeated taps are rejected
     * until resetBottomButton clears it.
     */
    protected void setDownloading() {
        try {
            if (mBottomButton != null) {
                String _downloading = getResources().getString(R.string.app_common_resource_downloading);
                mBottomButton.setTitle(_downloading);
                mBottomButton.setEnabled(false);
                if (mEngine != null) {
                    mEngine.setResourceDownLoading(true);
                }
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * If notifyGifWeatherLoaded returns true, the download starts without any network check.
     * Otherwise Wi-Fi starts it at once, no network shows a toast, and any other connection asks
     * first through the prompt dialog. In every branch a running download only produces the
     * "another load" toast.
     */
    protected void onBottomButtonClick() {
        try {
            EngineActionList _engine = getmEngine();

            // A missing model yields a null kanban id, which is still handed to the engine.
            final String _kanbanId = (mExerciseModel == null ? null : mExerciseModel.getmKanbanId());

            if (!mEngine.notifyGifWeatherLoaded(_kanbanId)) {
                if (NetworkUtils.isWiFiActive(ActivityActionList.this)) {
                    if (!mEngine.isVideoDownLoading()) {
                        setDownloading();
                        _engine.asyncDownloadResources(_kanbanId);
                    } else {
                        Toast.makeText(ActivityActionList.this, getResources().getString(R.string
                                .activity_action_list_another_load_toast), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable(ActivityActionList.this)) {
                        Toast.makeText(ActivityActionList.this, getResources()
                                .getString(R.string.activity_teach_power_train_network_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        // On a non-Wi-Fi connection the download starts only if the user confirms
                        // in the dialog; onDialogGifSure applies the same running-download check.
                        downloadingGifDialog();
                    }
                }
            } else {
                if (!mEngine.isVideoDownLoading()) {
                    setDownloading();
                    _engine.asyncDownloadResources(_kanbanId);
                }else {
                    Toast.makeText(ActivityActionList.this, getResources().getString(R.string
                            .activity_action_list_another_load_toast), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Forwards engine progress to the bottom button, setting the maximum first so the current
     * value is measured against the new range.
     */
    protected void updateProgress(int _currentProgress, int _maxProgress) {
        try {
            if (mBottomButton != null) {
                mBottomButton.setProgressMax(_maxProgress);
                mBottomButton.setProgress(_currentProgress);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Calls from any thread other than the main one return immediately and change nothing, because
     * the views below may only be touched on the UI thread.
     */
    protected void onActionListLoad(final ActionModel _actionModel) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            // A null result is treated exactly like a reported load failure.
            if (_actionModel == null) {
                onActionListLoadFailure();
                return;
            }
            mActionModel = _actionModel;

            if (mRelativeLayoutPrompt != null) {
                mRelativeLayoutPrompt.setVisibility(View.GONE);
            }

            // The info block is filled before the list; each step catches its own exceptions, so a
            // failure in one does not stop the other.
            displayActionInfo(_actionModel);

            displayActionList(_actionModel);

            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Runs the basic load handling, then sets the downloaded label and the last-exercise text from
     * the extra values the engine supplies.
     */
    protected void onActionListLoad(final ActionModel _actionModel, final boolean _resourceDownloaded,
                                    long _lastExerciseTime) {
        try {
            onActionListLoad(_actionModel);
            if (mViewActionInfo != null) {
                final int _resId = _resourceDownloaded ? R.string.app_common_downloaded
                        : R.string.app_common_not_downloaded;
                final String _resourceDownloadStr = getResources().getString(_resId);
                mViewActionInfo.setDownloaded(_resourceDownloadStr);

                // StringUtil.getTrainStatus turns the last-exercise timestamp into the text shown
                // in the info block.
                mViewActionInfo.setLastExercise(StringUtil.getTrainStatus(_lastExerciseTime));
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Shows the prompt layout with the failure button in place of the spinner and puts the loading
     * view into its failed state so the user can tap to retry.
     */
    @Override
    public void onActionListLoadFailure() {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            if (mRelativeLayoutPrompt != null) {
                mRelativeLayoutPrompt.setVisibility(View.VISIBLE);
            }
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
            if (mButtonLoadFailure != null) {
                mButtonLoadFailure.setVisibility(View.VISIBLE);
            }

            // 显示进度条
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.setLoadFailed();
            }

            // For record-modular pages whose first load by kanban id failed, a second attempt is
            // made with the exercise model if one was passed.
            if (mActionType == ActionType.RECORD_MODULAR_EXERCISE) {
                EngineActionList _engine = this.getmEngine();
                if (_engine != null && mExerciseModel != null) {
                    _engine.loadExerciseInfo(mExerciseModel);
                }
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Builds the bundle for the training screen. For example, the name "Core" with series count 3
     * and exec index 0 gives the title "Core 1/3"; with one series the title is just the name.
     * Without a model the bundle stays null.
     */
    public void onResourceDownloaded() {
        Bundle _bundle = null;
        try {

            if (mExerciseModel != null) {
                final String _kanbanId = mExerciseModel.getmKanbanId();
                _bundle = new Bundle();
                _bundle.putString("kanbanId", _kanbanId);
                _bundle.putInt("planId", mPlanID);
                _bundle.putString("dailyId", mDailyID);
                _bundle.putSerializable("plan", mPlanType);
                StringBuilder _sb = new StringBuilder();
                _sb.append(mExerciseModel.getmName());
                if (mExerciseModel.getmSeriesCount() > 1) {
                    _sb.append(" ");
                    _sb.append(mExerciseModel.getmExecIndex() + 1);
                    _sb.append("/");
                    _sb.append(mExerciseModel.getmSeriesCount());
                }
                _bundle.putString("trainTitle", _sb.toString());
            }

            // The button is reset before leaving so it is idle again if this page is shown again.
            resetBottomButton();
            // With auto-finish, the training screen is opened and this page closes; otherwise the
            // page stays and waits for result code 20004 under request code 10008.
            if (mAutoFinish) {
                ActivityCoordinator.showPhysicaltranning(this, _bundle);
                ActivityActionList.this.finish();
            } else {
                ActivityCoordinator.startPhysicalTrainningForResult(this, _bundle, 10008);
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void onResourceDownloadFailure() {
        try {
            // Record-modular pages skip the failure toast and instead reload the exercise info
            // from the model, while every type gets its button reset.
            if (mActionType != ActionType.RECORD_MODULAR_EXERCISE) {
                Toast.makeText(this, getString(R.string.activity_action_list_loading_source_failure), Toast.LENGTH_SHORT).show();

            }

            if (mActionType == ActionType.RECORD_MODULAR_EXERCISE) {
                EngineActionList _engine = this.getmEngine();
                if (_engine != null && mExerciseModel != null) {
                    _engine.loadExerciseInfo(mExerciseModel);
                }
            }
            resetBottomButton();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Builds and shows a bottom popup offering Moments, friends or cancel for the image at _path.
     * Cancel deletes the file through the engine, and the share paths rely on the share callbacks
     * to delete it.
     */
    public void sharePopuwindow(View view, final String _path) {
        try {
            TextView _shareFriends;
            TextView _shareMoments;
            TextView _shareCancel;

            View _sharePopwindowView = LayoutInflater.from(this).inflate(R.layout.view_share, null);
            if (_sharePopwindowView != null) {
                _shareMoments = (TextView) _sharePopwindowView.findViewById(R.id.text_record_detail_share_moments);
                _shareFriends = (TextView) _sharePopwindowView.findViewById(R.id.text_record_detail_share_friends);
                _shareCancel = (TextView) _sharePopwindowView.findViewById(R.id.text_record_detail_share_cancel);
            } else {
                _shareFriends = null;
                _shareMoments = null;
                _shareCancel = null;
            }
            // The final true makes the popup focusable, so a touch outside dismisses it and the
            // dismiss listener restores the window's alpha.
            mSharePopuwindow = new PopupWindow(_sharePopwindowView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            if (mSharePopuwindow != null) {
                mSharePopuwindow.setFocusable(true);
                mSharePopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // Whichever way the popup closes, the window alpha returns to fully opaque.
                mSharePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changeAlpha(1);
                    }
                });
            }

            if (_shareMoments != null) {
                _shareMoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToMoments(_path);
                        if (mSharePopuwindow != null) {
                            mSharePopuwindow.dismiss();
                        }
                    }
                });
            }

            if (_shareFriends != null) {
                _shareFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToWechat(_path);
                        if (mSharePopuwindow != null) {
                            mSharePopuwindow.dismiss();
                        }
                    }
                });
            }

            if (_shareCancel != null) {
                _shareCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEngine != null) {
                            mEngine.deleteFile();
                        }
                        if (mSharePopuwindow != null) {
                            mSharePopuwindow.dismiss();
                        }
                    }
                });
            }
            // Dims the page to half opacity while the popup is open.
            changeAlpha(0.5f);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Changes the whole activity window's alpha, where 1 is fully opaque and 0.5 is half
     * transparent.
     */
    public void changeAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getWindow().setAttributes(lp);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Shares the image file to a WeChat friend via ShareSDK. The outcome is reported to
     * onComplete, onError or onCancel on this activity.
     */
    public void shareToWechat(String _filePath) {
        try {
            Platform.ShareParams _shareParams = new Platform.ShareParams();
            Platform _friends = ShareSDK.getPlatform(Wechat.NAME);
            _shareParams.setImagePath(_filePath);
            _shareParams.setShareType(Platform.SHARE_IMAGE);

            if (_friends != null) {
                _friends.setPlatformActionListener(this);
                _friends.share(_shareParams);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Same as shareToWechat but targets WeChat Moments; the same three callbacks receive the
     * outcome.
     */
    public void shareToMoments(String _filePath) {
        try {
            Platform.ShareParams _shareParams = new Platform.ShareParams();
            Platform _friends = ShareSDK.getPlatform(WechatMoments.NAME);
            _shareParams.setImagePath(_filePath);
            _shareParams.setShareType(Platform.SHARE_IMAGE);
            if (_friends != null) {
                _friends.setPlatformActionListener(this);
                _friends.share(_shareParams);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * onComplete, onError and onCancel each log the outcome and delete the shared file through the
     * engine.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        SRLog.i("onComplete");
        if (mEngine != null) {
            mEngine.deleteFile();
        }
    }


    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        SRLog.i("onError");
        if (mEngine != null) {
            mEngine.deleteFile();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        SRLog.i("onCancel");
        if (mEngine != null) {
            mEngine.deleteFile();
        }
    }

    /**
     * Engine delegate callback reached after shareRecord has produced the image file; the popup is
     * anchored to the navigation view.
     */
    @Override
    public void onSharePathGet(String _filePath) {
        sharePopuwindow(mNavigationView, _filePath);
    }

    @Override
    public void onLeftItemClick() {
        ActivityActionList.this.finish();
    }

    @Override
    public void onMiddleItemClick() {
    }

    /**
     * Only the record types react, and sharing is refused with a toast while a resource download
     * is running.
     */
    @Override
    public void onRightItemClick() {
        switch (mActionType) {
            case RECORD_PLAN_EXERCISE:
            case RECORD_MODULAR_EXERCISE:
                try {
                    if (mEngine.isVideoDownLoading()) {
                        Toast.makeText(ActivityActionList.this, getResources().getString(R.string
                                .activity_action_list_another_load_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        if (mEngine != null) {
                            mEngine.shareRecord(this);
                        }
                    }
                } catch (Exception _e) {
                    ExceptionHandler.onException(_e);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDialogGifSure() {
        // Confirm path of the download prompt dialog. It starts the download unless one is already
        // running, using the same kanban id rule as onBottomButtonClick.
        EngineActionList _engine = this.getmEngine();
        final String _kanbanId = (mExerciseModel == null ? null : mExerciseModel.getmKanbanId());
        if (mEngine == null) {
            return;
        }
        if (!mEngine.isVideoDownLoading()) {
            setDownloading();
            _engine.asyncDownloadResources(_kanbanId);
        } else {
            Toast.makeText(ActivityActionList.this, getResources().getString(R.string
                    .activity_action_list_another_load_toast), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogGifFail() {

    }

    /**
     * Retry handler for the loading view: it shows the loading state when a new request was issued
     * and the failed state when none could be.
     */
    @Override
    public void onCircleProgressClick() {
        try {
            if (!loadActionList()) {
                if (mLoadingView != null) {
                    mLoadingView.setLoadFailed();
                }
            } else {
                if (mLoadingView != null) {
                    mLoadingView.setLoading();
                }
            }

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Creates the engine on first use with a listener that forwards every callback to this
     * activity, then sets this activity as its delegate. If creation throws, null is returned and
     * mEngine keeps its previous value.
     */
    public EngineActionList getmEngine() {
        try {
            if (mEngine == null) {
                EngineActionListListener _listener = new EngineActionListListener() {
                    @Override
                    public void onActionListLoad(ActionModel _actionModel) {
                        ActivityActionList.this.onActionListLoad(_actionModel);
                    }

                    @Override
                    public void onActionListLoad(ActionModel _actionModel, boolean _resourceDownloaded,
                                                 long _lastExerciseTime) {
                        ActivityActionList.this.onActionListLoad(_actionModel, _resourceDownloaded, _lastExerciseTime);
                    }

                    @Override
                    public void onActionListLoadFailure() {
                        ActivityActionList.this.onActionListLoadFailure();
                    }

                    @Override
                    public void onResourceDownloaded() {
                        // While ismIsVisible() reports false, a finished download only resets the
                        // bottom button instead of opening the training screen.
                        if (!ismIsVisible()) {
                            resetBottomButton();
                        } else {
                            ActivityActionList.this.onResourceDownloaded();
                        }
                    }

                    @Override
                    public void onResourceDownloadFailure() {
                        ActivityActionList.this.onResourceDownloadFailure();
                    }

                    @Override
                    public void updateProgress(int _currentProgress, int _maxProgress) {
                        ActivityActionList.this.updateProgress(_currentProgress, _maxProgress);
                    }
                };

                // The engine receives the listener at construction, so load callbacks can only
                // reach this activity once getmEngine has run.
                mEngine = new EngineActionList<>(_listener);
                mEngine.setDelegate(ActivityActionList.this);
            }
        } catch (Exception _e) {
            _e.printStackTrace();
            return null;
        }

        return mEngine;
    }
}
