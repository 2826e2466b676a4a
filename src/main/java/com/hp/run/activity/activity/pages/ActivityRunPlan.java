/*
 * Runs a planned-run screen. The user picks warm-up or not, then starts, pauses and stops the run,
 * then picks stretching, and a RunStage value decides which buttons show at each step. Live
 * figures come from a bound ServiceRun through its binder and are polled once a second on the
 * activity's handler. EngineRunPlan supplies the plan data and reports warm-up, stretch, run-info
 * and upload results back through its delegate methods. The binder exists only after
 * onServiceConnected, which then pushes the plan and total time into the service. Most methods
 * route exceptions to ExceptionHandler instead of throwing them.
 */
package com.hp.run.activity.activity.pages;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.engine.activities.EngineRunPlan;
import com.hp.run.activity.engine.delegate.EngineRunPlanDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.ActionType;
import com.hp.run.activity.model.PlanType;
import com.hp.run.activity.model.RunStage;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.service.ServiceRun;
import com.hp.run.activity.ui.view.CircleProgressBarView;
import com.hp.run.activity.ui.view.CustomProgress;
import com.hp.run.activity.ui.view.CustomizedBar;
import com.hp.run.activity.util.LocationUtil;
import com.hp.run.activity.util.StringUtil;

import java.util.ArrayList;

/**
 * The activity is both the engine's delegate and the step-frequency bar's listener, so engine
 * results and bar selections arrive as calls on this instance.
 */
