/*
 * Runs one planned workout on screen and keeps it in step with a bound ServiceRun. startRun starts
 * and binds the service and asks the presenter for the plan, and the presenter answers through the
 * RunPlanView callbacks such as showPlanData. Button clicks move the run through RunStage values:
 * applyStage picks the visible buttons, and startRunning, pauseRunning and stopRunning switch the
 * running flag, the section bar, the main-handler timer and the service together. Each timer tick
 * calls updateProgress, which reads elapsed time and distance from the service, asks the presenter
 * for the remaining time and ends the run when none is left. The stage and the running flag go
 * into the saved instance state and come back on restore, and starting needs both a network and a
 * bound service.
 */
package com.hp.run.activity.activity.pages;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.navigation.ActivityNavigator;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.logic.error.ErrorLogger;
import com.hp.run.activity.logic.presenter.RunPlanPresenter;
import com.hp.run.activity.logic.view.RunPlanView;
import com.hp.run.activity.service.RunServiceBinder;
import com.hp.run.activity.service.ServiceRun;
import com.hp.run.activity.types.ActionType;
import com.hp.run.activity.types.PlanSection;
import com.hp.run.activity.types.PlanType;
import com.hp.run.activity.types.RunStage;
import com.hp.run.activity.ui.delegate.NavigationDelegate;
import com.hp.run.activity.ui.view.CustomProgress;
import com.hp.run.activity.ui.view.CustomizedBar;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.SectionBarListener;
import com.hp.run.activity.util.AppLog;
import com.hp.run.activity.util.NetworkUtils;
import com.hp.run.activity.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the presenter's RunPlanView, the header's NavigationDelegate and the section bar's
 * SectionBarListener, so callbacks from all three arrive in this one object and share its fields.
 */
public class ActivityRunPlanNew extends AppBaseActivity implements RunPlanView, NavigationDelegate,SectionBarListener {
    /**
     * Timer period in milliseconds, used by the runnable built in startTimer; it is static and not
     * final, so a change would reach every instance.
     */
    protected static int DEFAULT_INTERVAL = 1000;
    /**
     * Holds the runnable built by the latest startTimer call; stopTimer removes only pending posts
     * of this one.
     */
    protected Runnable timerRunnable;
    protected CustomizedBar sectionBar;
    /**
     * Created lazily by getPresenter; syncDistance reads this field directly, so it does nothing
     * while the presenter has not been created yet.
     */
    protected RunPlanPresenter presenter;
    /**
     * Created on first use by getServiceConnection and cleared by stopRunService; the same
     * instance must reach both bindService and unbindService.
     */
    protected ServiceConnection serviceConnection;
    /**
     * Set in onServiceConnected and cleared on disconnect or in stopRunService; while it is null,
     * the service calls in this class are skipped.
     */
    protected RunServiceBinder runService;
    /**
     * Their visibility is set only through resetButtons and applyStage, so each stage shows a
     * fixed set of them.
     */
    protected Button startButton, warmUpButton, resumeButton, pauseButton, stopButton, finishButton, restartButton;
    protected NavigationView navigationView;
    /**
     * Filled by initViews; the plan name, minutes and detail views are written by showPlanNames,
     * showDurations and showPlanDetails.
     */
    protected TextView elapsedTimeView, distanceView, totalTimeView, planNameView, firstMinutesView, firstDetailView,
            secondPlanNameView, secondMinutesView, secondDetailView, thirdPlanNameView, thirdMinutesView, thirdDetailView;
    /**
     * showPlanData shows one of these two layouts, picked by how many plan names arrive.
     */
    protected LinearLayout singleSectionLayout, multiSectionLayout;
    protected CustomProgress progressView;
    /**
     * True from startRunning until pauseRunning or stopRunning; it blocks the back key, restarts
     * the timer in onResume and is saved with the instance state.
     */
    protected boolean running = false;
    /**
     * Current step of the run, saved as its ordinal under the key activity_run_plan_run_stage.
     */
    protected RunStage stage = RunStage.WARM_UP;

    /**
     * Looks up each view and wires the buttons, checking every lookup for null; an exception is
     * logged and ends the method, so views not yet looked up stay null and the null checks in
     * later methods skip them.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.new_get_started_layout);

        try {
            // Zero time and zero distance give the starting texts for the total-time and distance
            // views.
            String elapsedText = TimeFormatter.formatTime(0);
            String distanceText = TimeFormatter.formatDistance(0.0f);
            navigationView = (NavigationView) findViewById(R.id.run_plan_header_new);
            if (null != navigationView) {
                // With this as delegate, header events arrive in onActivityClosed and
                // onCloseRequested.
                navigationView.setDelegate(this);
                navigationView.setControllerVisible(false);
                navigationView.setTitle(getResources().getString(R.string.run_plan_title_new));
                navigationView.refresh();
            }
            startButton = (Button) findViewById(R.id.rpl_b_start);
            if (null != startButton) {
                startButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStartClicked();
                    }
                });
            }
            // Warm-up moves to READY_TO_START and notifies the presenter; that stage shows only
            // the resume button, which then starts the run through onStartClicked.
            warmUpButton = (Button) findViewById(R.id.rpl_b_warmup);
            if (null != warmUpButton) {
                warmUpButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setReadyToStart(true);
                    }
                });
            }
            // Resume shares onStartClicked with start, so resuming after a pause checks the
            // network and the binding again before the service is told to start.
            resumeButton = (Button) findViewById(R.id.rpl_b_resume);
            if (null != resumeButton) {
                resumeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStartClicked();
                    }
                });
            }

            pauseButton = (Button) findViewById(R.id.rpl_b_pause);
            if (null != pauseButton) {
                pauseButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPauseClicked();
                    }
                });
            }

            stopButton = (Button) findViewById(R.id.rpl_b_stop);
            if (null != stopButton) {
                stopButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStopDialog();
                    }
                });
            }
            // Restart calls startRun(null) without changing the stage: stopRunning has already
            // unbound and stopped the service, so this starts and binds a fresh one and requests
            // the plan again.
            restartButton = (Button) findViewById(R.id.rpl_b_restart);
            if (null != restartButton) {
                restartButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startRun(null);
                    }
                });
            }

            finishButton = (Button) findViewById(R.id.rpl_b_finish);
            if (null != finishButton) {
                finishButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shown only once the run has stopped, when running is already false,
                        // so the finished exercise is saved.
                        saveOrFinish(true);
                    }
                });
            }
            elapsedTimeView = (TextView) findViewById(R.id.rpl_t_elapsed_time);
            // The ring colours are read from resources here and passed to the progress view.
            progressView = (CustomProgress) findViewById(R.id.rpl_cp_progress);


            if (progressView != null){
                Resources resources = getResources();
                if (resources != null){
                    int _mColorLine;
                    int _mColorRest;
                    int _progressColor;
                    int _backgroundColor;
                    int _mColorRun;
                    // Below API 23, only the single-argument getColor exists; from M onward, the
                    // overload with a theme argument is used, passing a null theme.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        _mColorLine = resources.getColor(R.color._c_custom_line);
                        _mColorRest = resources.getColor(R.color._c_custom_ring_gray);
                        _progressColor = resources.getColor(R.color._c_custom_black);
                        _mColorRun = resources.getColor(R.color._c_custom_cyan_dark);
                        _backgroundColor = resources.getColor(R.color._c_custom_background);
                    } else {
                        _mColorLine = resources.getColor(R.color._c_custom_line, null);
                        _mColorRest = resources.getColor(R.color._c_custom_ring_gray, null);
                        _progressColor = resources.getColor(R.color._c_custom_black, null);
                        _mColorRun = resources.getColor(R.color._c_custom_cyan_dark, null);
                        _backgroundColor = resources.getColor(R.color._c_custom_background, null);
                    }
                    progressView.setBackgroundColor(_backgroundColor);
                    progressView.setProgressColor(_progressColor);
                    progressView.setmColorRest(_mColorRest);
                    progressView.setmColorRun(_mColorRun);
                    progressView.setmColorLine(_mColorLine);
                }

            }

            singleSectionLayout = (LinearLayout) findViewById(R.id.rpl_l_single_section);
            multiSectionLayout = (LinearLayout) findViewById(R.id.rpl_l_multi_sections);
            planNameView = (TextView) findViewById(R.id.rpl_t_plan_name);
            firstMinutesView = (TextView) findViewById(R.id.rpl_t_minutes);
            firstDetailView = (TextView) findViewById(R.id.rpl_t_detail);
            secondPlanNameView = (TextView) findViewById(R.id.rpl_t_second_plan_name);
            secondMinutesView = (TextView) findViewById(R.id.rpl_t_second_minutes);
            secondDetailView = (TextView) findViewById(R.id.rpl_t_second_detail);
            thirdPlanNameView = (TextView) findViewById(R.id.rpl_t_third_plan_name);
            thirdMinutesView = (TextView) findViewById(R.id.rpl_t_third_minutes);
            thirdDetailView = (TextView) findViewById(R.id.rpl_t_third_detail);

            distanceView = (TextView) findViewById(R.id.rpl_t_distance);
            // TimeFormatter.isEmpty guards against an empty formatted string, which would leave
            // the view's layout text in place.
            if ((null != distanceView) && (!TimeFormatter.isEmpty(distanceText))) {
                distanceView.setText(distanceText);
            }

            totalTimeView = (TextView) findViewById(R.id.rpl_t_total_time);
            if ((null != totalTimeView) && (!TimeFormatter.isEmpty(elapsedText))) {
                totalTimeView.setText(elapsedText);
            }

            // The bar starts disabled and only startRunning enables it; its changes arrive in
            // onSegmentChanged.
            sectionBar = (CustomizedBar) findViewById(R.id.rpl_b_section_bar);
            if (null != sectionBar) {
                sectionBar.setmListener(this);
                sectionBar.setEnabled(false);
            }

        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Starts and binds the service first, then requests the plan; binding completes later, so
     * runService can still be null when the plan arrives, and onStartClicked refuses to start
     * until it is set.
     */
    @Override
    protected void startRun(Bundle parameters) {
        try {
            startRunService();
            RunPlanPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.requestPlan();
            }
            // The toast appears even when the presenter is null, since it sits outside that check.
            Toast.makeText(this, getString(R.string.run_plan_send_request), Toast.LENGTH_LONG).show();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Creates the presenter once, with this activity as both constructor arguments, and returns
     * the same instance from then on; it returns null only if construction throws.
     */
    protected RunPlanPresenter getPresenter(){
        RunPlanPresenter result = null;
        try {
            if (null == presenter) {
                presenter = new RunPlanPresenter<>(this, this);
            }
            result = presenter;
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Builds the connection once and returns it on every call; its callbacks only set or clear
     * runService, and the try here covers creating the object, not the later callbacks.
     */
    protected ServiceConnection getServiceConnection() {
        ServiceConnection connection = null;
        try {
            if (null == serviceConnection) {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        runService = null;
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // The cast assumes ServiceRun returns a RunServiceBinder from its bind
                        // call.
                        runService = (RunServiceBinder) service;
                    }
                };
            }
            connection = serviceConnection;
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return connection;
    }

    /**
     * Posts the new runnable at once, so the first refresh does not wait a full interval, and
     * stores it in timerRunnable for stopTimer to remove.
     */
    protected void startTimer() {
        try {
            Handler handler = getMainHandler();
            if (null != handler) {
                // re-posts itself every DEFAULT_INTERVAL ms, then refreshes the progress
                timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Handler handler = getMainHandler();
                        if (null != handler){
                            // Re-posts whatever timerRunnable holds at that moment, before the
                            // refresh, so a refresh that stops the run removes the next one.
                            handler.postDelayed(timerRunnable, DEFAULT_INTERVAL);
                        }
                        updateProgress();
                    }
                };
                if (null != timerRunnable){
                    handler.post(timerRunnable);
                }

            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * The null check lets onPause call this before any timer has started; removing callbacks only
     * cancels the pending post and does not touch the service.
     */
    protected void stopTimer() {
        try {
            Handler handler = getMainHandler();
            if ((null != handler) && (null != timerRunnable)){
                handler.removeCallbacks(timerRunnable);
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Checks only the two fields, not the service itself: true from onServiceConnected until a
     * disconnect or stopRunService clears them.
     */
    protected boolean isServiceBound() {
        boolean isBound = false;

        try {
            if ((null != runService) && (null != serviceConnection))
                isBound = true;
        }catch (Exception e){
            ErrorLogger.log(e);
        }

        return isBound;
    }

    /**
     * Copies the presenter's plan details, section number, section name and summary into the
     * service; if either the presenter or the service is missing, nothing is sent.
     */
    protected void sendPlanToService() {
        try {
            RunPlanPresenter presenter = getPresenter();
            if (null != presenter) {
                PlanDetailList details = presenter.getPlanDetails();
                int sectionNumber = presenter.getSectionNumber();
                String sectionName = presenter.getSectionName();
                String summary = presenter.getSummary();
                if (null != runService) {
                    runService.setPlan(sectionNumber, details, sectionName, summary);
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Started and bound with the same intent: the start keeps the service alive after unbinding,
     * and BIND_AUTO_CREATE creates it if it is not running yet.
     */
    protected void startRunService() {
        try {
            Intent intent = new Intent(this, ServiceRun.class);
            startService(intent);
            ServiceConnection connection = getServiceConnection();
            if (null != connection) {
                bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Unbinds, stops, then clears both fields, so isServiceBound turns false and the next
     * getServiceConnection builds a new connection; an exception at any step is printed, the later
     * steps do not run, and the fields keep their values.
     */
    protected void stopRunService() {
        try {
            ServiceConnection connection = getServiceConnection();
            if (null != connection) {
                unbindService(connection);
            }

            Intent intent = new Intent(this, ServiceRun.class);
            stopService(intent);

            serviceConnection = null;
            runService = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * With true, the presenter saves the exercise and the screen is closed later by
     * onExerciseFinished; with false, the screen closes without saving.
     */
    protected void saveOrFinish(boolean save) {
        try {
            if (save) {
                RunPlanPresenter presenter = getPresenter();
                if (null != presenter) {
                    presenter.saveExercise();
                }
            } else {
                finish();
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Sets running and enables the bar before the service call; the plan is sent before start so
     * the service holds the current sections when it begins counting.
     */
    protected void startRunning() {
        try {
            running = true;
            setBarEnabled(running);
            // The timer starts even when runService is null, and its ticks then change nothing
            // until the service is bound.
            startTimer();
            if (null != runService) {
                sendPlanToService();
                runService.start();

            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Keeps the service bound and only pauses it, so resuming through startRunning sends the plan
     * again and starts the same service.
     */
    protected void pauseRunning() {
        try {
            running = false;
            setBarEnabled(running);
            stopTimer();
            if (null != runService) {
                runService.pause();
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Stopping the service also unbinds it, which leaves runService null; a new run then needs
     * startRun to bind again, and until then onStartClicked shows the not-ready toast.
     */
    protected void stopRunning() {
        try {
            running = false;
            setBarEnabled(running);
            stopTimer();
            if (null != runService) {
                runService.stop();
                stopRunService();
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }

    }

    /**
     * Pushes the presenter's distance into the service; it is called from showPlanData and is
     * skipped while the service is not bound or no presenter exists.
     */
    protected void syncDistance() {
        try {
            if (null != runService && null != presenter) {
                long distance = presenter.getDistance();
                runService.setDistance(distance);
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Timer tick: elapsed time from the service feeds the elapsed view and the progress view,
     * presenter.getRemainingTime feeds the total-time view, and the service distance feeds the
     * distance view; nothing changes while runService is null.
     */
    protected void updateProgress() {
        try {
            long remainingTime = 0;
            if (null != runService) {
                long elapsedTime = (null != runService) ? runService.getElapsedTime() : 0;
                String elapsedTimeString = TimeFormatter.formatTime((int) elapsedTime);
                if ((null != elapsedTimeView) && (!TimeFormatter.isEmpty(elapsedTimeString))) {
                    elapsedTimeView.setText(elapsedTimeString);
                }
                RunPlanPresenter presenter = getPresenter();
                if (null != presenter) {
                    // If serviceConnection has been cleared while runService is still set,
                    // timeLeft is 0, which ends the run in the branch below; with timeLeft 90, the
                    // total view shows formatTime(90).
                    long timeLeft = (isServiceBound()) ? presenter.getRemainingTime(elapsedTime) : 0;
                    // A negative remaining time (the end passed while the timer was not posted)
                    // ends the run like zero does, and remainingTime stays 0, so the total view
                    // shows formatTime(0).
                    if (timeLeft < 0) {
                        setStoppedStage();
                        stopRunning();
                    } else {
                        if (0 == timeLeft) {
                            setStoppedStage();
                            stopRunning();
                        }
                        remainingTime = timeLeft;
                    }
                    String remainingTimeString = TimeFormatter.formatTime((int) remainingTime);
                    if ((null != totalTimeView) && (!TimeFormatter.isEmpty(remainingTimeString))) {
                        totalTimeView.setText(remainingTimeString);
                    }
                }
                // The service distance is cast to float only to format it.
                float distance = ((float) runService.getDistance());
                String distanceString = TimeFormatter.formatDistance(distance);
                if ((null != distanceView) && (!TimeFormatter.isEmpty(distanceString))) {
                    distanceView.setText(distanceString);
                }
                if (null != progressView) {
                    progressView.setProgress((int) elapsedTime);
                }

            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Checks run in order: with no network, a dialog offers the Wi-Fi settings and its cancel
     * button does nothing; with no bound service, a toast appears; only then does the stage become
     * STARTED and the run start.
     */
    protected void onStartClicked() {
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.activity_run_plan_no_network_title);
                builder.setMessage(R.string.activity_run_plan_no_network_message);
                builder.setPositiveButton(R.string.activity_run_plan_no_network_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
                builder.setNegativeButton(R.string.activity_run_plan_no_network_cancel, null);
                builder.create().show();
            } else if (!isServiceBound()) {
                Toast.makeText(this, R.string.activity_run_plan_service_is_not_ready, Toast.LENGTH_LONG).show();
            } else {
                // The stage and buttons change before startRunning, which catches its own
                // exceptions, so the pause and stop buttons show even if the service call fails.
                stage = RunStage.STARTED;
                applyStage(stage);
                startRunning();
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Pausing goes through setPausedStage, which first shows the resume button and then pauses the
     * timer and the service.
     */
    protected void onPauseClicked() {
        try {
            setPausedStage();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Header close finishes without stopping the run first; because the screen is finishing,
     * onDestroy then stops the service.
     */
    @Override
    public void onActivityClosed() {
        finish();
    }

    /**
     * Left empty; the plan reaches the screen through showPlanData.
     */
    @Override
    public void onPlanLoaded() {

    }

    /**
     * Creates the presenter here if needed and passes it the intent extras, which may be null when
     * the intent has none.
     */
    @Override
    protected void loadIntentExtras(Bundle savedInstanceState) {
        try {
            RunPlanPresenter presenter = getPresenter();
            if (null != presenter) {
                Intent intent = getIntent();
                if (null != intent) {
                    Bundle bundle = intent.getExtras();
                    presenter.loadExtras(bundle);
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * While running, the key press is dropped, so the user has to pause or stop before leaving
     * this way.
     */
    @Override
    public void onBackPressed() {
        //处于非运行状态则关闭Activity
        if (!running)
            super.onBackPressed();
    }

    /**
     * Called once the saved exercise is ready: it opens its detail screen and closes this one, and
     * onDestroy then stops the service.
     */
    @Override
    public void onExerciseFinished(ExerciseModel exerciseModel) {
        try {
            openExerciseDetail(exerciseModel);
            finish();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Opens the detail screen but, unlike onExerciseFinished, leaves this screen open.
     */
    @Override
    public void openExercise(ExerciseModel exerciseModel) {
        try {
            openExerciseDetail(exerciseModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null model opens nothing; the three bundle keys are spelled as the detail screen reads
     * them, "orgnizedPlan" included, so they must not be renamed on one side only.
     */
    protected void openExerciseDetail(ExerciseModel exerciseModel) {
        if (null != exerciseModel) {
            try {
                Bundle bundle = new Bundle();
                bundle.putSerializable("orgnizedPlan", exerciseModel);
                bundle.putSerializable("actionType", ActionType.MODULAR_EXERCISE);
                bundle.putSerializable("plan", PlanType.ISNOTPLAN);
                ActivityNavigator.showExerciseDetail(this, bundle);
            }catch (Exception e){
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Left empty; the idle callback changes nothing here.
     */
    @Override
    public void onIdle() {

    }

    /**
     * Closes the screen; onDestroy handles the service.
     */
    @Override
    public void onCloseRequested() {
        try {
            finish();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Toast for a plan that failed to load; the stage and buttons stay as they were.
     */
    @Override
    public void showLoadError() {
        try {
            Toast.makeText(this, getResources().getString(R.string.run_plan_load_failed), Toast.LENGTH_LONG).show();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Network failure shows the run_plan_send_failed text, not a separate network message.
     */
    @Override
    public void showNetworkError() {
        try {
            Toast.makeText(this, getResources().getString(R.string.run_plan_send_failed), Toast.LENGTH_LONG).show();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * super.onDestroy runs first; the unbind or stop below still works because the connection
     * object is held in a field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.log("onDestroy");
        // A service still bound here (never stopped, or paused and left) is unbound, and stopped
        // too when the screen closes; a recreated screen binds to it again.
        if (null != serviceConnection) {
            if (isFinishing()) {
                stopRunService();
            } else {
                try {
                    unbindService(serviceConnection);
                }catch (Exception e){
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * Only the timer stops here: running stays true and the service keeps counting, so onResume
     * can pick up the display again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.log("onPause");
        stopTimer();
    }

    /**
     * Restores the stage from its ordinal, so RunStage must keep the same order between save and
     * restore, and an ordinal out of range throws; this method does not bind the service again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.log("onRestoreInstanceState");

        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("activity_run_plan_run_stage")) {
                int value = savedInstanceState.getInt("activity_run_plan_run_stage");
                stage = RunStage.values()[value];
            }
            if (savedInstanceState.containsKey("activity_run_plan_running")) {
                running = savedInstanceState.getBoolean("activity_run_plan_running");
            }
            // Runs even when neither key is present, which redraws the buttons for the current
            // stage, WARM_UP by default.
            applyStage(stage);
            RunPlanPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.restoreState(savedInstanceState);
            }
        }
    }

    /**
     * Android calls onRestoreInstanceState before onResume, so a running flag restored there
     * restarts the timer here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("onResume");
        if (running) {
            startTimer();
        }
    }

    /**
     * Uses the same keys that onRestoreInstanceState reads, and the presenter adds its own state
     * to the same bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            RunPlanPresenter presenter = getPresenter();
            AppLog.log("onSaveInstanceState");
            outState.putInt("activity_run_plan_run_stage", stage.ordinal());
            outState.putBoolean("activity_run_plan_running", running);
            if (null != presenter) {
                presenter.saveState(outState);
            }
        }
    }

    /**
     * Only logs here; starting and binding the service happen in startRun.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppLog.log("onStart");
    }

    /**
     * Only logs; the timer has already been stopped in onPause.
     */
    @Override
    protected void onStop() {
        AppLog.log("onStop");
        super.onStop();
    }

    /**
     * Syncs distance first, then picks a layout by the number of plan names: 0 hides both
     * (INVISIBLE keeps their space), 1 shows the single layout, and 2 or more show the multi
     * layout; a null planNames list throws and is logged.
     */
    @Override
    public void showPlanData(ArrayList<String> planNames, ArrayList<String> details, ArrayList<PlanSection> sections, int[] minutes) {
        try {
            syncDistance();
            switch (planNames.size()) {
                case 0:
                    if ((null != singleSectionLayout) && (null != multiSectionLayout)) {
                        singleSectionLayout.setVisibility(View.INVISIBLE);
                        multiSectionLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if ((null != singleSectionLayout) && (null != multiSectionLayout)) {
                        singleSectionLayout.setVisibility(View.VISIBLE);
                        multiSectionLayout.setVisibility(View.GONE);
                    }
                    showPlanNames(planNames);
                    showDurations(minutes);
                    showPlanDetails(details);
                    showSections(sections);
                    break;

                default:
                    if ((null != singleSectionLayout) && (null != multiSectionLayout)) {
                        singleSectionLayout.setVisibility(View.GONE);
                        multiSectionLayout.setVisibility(View.VISIBLE);
                    }
                    showPlanNames(planNames);
                    showDurations(minutes);
                    showPlanDetails(details);
                    showSections(sections);
                    break;
            }

        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Adds up every section's duration and gives the list and the sum to the progress view; with
     * durations 300 and 600, sumTime is 900 and the total view shows formatTime(900), and a null
     * list throws before the progress view changes.
     */
    protected void showSections(ArrayList<PlanSection> sectionList) {
        try {
            long sumTime = 0;
            Iterator<PlanSection> iterator = sectionList.iterator();
            while (iterator.hasNext()) {
                sumTime += iterator.next().getDuration();
            }

            if (null != progressView) {
                progressView.setmSectionList(sectionList);
                progressView.setmSumTime(sumTime);
            }
            String sumTimeString = TimeFormatter.formatTime((int) sumTime);
            if ((null != totalTimeView) && (!TextUtils.isEmpty(sumTimeString))) {
                totalTimeView.setText(sumTimeString);
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Each text goes through TimeFormatter.formatDetail, and an empty result leaves its view
     * unchanged; only the first two entries are read.
     */
    protected void showPlanDetails(ArrayList<String> details) {
        try {
            if ((null != details) && (details.size() > 0)) {
                if ((details.size() > 0)) {
                    String firstText = details.get(0);
                    firstText = TimeFormatter.formatDetail(firstText);
                    if ((null != firstDetailView) && (!TextUtils.isEmpty(firstText))) {
                        firstDetailView.setText(firstText);
                    }
                }

                if (details.size() > 1) {
                    String secondText = details.get(0);
                    secondText = TimeFormatter.formatDetail(secondText);
                    if ((null != secondDetailView) && (!TextUtils.isEmpty(secondText))) {
                        secondDetailView.setText(secondText);
                    }

                    String thirdText = details.get(1);
                    thirdText = TimeFormatter.formatDetail(thirdText);
                    if ((null != thirdDetailView) && (!TextUtils.isEmpty(thirdText))) {
                        thirdDetailView.setText(thirdText);
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Integer division by 60 turns each value into whole units, so 150 shows "2" and 59 shows "0";
     * only the first two values are read.
     */
    protected void showDurations(int[] minutes) {
        try {
            if ((null != minutes) && (minutes.length > 0)) {

                if (minutes.length > 0) {
                    int value = minutes[0] / 60;
                    String firstText = String.valueOf(value);
                    if ((null != firstMinutesView) && (null != firstText)) {
                        firstMinutesView.setText(firstText);
                    }
                }

                if (minutes.length > 1) {
                    int secondValue = minutes[0] / 60;
                    int thirdValue = minutes[1] / 60;
                    String secondText = String.valueOf(secondValue);
                    String thirdText = String.valueOf(thirdValue);
                    if (null != secondMinutesView) {
                        secondMinutesView.setText(secondText);
                    }
                    if (null != thirdMinutesView) {
                        thirdMinutesView.setText(thirdText);
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Names are set without an emptiness check, so a null or empty name clears the view's text;
     * only the first two names are read.
     */
    protected void showPlanNames(ArrayList<String> planNames) {
        try {
            if ((null != planNames) && (planNames.size() > 0)) {
                if (planNames.size() > 0) {
                    String firstName = planNames.get(0);
                    if ((null != planNameView)) {
                        planNameView.setText(firstName);
                    }
                }
                if (planNames.size() > 1) {
                    String secondName = planNames.get(0);
                    if (null != secondPlanNameView) {
                        secondPlanNameView.setText(secondName);
                    }
                    String thirdName = planNames.get(1);
                    if (null != thirdPlanNameView) {
                        thirdPlanNameView.setText(thirdName);
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Only changes the stage and buttons; the caller must still stop the run, as updateProgress
     * does right after.
     */
    protected void setStoppedStage() {
        try {
            stage = RunStage.STOPED;
            applyStage(stage);
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Updates the buttons first, then pauses the timer and the service, so showStopDialog can rely
     * on a paused run.
     */
    protected void setPausedStage() {
        try {
            stage = RunStage.PAUSED;
            applyStage(stage);
            pauseRunning();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Pauses first, so the timer and the service stop counting while the dialog is open.
     * Cancelling leaves the run paused with the resume button shown, and the positive button
     * saves the exercise.
     */
    protected void showStopDialog() {
        try {
            setPausedStage();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.smc_section_finish_dialog);
            builder.setNegativeButton(R.string.smc_section_finish_dialog_cancel, null);
            builder.setPositiveButton(R.string.smc_section_finish_dialog_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveOrFinish(true);
                }
            });
            builder.create().show();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Hides all seven buttons so that applyStage starts from a blank row.
     */
    protected void resetButtons() {
        try {
            hideButton(startButton);
            hideButton(warmUpButton);
            hideButton(resumeButton);
            hideButton(pauseButton);
            hideButton(stopButton);
            hideButton(finishButton);
            hideButton(restartButton);
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * The parameter hides the field, and callers pass the field. STARTED, for example, shows pause
     * and stop, and a stage with no case here leaves every button hidden.
     */
    protected void applyStage(RunStage stage) {
        try {
            resetButtons();
            switch (stage) {
                case WARM_UP:
                    showButton(warmUpButton);
                    showButton(startButton);
                    break;
                case READY_TO_START:
                    showButton(resumeButton);
                    break;
                case STARTED:
                    showButton(pauseButton);
                    showButton(stopButton);
                    break;
                case PAUSED:
                    showButton(resumeButton);
                    break;

                case STOPED:
                    showButton(restartButton);
                    showButton(finishButton);
                    break;
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Visibility changes are wrapped one by one, so a failure on one button does not stop the
     * next.
     */
    protected void showButton(Button button) {
        if (null != button) {
            try {
                button.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * GONE removes the button from the layout, so the visible buttons close up.
     */
    protected void hideButton(Button button) {
        if (null != button) {
            try {
                button.setVisibility(View.GONE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * With false, only the stage and buttons change; the warm-up click passes true, so the
     * presenter is told as well.
     */
    protected void setReadyToStart(boolean changeStage) {
        try {
            stage = RunStage.READY_TO_START;
            applyStage(stage);
            if (changeStage) {
                RunPlanPresenter presenter = getPresenter();
                if (null != presenter) {
                    presenter.readyToStart();
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Only startRunning, pauseRunning and stopRunning call this, so the bar is usable only while
     * running.
     */
    protected void setBarEnabled(boolean barEnable){
        try {
            if (null != sectionBar) {
                sectionBar.setEnabled(barEnable);
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Ignored while no service is bound. Index 0 turns the service's segment off; any other bar
     * index is mapped by presenter.getSegmentIndex before switchSegment, so index 2 switches to
     * whatever segment the presenter returns for 2.
     */
    @Override
    public void onSegmentChanged(int index) {
        try {
            if (null != runService) {
                if (index == 0) {
                    runService.setSegmentActive(false);
                } else {
                    RunPlanPresenter presenter = getPresenter();
                    if (null != presenter) {
                        index = presenter.getSegmentIndex(index);
                        runService.switchSegment(index);
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }
}