public class ActivityRunPlan
  extends AppBaseActivity
  implements EngineRunPlanDelegate, CustomizedBar.CustomizedBarListener
{
  /**
   * Delay in milliseconds between two refreshes by the runnable that startUpdateUi builds.
   */
  protected static int UPDATE_UI_TIME_GAP = 1000;
  /**
   * Maximum of both pace dials. A pace p in seconds with 120 < p < 1200 is drawn as 1200 - p, so a
   * faster pace fills more of the dial: 300 s gives 900. Paces outside that range draw 0.
   */
  protected static int PACE_PROGRESS_MAX = 1200;
	
  protected TextView mTextviewLog;
  protected Button mButtonRunPlanNoW;
  protected Button mButtonRunPlanW;
  protected Button mButtonRunStart;
  protected Button mButtonRunStop;
  protected Button mButtonRunPause;
  protected CircleProgressBarView mProgressUserPace;
  protected CircleProgressBarView mProgressRecommendPace;
  protected Button mButtonRunStretched;
  protected Button mButtonRunNoStretched;
  protected TextView mTextviewTimeLeft;
  protected TextView mTextviewDistance;
  protected CustomProgress mProgressView;
  protected CustomizedBar mBarStepFreq;
  protected TextView mTextviewPaceAverage;
  protected TextView mTextviewPaceRecommended;
  protected TextView mTextviewItemProgress;
  protected TextView mTextviewItemTimeLeft;
  protected TextView mTextviewCurrentItem;
  protected TextView mTextviewNextItem;
  /**
   * Created lazily by getServiceConnection and cleared by onServiceDisconnected and
   * unBindRunService. onDestroy unbinds only while this is non-null, so a service already unbound
   * by stopRun is not unbound a second time.
   */
  protected ServiceConnection mConnection;
  /**
   * Assigned only in onServiceConnected. It is null before the service connects and after a
   * disconnect or unbind, and while it is null most UI updates and run commands return early.
   */
  protected ServiceRun.ServiceRunBinder mBinder;
  /**
   * Holds the current refresh runnable so that stopUpdateUi can remove it from the handler.
   */
  protected Runnable mRunnableUi;
  protected EngineRunPlan mEngine;
  /**
   * True while the once-a-second refresh should run. onResume restarts polling only when this is
   * set, and the flag is saved across activity recreation.
   */
  protected boolean mRunning = false;
  /**
   * Current screen step, moving WARM_UP, READY_TO_START, STARTED and PAUSED back and forth, then
   * STOPED. It drives button visibility in updateRunStageUi and the branch chosen in
   * onBackPressed.
   */
  protected RunStage mRunStage = RunStage.WARM_UP;
  protected PhoneStateListener mPhoneStageListener;
  /**
   * False while a call rings or is active. Start, Pause and Stop clicks are ignored until it turns
   * true again.
   */
  protected boolean mPhoneIdel = true;
  /**
   * Plan index whose section list was last handed to mProgressView. The starting value -1 matches
   * no plan, so the first refresh that gets a non-empty list always loads it.
   */
  protected int mCurrentPlanIndex = -1;
   
  /**
   * Hands the launching intent's extras to the engine. With no engine or no intent, the engine is
   * simply left uninitialised.
   */
  protected void initData(Bundle savedInstanceState)
  {
    try
    {
      EngineRunPlan _engine = getEngine();
      if (_engine == null)
      {
        return;
      }
      Intent _intent = getIntent();
      if (_intent == null)
      {
        return;
      }
      Bundle _extras = _intent.getExtras();
      _engine.initEngine(_extras);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Inflates the layout, wires each button to its handler and fills labels with starting values:
   * zero distance, the plan's total time, the warm-up title, and the first exercise name as the
   * next item. Every view is null-checked, so a layout without a given view just skips that part.
   */
  protected void initView(Bundle savedInstanceState)
  {
    setContentView(R.layout.activity_run_plan_new);
    try
    {
      EngineRunPlan _engine = getEngine();
      String _distanceString = StringUtil.getDistanceString(0.0F);
      
      mTextviewLog = ((TextView)findViewById(R.id.activity_run_log));
      
      mButtonRunPlanNoW = ((Button)findViewById(R.id.activity_run_plan_dont_warm_up));
      if (mButtonRunPlanNoW != null) {
        mButtonRunPlanNoW.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ActivityRunPlan.this.onWarmUpSelected(false);
          }
        });
      }
      mButtonRunPlanW = ((Button)findViewById(R.id.activity_run_plan_warm_up));
      if (mButtonRunPlanW != null) {
        mButtonRunPlanW.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ActivityRunPlan.this.onWarmUpSelected(true);
          }
        });
      }
      mButtonRunStart = ((Button)findViewById(R.id.activity_run_plan_start));
      if (mButtonRunStart != null) {
        mButtonRunStart.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ActivityRunPlan.this.onStartButtonClicked();
          }
        });
      }
      mButtonRunPause = ((Button)findViewById(R.id.activity_run_plan_pause));
      if (mButtonRunPause != null) {
        mButtonRunPause.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ActivityRunPlan.this.onPauseButtonClicked();
          }
        });
      }
      mButtonRunStop = ((Button)findViewById(R.id.activity_run_plan_over));
      if (mButtonRunStop != null) {
        mButtonRunStop.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ActivityRunPlan.this.onStopButtonClicked();
          }
        });
      }
      mButtonRunNoStretched = ((Button)findViewById(R.id.activity_run_plan_dont_stretched));
      if (mButtonRunNoStretched != null) {
        mButtonRunNoStretched.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ActivityRunPlan.this.onStretchSelected(false);
          }
        });
      }
      mButtonRunStretched = ((Button)findViewById(R.id.activity_run_plan_stretched));
      if (mButtonRunStretched != null) {
        mButtonRunStretched.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            ActivityRunPlan.this.onStretchSelected(true);
          }
        });
      }
      mProgressView = ((CustomProgress)findViewById(R.id.activity_run_plan_progress));
      if (mProgressView != null)
      {
        Resources _resource = getResources();
        if (_resource != null)
        {
          int _bgProgressColor;
          int _progressColor;
          int _progressRestColor;
          int _progressRunColor;
          int _progressLineColor;
          // Resources.getColor with a theme argument exists only from API 23, so older devices use
          // the one-argument form. Both branches load the same five colors.
          if (Build.VERSION.SDK_INT < 23)
          {
            _bgProgressColor = _resource.getColor(R.color.view_progress_bg_gray);
            _progressColor = _resource.getColor(R.color.view_progress_red);
            _progressRestColor = _resource.getColor(R.color.view_progress_rest);
            _progressRunColor = _resource.getColor(R.color.common_transparent);
            _progressLineColor = _resource.getColor(R.color.view_progress_line_gray);
          }
          else
          {
            _bgProgressColor = _resource.getColor(R.color.view_progress_bg_gray, null);
            _progressColor = _resource.getColor(R.color.view_progress_red, null);
            _progressRestColor = _resource.getColor(R.color.view_progress_rest, null);
            _progressRunColor = _resource.getColor(R.color.common_transparent, null);
            _progressLineColor = _resource.getColor(R.color.view_progress_line_gray, null);
          }
          mProgressView.setBackgroundColor(_bgProgressColor);
          mProgressView.setProgressColor(_progressColor);
          mProgressView.setmColorRest(_progressRestColor);
          mProgressView.setmColorRun(_progressRunColor);
          mProgressView.setmColorLine(_progressLineColor);
        }
      }
      mTextviewDistance = ((TextView)findViewById(R.id.activity_run_plan_distance));
      if ((mTextviewDistance != null) && (!StringUtil.isEmpty(_distanceString))) {
        mTextviewDistance.setText(_distanceString);
      }
      mTextviewTimeLeft = ((TextView)findViewById(R.id.activity_run_plan_time));
      if ((mTextviewTimeLeft != null) && (_engine != null))
      {
        long _totalTime = _engine.getTotalTime();
        // The engine's total time is narrowed to int before formatting. An empty formatted string
        // falls back to the zero-time resource.
        String _totalTimeString = StringUtil.getTimeString((int)_totalTime);
        if (TextUtils.isEmpty(_totalTimeString)) {
          mTextviewTimeLeft.setText(R.string.app_common_time_zero);
        } else {
          mTextviewTimeLeft.setText(_totalTimeString);
        }
      }
      mBarStepFreq = ((CustomizedBar)findViewById(R.id.activity_run_plan_customized_bar));
      if (mBarStepFreq != null)
      {
        mBarStepFreq.setmListener(this);
        // The step-frequency bar stays disabled until a run starts; updateStepFreqBar toggles it
        // with mRunning.
        mBarStepFreq.setEnabled(false);
      }
      mTextviewItemProgress = ((TextView)findViewById(R.id.activity_run_plan_item_progress));
      if (mTextviewItemProgress != null) {
        mTextviewItemProgress.setText(R.string.app_common_time_zero);
      }
      mTextviewItemTimeLeft = ((TextView)findViewById(R.id.activity_run_plan_item_time_left));
      if (mTextviewItemTimeLeft != null) {
        mTextviewItemTimeLeft.setText(R.string.app_common_time_unknown);
      }
      mTextviewCurrentItem = ((TextView)findViewById(R.id.activity_run_plan_item_title));
      if (mTextviewCurrentItem != null) {
        mTextviewCurrentItem.setText(R.string.app_common_warm_up);
      }
      mTextviewNextItem = ((TextView)findViewById(R.id.activity_run_plan_next_item));
      if (_engine != null)
      {
        String _firstExerciseName = _engine.getFirstExerciseName();
        if ((!TextUtils.isEmpty(_firstExerciseName)) && (mTextviewNextItem != null)) {
          mTextviewNextItem.setText(_firstExerciseName);
        }
      }
      mTextviewPaceAverage = ((TextView)findViewById(R.id.activity_run_plan_new_user_pace));
      if (mTextviewPaceAverage != null) {
        mTextviewPaceAverage.setText(R.string.app_common_pace_unknown);
      }
      mTextviewPaceRecommended = ((TextView)findViewById(R.id.activity_run_plan_new_plan_pace));
      if (mTextviewPaceRecommended != null) {
        mTextviewPaceRecommended.setText(R.string.app_common_pace_unknown);
      }
      mProgressRecommendPace = ((CircleProgressBarView)findViewById(R.id.activity_run_plan_plan_pace_progress));
      if (mProgressRecommendPace != null)
      {
        // Both dials share the same maximum so that PACE_PROGRESS_MAX minus a pace in range always
        // fits the scale.
        mProgressRecommendPace.setMax(PACE_PROGRESS_MAX);
        mProgressRecommendPace.setColor(-6697729);
        mProgressRecommendPace.setProgressBackgroundColor(-3355444);
      }
      mProgressUserPace = ((CircleProgressBarView)findViewById(R.id.activity_run_plan_user_pace_progress));
      if (mProgressUserPace != null)
      {
        mProgressUserPace.setMax(PACE_PROGRESS_MAX);
        mProgressUserPace.setColor(-7211837);
        mProgressUserPace.setProgressBackgroundColor(-3355444);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Starts and binds the run service, asks the engine for run info (answered later through
   * onRunInfoGet) and begins listening for call state. The binder is not yet available when this
   * returns; it arrives asynchronously in onServiceConnected.
   */
  protected void loadData(Bundle savedInstanceState)
  {
    try
    {
      bindRunService();
      EngineRunPlan _engine = getEngine();
      if (_engine != null) {
        _engine.getRunInfo();
      }
      registerPhoneListener();
      Toast.makeText(this, getString(R.string.hint_info), Toast.LENGTH_LONG).show();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Saves the stage as its enum ordinal and the running flag, then lets the engine add its own
   * state to the same bundle.
   */
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState == null) {
      return;
    }
    try
    {
      EngineRunPlan _engine = getEngine();
      if (mRunStage != null) {
        outState.putInt("activity_run_plan_run_stage", mRunStage.ordinal());
      }
      outState.putBoolean("activity_run_plan_running", mRunning);
      if (_engine != null) {
        _engine.onSaveInstanceState(outState);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState == null) {
      return;
    }
    try
    {
      if (savedInstanceState.containsKey("activity_run_plan_run_stage"))
      {
        int _enumOrdinal = savedInstanceState.getInt("activity_run_plan_run_stage");
        // The ordinal indexes RunStage.values(), so it depends on the enum order being the same as
        // when it was saved. An out-of-range ordinal throws into the catch below, leaving the
        // stage unchanged and skipping the rest of the restore.
        mRunStage = RunStage.values()[_enumOrdinal];
      }
      if (savedInstanceState.containsKey("activity_run_plan_running")) {
        mRunning = savedInstanceState.getBoolean("activity_run_plan_running");
      }
      // Buttons are redrawn for the restored stage before the engine restores its state. The
      // refresh loop itself restarts in onResume when mRunning came back true.
      updateRunStageUi(mRunStage);
      EngineRunPlan _engine = getEngine();
      if (_engine != null) {
        _engine.onRestoreInstanceState(savedInstanceState);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Polling resumes only during an active run. onPause always stops it, so no refresh runs while
   * the activity is in the background.
   */
  protected void onResume()
  {
    super.onResume();
    try
    {
      if (mRunning) {
        startUpdateUi();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  protected void onPause()
  {
    super.onPause();
    try
    {
      stopUpdateUi();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Stops call-state listening and unbinds if still bound. The service was started with
   * startService, and only stopService, called in unBindRunService or stopRunService, stops it.
   */
  protected void onDestroy()
  {
    try
    {
      unregisterPhoneListener();
      if (mConnection != null) {
        unbindService(mConnection);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
    super.onDestroy();
  }
	
  /**
   * While running or paused, back opens the stop prompt instead of leaving. Before a run begins,
   * back also unbinds and stops the service, since no run was ever started in it. After stopping,
   * back simply leaves.
   */
  public void onBackPressed()
  {
    try
    {
      if ((mRunStage == RunStage.STARTED) || (mRunStage == RunStage.PAUSED))
      {
        showStopRunPrompt();
      }
      else if ((mRunStage == RunStage.WARM_UP) || (mRunStage == RunStage.READY_TO_START))
      {
        unBindRunService();
        super.onBackPressed();
      }
      else
      {
        super.onBackPressed();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Start doubles as Resume, and its checks run in order. It is ignored during a call; with GPS
   * off, a dialog offers the location settings and the run does not start; with no bound service,
   * a toast explains. Only when all checks pass does it start or resume and move to STARTED.
   */
  protected void onStartButtonClicked()
  {
    try
    {
      if (!mPhoneIdel) {
        return;
      }
      if (!LocationUtil.isGpsEnabled())
      {
        AlertDialog.Builder _builder = new AlertDialog.Builder(this);
        _builder.setTitle(R.string.activity_run_plan_dialog_title);
        _builder.setMessage(R.string.activity_run_plan_dialog_message);
        _builder.setPositiveButton(R.string.activity_run_plan_dialog_sure, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            Intent _intent = new Intent();
            _intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            _intent.setFlags(268435456);
            ActivityRunPlan.this.startActivity(_intent);
          }
        });
        _builder.setNegativeButton(R.string.activity_run_plan_dialog_cancel, null);
        AlertDialog _alterDialog = _builder.create();
        _alterDialog.show();
        return;
      }
      if (!isServiceConnected())
      {
        Toast.makeText(this, R.string.activity_run_plan_new_service_disconnected,
          Toast.LENGTH_LONG).show();
        return;
      }
      // From PAUSED, the existing service run is resumed. From READY_TO_START, a fresh run is
      // started.
      if (mRunStage == RunStage.PAUSED) {
        resumeRun();
      } else {
        startRun();
      }
      mRunStage = RunStage.STARTED;
      updateRunStageUi(mRunStage);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Both choices move to READY_TO_START and fill in the first exercise. Choosing warm-up also asks
   * the engine for a warm-up exercise, which comes back through onGetWarmUpSucceed and opens as an
   * action list.
   */
  protected void onWarmUpSelected(boolean _warmUp)
  {
    try
    {
      mRunStage = RunStage.READY_TO_START;
      updateRunStageUi(mRunStage);
      showInitialExerciseInfo();
      if (_warmUp)
      {
        EngineRunPlan _engine = getEngine();
        if (_engine != null) {
          _engine.getWarmupExerciseModel();
        }
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Fills the exercise panel from the binder before the run: first exercise name, next name, first
   * exercise duration, plan pace text and dial, and the stage time with its sections for the
   * segmented bar. Without a binder, only the progress text is reset.
   */
  protected void showInitialExerciseInfo()
  {
    try
    {
      if (mTextviewItemProgress != null) {
        mTextviewItemProgress.setText(R.string.app_common_time_zero);
      }
      if (mBinder != null)
      {
        if (mTextviewCurrentItem != null)
        {
          String _currentExerciseName = mBinder.getFirstExerciseName();
          if (TextUtils.isEmpty(_currentExerciseName)) {
            mTextviewCurrentItem.setText("");
          } else {
            mTextviewCurrentItem.setText(_currentExerciseName);
          }
        }
        if (mTextviewNextItem != null)
        {
          String _nextExerciseName = mBinder.getNextExerciseName();
          if (TextUtils.isEmpty(_nextExerciseName)) {
            mTextviewNextItem.setText("");
          } else {
            mTextviewNextItem.setText(_nextExerciseName);
          }
        }
        if (mTextviewItemTimeLeft != null)
        {
          long _exerciseItemDuration = mBinder.getFirstExerciseDuration();
          String _strExerciseDuration = StringUtil.getTimeString((int)_exerciseItemDuration);
          if (TextUtils.isEmpty(_strExerciseDuration)) {
            mTextviewItemTimeLeft.setText("");
          } else {
            mTextviewItemTimeLeft.setText(_strExerciseDuration);
          }
        }
        String _strPlanPace = mBinder.getCurrentPlanPace();
        String _strPlanPaceFormatted = StringUtil.formatServerPace(_strPlanPace);
        if (mTextviewPaceRecommended != null)
        {
          if (TextUtils.isEmpty(_strPlanPaceFormatted)) {
            mTextviewPaceRecommended.setText(R.string.app_common_pace_unknown);
          } else {
            mTextviewPaceRecommended.setText(_strPlanPaceFormatted);
          }
        }
        if (mProgressRecommendPace != null)
        {
          int _recommendedPace = StringUtil.parseTime(_strPlanPace);
          // Same dial mapping as updateUi. A plan pace parsed to 360 s sets progress 840; 120 or
          // less, or 1200 or more, sets 0.
          if ((_recommendedPace > 120) && (_recommendedPace < PACE_PROGRESS_MAX)) {
            mProgressRecommendPace.setProgress(PACE_PROGRESS_MAX - _recommendedPace);
          } else {
            mProgressRecommendPace.setProgress(0);
          }
        }
        if (mProgressView != null)
        {
          long _stageTotalTime = mBinder.getCurrentPlanDuration();
          mProgressView.setmSumTime(_stageTotalTime);
          ArrayList<Section> _sectionList = mBinder.getSectionList();
          if (_sectionList != null) {
            mProgressView.setmSectionList(_sectionList);
          }
        }
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Pause is ignored while a call is active, like Start and Stop.
   */
  protected void onPauseButtonClicked()
  {
    try
    {
      if (!mPhoneIdel) {
        return;
      }
      pauseRunProcedure();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Updates the stage and buttons first, then pauses the refresh loop and the service run.
   */
  protected void pauseRunProcedure()
  {
    try
    {
      mRunStage = RunStage.PAUSED;
      updateRunStageUi(mRunStage);
      pauseRun();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  protected void onStopButtonClicked()
  {
    try
    {
      if (!mPhoneIdel) {
        return;
      }
      showStopRunPrompt();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Pauses first so the run clock and the refresh stop while the user decides. The dialog can't be
   * cancelled: Cancel leaves the run paused with Start visible to resume, and Confirm moves on to
   * promptSaveRecord.
   */
  protected void showStopRunPrompt()
  {
    try
    {
      pauseRunProcedure();
      
      AlertDialog.Builder _alertBuilder = new AlertDialog.Builder(this);
      _alertBuilder.setMessage(R.string.activity_run_plan_new_stop_prompt);
      _alertBuilder.setNegativeButton(R.string.app_common_cancel, null);
      _alertBuilder
        .setPositiveButton(R.string.app_common_confirm, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            ActivityRunPlan.this.promptSaveRecord();
          }
        });
      _alertBuilder.setCancelable(false);
      AlertDialog _alertDialog = _alertBuilder.create();
      _alertDialog.show();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Both buttons end the run. Confirm passes true so the service uploads the record, and Cancel
   * passes false. Dismissing the dialog any other way leaves the run paused.
   */
  protected void promptSaveRecord()
  {
    try
    {
      AlertDialog.Builder _alertBuilder = new AlertDialog.Builder(this);
      _alertBuilder.setMessage(R.string.activity_run_plan_new_upload_record_prompt);
      _alertBuilder.setNegativeButton(R.string.app_common_cancel, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          ActivityRunPlan.this.showStopRun();
          ActivityRunPlan.this.stopRun(false);
        }
      });
      _alertBuilder.setPositiveButton(R.string.app_common_confirm, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          // showStopRun runs before stopRun, so the screen switches to the stretch choice even
          // when the binder is already gone and stopRun does nothing.
          ActivityRunPlan.this.showStopRun();
          ActivityRunPlan.this.stopRun(true);
        }
      });
      AlertDialog _alertDialog = _alertBuilder.create();
      _alertDialog.show();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Moves to STOPED, which shows the stretch buttons, and resets every label to a placeholder. It
   * does not stop the service itself; stopRun does that.
   */
  protected void showStopRun()
  {
    try
    {
      mRunStage = RunStage.STOPED;
      updateRunStageUi(mRunStage);
      if (mTextviewCurrentItem != null) {
        mTextviewCurrentItem.setText(R.string.app_common_stretch);
      }
      if (mTextviewNextItem != null) {
        mTextviewNextItem.setText(R.string.app_common_stretch);
      }
      if (mTextviewItemProgress != null) {
        mTextviewItemProgress.setText(R.string.app_common_time_unknown);
      }
      if (mTextviewItemTimeLeft != null) {
        mTextviewItemTimeLeft.setText(R.string.app_common_time_unknown);
      }
      if (mTextviewPaceRecommended != null) {
        mTextviewPaceRecommended.setText(R.string.app_common_pace_unknown);
      }
      if (mTextviewPaceAverage != null) {
        mTextviewPaceAverage.setText(R.string.app_common_pace_unknown);
      }
      if (mTextviewTimeLeft != null) {
        mTextviewTimeLeft.setText(R.string.app_common_time_zero);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Skipping stretching finishes at once with result code 20002. Choosing it asks the engine for a
   * stretch exercise, and onGetStretchSucceed or onGetStretchFailed then finishes with the same
   * code.
   */
  protected void onStretchSelected(boolean _stretch)
  {
    try
    {
      if (_stretch)
      {
        EngineRunPlan _engine = getEngine();
        if (_engine != null) {
          _engine.getStretchExerciseModel();
        }
      }
      else
      {
        setResult(20002);
        finish();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Hides all seven buttons, then shows only those for the given stage: the warm-up pair, Start
   * for READY_TO_START and PAUSED, Pause and Stop for STARTED, and the stretch pair for STOPED.
   */
  protected void updateRunStageUi(RunStage _runStage)
  {
    try
    {
      hideAllRunButtons();
      switch (_runStage)
      {
      case WARM_UP: 
        showButton(mButtonRunPlanW);
        showButton(mButtonRunPlanNoW);
        break;
      case READY_TO_START: 
        showButton(mButtonRunStart);
        break;
      case STARTED: 
        showButton(mButtonRunPause);
        showButton(mButtonRunStop);
        break;
      case PAUSED: 
        showButton(mButtonRunStart);
        break;
      case STOPED: 
        showButton(mButtonRunNoStretched);
        showButton(mButtonRunStretched);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  protected void hideAllRunButtons()
  {
    try
    {
      hideButton(mButtonRunPlanNoW);
      hideButton(mButtonRunPlanW);
      hideButton(mButtonRunStart);
      hideButton(mButtonRunPause);
      hideButton(mButtonRunStop);
      hideButton(mButtonRunStretched);
      hideButton(mButtonRunNoStretched);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  protected void hideButton(Button _button)
  {
    if (_button != null) {
      try
      {
        _button.setVisibility(View.GONE);
      }
      catch (Exception _e)
      {
        ExceptionHandler.onException(_e);
      }
    }
  }
	
  protected void showButton(Button _button)
  {
    if (_button != null) {
      try
      {
        _button.setVisibility(View.VISIBLE);
      }
      catch (Exception _e)
      {
        ExceptionHandler.onException(_e);
      }
    }
  }
	
  protected void startUpdateUi()
  {
    try
    {
      // Each call creates a new self-reposting runnable and stores it in mRunnableUi so
      // stopUpdateUi can remove it. The runnable schedules itself again every UPDATE_UI_TIME_GAP ms
      // before each refresh, so a refresh that stops the run removes the next one.
      final Handler _handler = getmHandler();
      if (_handler == null) {
        return;
      }
      // Removing the previous runnable first keeps at most one refresh chain posted. Without it,
      // each start would add another chain that keeps reposting itself.
      stopUpdateUi();
      mRunnableUi = new Runnable()
      {
        public void run()
        {
          _handler.postDelayed(this, ActivityRunPlan.UPDATE_UI_TIME_GAP);
          ActivityRunPlan.this.updateUi();
        }
      };
      _handler.post(mRunnableUi);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Does nothing when there is no handler or no loop has been built yet. mRunnableUi stays set
   * after removal, and startUpdateUi replaces it on the next start.
   */
  protected void stopUpdateUi()
  {
    try
    {
      Handler _handler = getmHandler();
      if (_handler == null) {
        return;
      }
      if (mRunnableUi == null) {
        return;
      }
      _handler.removeCallbacks(mRunnableUi);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
  /**
   * When true, updateUi shows randomly generated figures from showCheatingData instead of the
   * service's readings.
   */
  protected static boolean CHEATING_MODE = false;
  /**
   * One refresh tick. It reads the binder and writes exercise names, recommended and user pace
   * with their dials, stage progress, plan time left, distance and the segmented bar. The plan
   * time left is also what ends the run on its own.
   */
  protected void updateUi()
  {
    try
    {
      if (CHEATING_MODE) 
      {
        showCheatingData();
        return;
      }
      updateLog();
      if (mBinder == null) {
        return;
      }
      long _time = mBinder.getTime();
      if (mTextviewCurrentItem != null)
      {
        String _currentExerciseName = mBinder.getFirstExerciseName();
        if (!TextUtils.isEmpty(_currentExerciseName)) {
          mTextviewCurrentItem.setText(_currentExerciseName);
        } else {
          mTextviewCurrentItem.setText("");
        }
      }
      if (mTextviewNextItem != null)
      {
        String _nextExerciseName = mBinder.getNextExerciseName();
        if (!TextUtils.isEmpty(_nextExerciseName)) {
          mTextviewNextItem.setText(_nextExerciseName);
        } else {
          mTextviewNextItem.setText("");
        }
      }
      if (mBinder == null) {
        return;
      }
      String _pacePlanRecommend = mBinder.getCurrentPlanPace();
      // The parsed seconds feed the dial, while the formatted string feeds the label.
      int _pacePlanRecommededSeconds = StringUtil.parseTime(_pacePlanRecommend);
      if (mTextviewPaceRecommended != null)
      {
        String _pacePlanRecommendFormated = StringUtil.formatServerPace(_pacePlanRecommend);
        if (!TextUtils.isEmpty(_pacePlanRecommendFormated)) {
          mTextviewPaceRecommended.setText(_pacePlanRecommendFormated);
        } else {
          mTextviewPaceRecommended.setText(R.string.app_common_pace_unknown);
        }
      }
      if (mProgressRecommendPace != null)
      {
        if ((_pacePlanRecommededSeconds > 120) && (_pacePlanRecommededSeconds < PACE_PROGRESS_MAX)) {
          mProgressRecommendPace.setProgress(PACE_PROGRESS_MAX - _pacePlanRecommededSeconds);
        } else {
          mProgressRecommendPace.setProgress(0);
        }
      }
      if (mBinder == null) {
        return;
      }
      // User pace in seconds uses the same dial rule: 420 s gives progress 780.
      int _paceUserInSeconds = mBinder.getUserPaceSeconds();
      if (mTextviewPaceAverage != null)
      {
        String _paceUserString = StringUtil.getPaceString(_paceUserInSeconds);
        if (!TextUtils.isEmpty(_paceUserString)) {
          mTextviewPaceAverage.setText(_paceUserString);
        } else {
          mTextviewPaceAverage.setText(R.string.app_common_pace_unknown);
        }
      }
      if (mProgressUserPace != null)
      {
        if ((_paceUserInSeconds > 120) && (_paceUserInSeconds < PACE_PROGRESS_MAX)) {
          mProgressUserPace.setProgress(PACE_PROGRESS_MAX - _paceUserInSeconds);
        } else {
          mProgressUserPace.setProgress(0);
        }
      }
      if (mBinder == null) {
        return;
      }
      long _progressTime = mBinder.getCurrentPlanExerciseTime();
      long _stageTotalTime = mBinder.getCurrentPlanDuration();
      long _stageTimeLeft = mBinder.getTimeLeftOfCurrentExercise();
      
      String _progressTimeString = StringUtil.getTimeString((int)_progressTime);
      String _timeLeftTimeString = StringUtil.getTimeString((int)_stageTimeLeft);
      if (mTextviewItemProgress != null) {
        mTextviewItemProgress.setText(_progressTimeString);
      }
      if (mTextviewItemTimeLeft != null) {
        mTextviewItemTimeLeft.setText(_timeLeftTimeString);
      }
      EngineRunPlan _engine = getEngine();
      if (_engine != null)
      {
        long _planTimeLeft;
        
        // An unbound service counts as zero time left, which takes the zero branch below and stops
        // the run.
        if (isServiceConnected()) {
          _planTimeLeft = _engine.getTimeLeft(_time);
        } else {
          _planTimeLeft = 0L;
        }
        // A negative value only shows the stopped screen and clamps the label to zero; stopRun is
        // not called in that branch. Exactly zero shows the stopped screen and stops without
        // uploading, which also halts this loop and, with a binder, unbinds.
        if (_planTimeLeft < 0L)
        {
          showStopRun();
          _planTimeLeft = 0L;
        }
        else if (0L == _planTimeLeft)
        {
          showStopRun();
          stopRun(false);
        }
        String _planTimeLeftString = StringUtil.getTimeString((int)_planTimeLeft);
        if ((mTextviewTimeLeft != null) && (!StringUtil.isEmpty(_planTimeLeftString))) 
        {
          mTextviewTimeLeft.setText(_planTimeLeftString);
        }
      }
      if (mBinder == null) {
        return;
      }
      if (mBinder != null)
      {
        double _distance = mBinder.getDistance();
        String _stringDistance = StringUtil.getDistanceString((float)_distance);
        if ((mTextviewDistance != null) && (!StringUtil.isEmpty(_stringDistance))) {
          mTextviewDistance.setText(_stringDistance);
        }
      }
      if (mProgressView != null) {
        mProgressView.setProgress((int)_time);
      }
      if (mProgressView != null)
      {
        // The section list is reloaded only when the binder's plan index changes. The index is
        // recorded only after a non-empty list was set, so an empty list is retried on the next
        // tick.
        int _currentPlanIndex = mBinder.getCurrentPlan();
        if (_currentPlanIndex != mCurrentPlanIndex)
        {
          ArrayList<Section> _sectionList = mBinder.getSectionList();
          if ((_sectionList != null) && (_sectionList.size() > 0))
          {
            mProgressView.setmSectionList(_sectionList);
            mCurrentPlanIndex = _currentPlanIndex;
          }
        }
        // Sum time and progress are per stage, so the bar shows progress within the current plan
        // stage, overriding the total-time progress set above.
        mProgressView.setmSumTime(_stageTotalTime);
        mProgressView.setProgress((int)_progressTime);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
  
  /**
   * Fills the screen with random values: user pace 390 to 570 s, distance 10 to 11, elapsed time
   * distance × pace, and remaining time 2 to 10 minutes. For example, pace 480 and distance 10.5
   * give 5040 s elapsed. The recommended pace at the end is read from mBinder, so a connected
   * binder is needed.
   */
  protected void showCheatingData()
  {
    if (mTextviewLog != null) {
      mTextviewLog.setVisibility(View.GONE);
    }
    if (mTextviewPaceRecommended != null) {
      mTextviewPaceRecommended.setText(R.string.app_common_pace_unknown);
    }
    int _paceUserInSeconds = (int)(390.0D + Math.random() * 180.0D);
    if (mProgressUserPace != null)
    {
      // The random pace is always inside 390 to 570, so 1200 minus it stays between 630 and 810.
      mProgressUserPace.setProgress(PACE_PROGRESS_MAX - _paceUserInSeconds);
    }
    if (mTextviewPaceAverage != null) {
      mTextviewPaceAverage.setText(StringUtil.getPaceString(_paceUserInSeconds));
    }
    double _distance = 10 + Math.random() * 1.0D;
    String _stringDistance = StringUtil.getDistanceString((float)_distance);
    if ((mTextviewDistance != null) && (!StringUtil.isEmpty(_stringDistance))) {
      mTextviewDistance.setText(_stringDistance);
    }
    double _time = _distance * _paceUserInSeconds;
    // 2 to 10 multiplied by 60 gives remaining time from 120 to 600 seconds.
    double _timeLeft = (2.0D + Math.random() * 8.0D) * 60.0D;
    if (mProgressView != null)
    {
      mProgressView.setmSumTime((float)(_time + _timeLeft));
      mProgressView.setProgress((int)_time);
    }
    if (mTextviewItemProgress != null) {
      mTextviewItemProgress.setText(StringUtil.getTimeString((int)_time));
    }
    if (mTextviewItemTimeLeft != null) {
      mTextviewItemTimeLeft.setText(StringUtil.getTimeString((int)_timeLeft));
    }
    if (mTextviewTimeLeft != null) {
      mTextviewTimeLeft.setText(StringUtil.getTimeString((int)_timeLeft));
    }
    if (mTextviewPaceRecommended != null) {
      mTextviewPaceRecommended.setText(StringUtil.getPaceString(_paceUserInSeconds));
    }
    String _pacePlanRecommend = mBinder.getCurrentPlanPace();
    int _pacePlanRecommededSeconds = StringUtil.parseTime(_pacePlanRecommend);
    if (mTextviewPaceRecommended != null)
    {
      String _pacePlanRecommendFormated = StringUtil.formatServerPace(_pacePlanRecommend);
      if (!TextUtils.isEmpty(_pacePlanRecommendFormated)) {
        mTextviewPaceRecommended.setText(_pacePlanRecommendFormated);
      } else {
        mTextviewPaceRecommended.setText(R.string.app_common_pace_unknown);
      }
    }
    if (mProgressRecommendPace != null) {
      mProgressRecommendPace.setProgress(PACE_PROGRESS_MAX - _pacePlanRecommededSeconds);
    }
    if (mTextviewLog != null) {
      mTextviewLog.setVisibility(View.GONE);
    }
  }
	
  protected void updateLog()
  {
  }
	
  /**
   * Enables the step-frequency bar only while a run is active.
   */
  protected void updateStepFreqBar(boolean _isRunning)
  {
    try
    {
      if (mBarStepFreq != null) {
        mBarStepFreq.setEnabled(_isRunning);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * startService runs before bindService, so the service does not stop just because the activity
   * unbinds. BIND_AUTO_CREATE creates the service if needed, and onServiceConnected delivers the
   * binder later.
   */
  protected void bindRunService()
  {
	try
    {
      Intent _intent = new Intent(this, ServiceRun.class);
      startService(_intent);
      ServiceConnection _conn = getServiceConnection();
      if (_conn != null) {
        bindService(_intent, _conn, BIND_AUTO_CREATE);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Unbinds, stops the service and clears both references. isServiceConnected then reports false,
   * and onDestroy skips a second unbind.
   */
  protected void unBindRunService()
  {
    try
    {
      ServiceConnection _conn = getServiceConnection();
      if (_conn != null)
      {
        unbindService(_conn);
      }
      Intent _intent = new Intent(this, ServiceRun.class);
      stopService(_intent);
      mConnection = null;
      mBinder = null;
    }
    catch (Exception _e)
    {
      _e.printStackTrace();
    }
  }
	
  protected void stopRunService()
  {
    try
    {
      Intent _intent = new Intent(this, ServiceRun.class);
      stopService(_intent);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Pushes the engine's total time into the service. It needs both the binder and the engine, so
   * it is called on connection and again when run info arrives, whichever of the two comes first.
   */
  protected void setRunTotalTime()
  {
    try
    {
      if (mBinder == null) {
        return;
      }
      if (mEngine == null) {
        return;
      }
      long _totalTime = mEngine.getTotalTime();
      mBinder.setTotalTime(_totalTime);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Both the binder and the connection must be present; either being cleared counts as
   * disconnected.
   */
  protected boolean isServiceConnected()
  {
    try
    {
      return (mBinder != null) && (mConnection != null);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
    return false;
  }
	
  /**
   * Copies plan id, detail list, plan type and day index from the engine into the service. It
   * returns early without a binder.
   */
  protected void setRunPlan()
  {
    try
    {
      EngineRunPlan _engine = getEngine();
      if (_engine == null) {
        return;
      }
      PlanDetailList _plan = _engine.getmPlanDetailList();
      int _planId = _engine.getmPlanId();
      String _planType = _engine.getmPlanType();
      String _planDayIndex = _engine.getmPlanTypeDayIndex();
      if (mBinder == null) {
        return;
      }
      mBinder.setRunPlan(_planId, _plan, _planType, _planDayIndex);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  public void onGetWarmUpFailed() {}
	
  /**
   * The warm-up exercise is opened through showExercise as an action list screen.
   */
  public void onGetWarmUpSucceed(ExerciseModel _exercise)
  {
    try
    {
      showExercise(_exercise);
    }
    catch (Exception _e)
    {
      _e.printStackTrace();
    }
  }
	
  public void onGetStretchFailed()
  {
    try
    {
      setResult(20002);
      finish();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Shows the stretch exercise, then finishes with the same result code as skipping stretching.
   */
  public void onGetStretchSucceed(ExerciseModel _exercise)
  {
    try
    {
      showExercise(_exercise);
      setResult(20002);
      finish();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  public void onUploadRecordSucceed()
  {
    try
    {
      Toast.makeText(this, getResources().getString(R.string.activity_run_plan_upload_record_succeed),
        Toast.LENGTH_LONG).show();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  public void onUploadRecordFailure()
  {
    try
    {
      Toast.makeText(this, getResources().getString(R.string.activity_run_plan_upload_record_failure),
        Toast.LENGTH_LONG).show();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Only the total time is forwarded from the run info, pushed to the binder if it is connected by
   * now.
   */
  public void onRunInfoGet(ArrayList<String> _runNames, ArrayList<String> _runPaces, ArrayList<Section> _runStages, int[] _runTime)
  {
    try
    {
      setRunTotalTime();
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Packs the exercise with the MODULAR_EXERCISE action type and the ISNOTPLAN plan type into a
   * bundle and opens the action list screen through ActivityCoordinator. A null exercise does
   * nothing.
   */
  protected void showExercise(ExerciseModel _exercise)
  {
    if (_exercise == null) {
      return;
    }
    try
    {
      Bundle _bundle = new Bundle();
      _bundle.putSerializable("orgnizedPlan", _exercise);
      _bundle.putSerializable("actionType", ActionType.MODULAR_EXERCISE);
      _bundle.putSerializable("plan", PlanType.ISNOTPLAN);
      ActivityCoordinator.showActionList(this, _bundle);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * mRunning and the refresh loop are set before the binder call. Without a binder the loop still
   * ticks, but updateUi returns early each time.
   */
  protected void startRun()
  {
    try
    {
      mRunning = true;
      updateStepFreqBar(mRunning);
      startUpdateUi();
      if (mBinder != null) {
        mBinder.startRun();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Same steps as startRun, except the service resumes its paused run instead of starting a new
   * one.
   */
  protected void resumeRun()
  {
    try
    {
      mRunning = true;
      updateStepFreqBar(mRunning);
      startUpdateUi();
      if (mBinder != null) {
        mBinder.resumeRun();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Clears mRunning and stops polling before telling the service to pause, so no refresh reads a
   * half-paused state.
   */
  protected void pauseRun()
  {
    try
    {
      mRunning = false;
      updateStepFreqBar(mRunning);
      stopUpdateUi();
      if (mBinder != null) {
        mBinder.pauseRun();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Stops polling, tells the service to stop with the upload flag, then unbinds and stops the
   * service. Without a binder, neither the stop call nor the unbind happens.
   */
  protected void stopRun(boolean _shouldUploadRecord)
  {
    try
    {
      mRunning = false;
      updateStepFreqBar(mRunning);
      stopUpdateUi();
      if (mBinder != null)
      {
        mBinder.stopRun(_shouldUploadRecord);
        unBindRunService();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Registers for call-state changes. State 0 calls onPhoneIdel, and states 1 and 2 call
   * onPhoneCall.
   */
  protected void registerPhoneListener()
  {
    try
    {
      TelephonyManager _telManager = (TelephonyManager)getSystemService("phone");
      mPhoneStageListener = new PhoneStateListener()
      {
        public void onCallStateChanged(int state, String incomingNumber)
        {
          switch (state)
          {
          case 0: 
            ActivityRunPlan.this.onPhoneIdel();
            break;
          case 1: 
          case 2: 
            ActivityRunPlan.this.onPhoneCall();
          }
        }
      };
      _telManager.listen(mPhoneStageListener, 32);
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * During a started run, the screen shows paused buttons and stops refreshing. mRunStage stays
   * STARTED and the service is not told to pause, so onPhoneIdel can restore the same screen.
   */
  protected void onPhoneCall()
  {
    try
    {
      mPhoneIdel = false;
      if (mRunStage == RunStage.STARTED)
      {
        updateRunStageUi(RunStage.PAUSED);
        updateStepFreqBar(mRunning);
        stopUpdateUi();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * If the stage is still STARTED, this restores the Pause and Stop buttons, the bar and the
   * refresh loop. In other stages it only re-enables the clicks.
   */
  protected void onPhoneIdel()
  {
    try
    {
      mPhoneIdel = true;
      if (mRunStage == RunStage.STARTED)
      {
        updateRunStageUi(mRunStage);
        mRunning = true;
        updateStepFreqBar(mRunning);
        startUpdateUi();
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Stops the listener registered in registerPhoneListener and clears it, so a repeated call does
   * nothing.
   */
  protected void unregisterPhoneListener()
  {
    try
    {
      TelephonyManager _telManager = (TelephonyManager)getSystemService("phone");
      if (mPhoneStageListener != null)
      {
        _telManager.listen(mPhoneStageListener, 0);
        mPhoneStageListener = null;
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Index 0 turns the step-frequency cue off. Any other index is mapped through the engine to a
   * value passed to the service. Without a binder the selection is ignored.
   */
  public void onSelect(int _index)
  {
    try
    {
      if (mBinder == null) {
        return;
      }
      if (_index == 0)
      {
        mBinder.setStepFreqEnabled(false);
      }
      else
      {
        EngineRunPlan _engine = getEngine();
        if (_engine == null) {
          return;
        }
        int _resId = _engine.getStepFrequency(_index);
        mBinder.setStepFreq(_resId);
      }
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
  }
	
  /**
   * Creates the engine lazily on first use, passing this activity as both context and delegate so
   * engine callbacks land here.
   */
  protected EngineRunPlan getEngine()
  {
    try
    {
      if (mEngine == null) {
        mEngine = new EngineRunPlan(this, this);
      }
      return mEngine;
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
    return null;
  }
	
  /**
   * Reuses one connection object until it is cleared. onServiceConnected accepts only a
   * ServiceRunBinder, then pushes the total time and the plan. onServiceDisconnected clears both
   * references, so the next bindRunService builds a fresh connection.
   */
  protected ServiceConnection getServiceConnection()
  {
    try
    {
      if (mConnection == null) {
        mConnection = new ServiceConnection()
        {
          public void onServiceConnected(ComponentName name, IBinder service)
          {
            if ((service != null) && ((service instanceof ServiceRun.ServiceRunBinder)))
            {
              ActivityRunPlan.this.mBinder = ((ServiceRun.ServiceRunBinder)service);
              ActivityRunPlan.this.setRunTotalTime();
              ActivityRunPlan.this.setRunPlan();
            }
          }
          
          public void onServiceDisconnected(ComponentName name)
          {
            ActivityRunPlan.this.mBinder = null;
            ActivityRunPlan.this.mConnection = null;
          }
        };
      }
      return mConnection;
    }
    catch (Exception _e)
    {
      ExceptionHandler.onException(_e);
    }
    return null;
  }
}
