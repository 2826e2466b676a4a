/*
 * Runs a guided training session screen. An engine, built with this activity as its delegate,
 * loads the exercises and their animation. It calls back with the exercise text, a repetition
 * count with its duration, a countdown time and progress sections. The activity drives two tasks
 * on the shared handler: a once-per-second countdown that updates the time left and progress bar,
 * and a repetition ticker spaced evenly over the given duration. Play, previous and next buttons
 * exist in portrait and horizontal copies; they go through the engine and then pause, resume or
 * reset both tasks. Timer state is saved in onSaveInstanceState and rebuilt in initData.
 */
package com.hp.run.activity.activity.pages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.engine.activities.EnginePhysicalTrainning;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.PhysicalTrainningDelegate;
import com.hp.run.activity.model.PlanType;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.ui.view.CustomAlertDialog;
import com.hp.run.activity.ui.view.CustomProgress;
import com.hp.run.activity.util.SRLog;
import com.hp.run.activity.util.StringUtil;

import java.util.List;
import java.util.Set;

/**
 * Implements PhysicalTrainningDelegate so the engine can push exercise, count, time and finish
 * events back to this screen. Most methods catch any exception and pass it to ExceptionHandler
 * instead of letting it escape.
 */
public class ActivityPhysicalExercise extends AppBaseActivity implements PhysicalTrainningDelegate{
    /**
     * Created in initData with this activity as both context and delegate; engine calls below
     * check it for null because creation sits inside a try block.
     */
    protected EnginePhysicalTrainning mEngine;

    protected RelativeLayout mLayoutGif;//运动Gif容器
    protected CheckBox mCheckBoxOrientation;//全屏、非全屏按钮
    protected SimpleDraweeView mDraweeGif;//播放视频、音频框
    protected CustomProgress mProgressView;//横条进度条

    protected RelativeLayout mLayoutController;//包含运动前、后、播放、暂停控件的容器
    protected RelativeLayout mHorizontalControllerLayout;//横屏状态下的包含运动前、后、播放、暂停容器控件
    protected ImageButton mHorizontalButtonPlay;//横屏状态下的播放、暂停按钮
    protected ImageButton mHorizontalButtonPrevious;//横屏状态下的上一组动作
    protected ImageButton mHorizontalButtonNext;//横屏状态下的下一组动作

    protected RelativeLayout mHorizontalExerciseInfo; //横屏状态下显示运动名称和完成组数容器
    protected TextView mTextviewExerciseName;//运动名称
    protected TextView mTextviewEffect;//训练的功效

    protected TextView mTextviewHorizontalExerciseName;//横屏状态下显示运动名称
    protected TextView mTextviewTimesIndex;//完成运动的次数
    protected TextView mTextviewTimesCount;//完成计划的次数
    protected TextView mTextviewHorizontalTimesIndex;//横屏状态下完成运动的次数
    protected TextView mTextviewHorizontalTimesCount;//横屏状态下完成计划的次数
    protected TextView mTextviewTime;//完成运动的时间

    protected ImageButton mButtonPlay;
    protected ImageButton mButtonPrevious;
    protected ImageButton mButtonNext;
    protected ImageButton mButtonBack;

    /**
     * Milliseconds to wait before the next countdown tick when resuming; set by pauseCountTime and
     * setTotalTime, read by resumeCountTime.
     */
    protected long mCountTimeDelay = 0;
    /**
     * Milliseconds left before the next repetition tick when the ticker was paused; set by
     * pauseCount, used by resumeCount only when it lies within (0, mCountGap].
     */
    protected long mCountDelay = 0;
    /**
     * Milliseconds between repetition ticks, computed in count() from the total time and the
     * repetition count.
     */
    protected long mCountGap = 0;
    /**
     * Target number of repetitions for the current exercise; 0 after resetCount.
     */
    protected long mCountTotal = 0;

    /**
     * Repetitions reached so far, clamped to mCountTotal by updateCount; saved so a restored
     * ticker can continue from it.
     */
    protected int mCountIndex;
    /**
     * Remaining countdown value, lowered by one on each 1000 ms tick and shown through
     * StringUtil.getShortTimeString.
     */
    protected int mItemTimeLeft;
    /**
     * Wall-clock milliseconds of the last repetition tick; pauseCount uses it to work out how much
     * of the current gap is left.
     */
    protected long mLastCount;
    /**
     * Wall-clock milliseconds of the last countdown tick or restart; pauseCountTime measures how
     * far into the current second the pause came.
     */
    protected long mLastCountTime;

    /**
     * Held so the same instance can be removed from the handler on pause and posted again on
     * resume, keeping its own internal counter.
     */
    protected Runnable mCountTimeRunnable;
    protected Runnable mCountRunnable;
    /**
     * Current exercise name and effect, kept so they can be saved and shown again after
     * recreation.
     */
    protected String mCurrentExerciseEffect;
    protected String mCurrentExerciseName;

    /**
     * Launch extras read in initData. The plan fields and title are handed to the engine, and
     * mKanbanId is passed to engine.loadData.
     */
    protected String mKanbanId;
    private int mPlanId;
    private String mDailyId;
    protected PlanType mPlanType;
    private String mTrainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake while this activity's window is shown, so the display does not
        // sleep in the middle of an exercise.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // The engine receives the saved state so it can restore its own position. Both tick
            // times start at now, which lets pauseCount and resumeCountTime take their non-zero
            // branches.
            mEngine = new EnginePhysicalTrainning(this, savedInstanceState, this);
            mLastCount = System.currentTimeMillis();
            mLastCountTime = mLastCount;

            Intent _intent = this.getIntent();
            // With no intent or extras the method returns here, so the counters are not zeroed and
            // saved timer state is not restored.
            if (_intent == null) return;

            Bundle _bundle = _intent.getExtras();
            if (_bundle == null) return;

            mKanbanId = _bundle.getString("kanbanId");
            // planId falls back to -1 when the extra is absent.
            mPlanId = _bundle.getInt("planId", -1);
            mDailyId = _bundle.getString("dailyId");
            mPlanType = (PlanType) _bundle.getSerializable("plan");
            mTrainTitle = _bundle.getString("trainTitle");
            if (mEngine != null) {
                mEngine.setmDailyId(mDailyId);
                mEngine.setmPlanId(mPlanId);
                mEngine.setmPlanType(mPlanType);
                mEngine.setmTitle(mTrainTitle);
            }
            // Start values for a fresh session; they are overwritten below when restoring.
            mCountTotal = 0;
            mCountIndex = 0;
            mItemTimeLeft = 0;

            // Each saved key is read only if present, so a missing key keeps the start value.
            if (savedInstanceState != null) {
                SRLog.d("recovering data");
                logBundle(savedInstanceState, "inState");
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kLongLastCount)) {
                    mLastCount = savedInstanceState.getLong(Constants.BundleKey.ActivityPhysicalExercise.kLongLastCount);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kLongLastCountTime)) {
                    mLastCountTime = savedInstanceState.getLong(Constants.BundleKey.ActivityPhysicalExercise.kLongLastCountTime);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kLongCountTimeDelay)) {
                    mCountTimeDelay = savedInstanceState.getLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountTimeDelay);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kLongCountDelay)) {
                    mCountDelay = savedInstanceState.getLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountDelay);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kLongCountGap)) {
                    mCountGap = savedInstanceState.getLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountGap);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kLongCountTotal)) {
                    mCountTotal = savedInstanceState.getLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountTotal);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kStringCurrentExerciseName)) {
                    mCurrentExerciseName = savedInstanceState.getString(Constants.BundleKey.ActivityPhysicalExercise.kStringCurrentExerciseName);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kStringCurrentExerciseEffect)) {
                    mCurrentExerciseEffect = savedInstanceState.getString(Constants.BundleKey.ActivityPhysicalExercise.kStringCurrentExerciseEffect);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kIntCountIndex)) {
                    mCountIndex = savedInstanceState.getInt(Constants.BundleKey.ActivityPhysicalExercise.kIntCountIndex);
                }
                if (savedInstanceState.containsKey(Constants.BundleKey.ActivityPhysicalExercise.kIntItemTimeLeft)) {
                    mItemTimeLeft = savedInstanceState.getInt(Constants.BundleKey.ActivityPhysicalExercise.kIntItemTimeLeft);
                }
                // Rebuilds both tasks from the restored values without posting them; they only run
                // once resumeCountTime and resumeCount post them. Example: index 4 of 10 with gap
                // 3000 shows 5 on its first run.
                mCountTimeRunnable = getCountTimeRunnable(mItemTimeLeft);
                mCountRunnable = getCountRunnable(mCountIndex, (int)mCountTotal, mCountGap);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // The layout must be set before any findViewById; each view reference may still be
            // null and is checked before use.
            setContentView(R.layout.activity_physical_exercise);
            setGifLayout();
            mLayoutController = (RelativeLayout)findViewById(R.id.activity_physical_layout_controller);
            mHorizontalControllerLayout = (RelativeLayout) findViewById(R.id.activity_physical_horizontal_controller);
            mHorizontalExerciseInfo = (RelativeLayout) findViewById(R.id.activity_physical_exercise_horizontal_exercise_info);

            mTextviewExerciseName = (TextView) findViewById(R.id.activity_physical_exercise_name);
            mTextviewHorizontalExerciseName = (TextView) findViewById(R.id.activity_physical_exercise_horizontal_name);
            mTextviewEffect = (TextView) findViewById(R.id.activity_physical_exercise_effect);
            mTextviewTimesIndex = (TextView) findViewById(R.id.activity_physical_times_index);
            mTextviewHorizontalTimesIndex = (TextView) findViewById(R.id.activity_physical_horizontal_times_index);
            mTextviewTimesCount = (TextView) findViewById(R.id.activity_physical_times_count);
            mTextviewHorizontalTimesCount = (TextView) findViewById(R.id.activity_physical_horizontal_times_count);
            mTextviewTime = (TextView) findViewById(R.id.activity_physical_time);

            mButtonPlay = (ImageButton) findViewById(R.id.activity_physical_play);
            mButtonPrevious = (ImageButton) findViewById(R.id.activity_physical_previous);
            mButtonNext = (ImageButton) findViewById(R.id.activity_physical_next);
            mHorizontalButtonPlay = (ImageButton)findViewById(R.id.activity_physical_horizontal_play);
            mHorizontalButtonPrevious = (ImageButton)findViewById(R.id.activity_physical_horizontal_previous);
            mHorizontalButtonNext = (ImageButton)findViewById(R.id.activity_physical_horizontal_next);

            mButtonBack = (ImageButton)findViewById(R.id.button_physical_back);
            mProgressView = (CustomProgress)findViewById(R.id.activity_physical_exercise_progress);

            // Colours the progress bar's background and fill, and the rest, exercise and prepare
            // segments.
            if (mProgressView != null) {
                int _bgProgressColor;
                int _progressColor;
                int _progressRestColor;
                int _progressRunColor;
                int _progressLineColor;
                Resources _resource = getResources();
                if (_resource != null) {
                    // The getColor overload with a theme argument exists from API 23; older
                    // devices use the one-argument form.
                    if (Build.VERSION.SDK_INT < 23) {
                        _bgProgressColor = _resource.getColor(R.color.view_progress_bg_gray);
                        _progressColor = _resource.getColor(R.color.view_progress_red);
                        _progressRestColor = _resource.getColor(R.color.view_progress_rest);
                        _progressRunColor = _resource.getColor(R.color.common_transparent);
                        _progressLineColor = _resource.getColor(R.color.view_progress_line_gray);
                    }else {
                        _bgProgressColor = _resource.getColor(R.color.view_progress_bg_gray, null);
                        _progressColor = _resource.getColor(R.color.view_progress_red, null);
                        _progressRestColor = _resource.getColor(R.color.view_progress_rest, null);
                        _progressRunColor = _resource.getColor(R.color.common_transparent, null);
                        _progressLineColor = _resource.getColor(R.color.view_progress_line_gray, null);
                    }
                    mProgressView.setBackgroundColor(_bgProgressColor);
                    mProgressView.setProgressColor(_progressColor);
                    mProgressView.setmColorRest(_progressRestColor);
                    mProgressView.setmColorExercise(_progressRunColor);
                    mProgressView.setmColorPrepare(_progressLineColor);
                }
            }

            Configuration _config = getResources().getConfiguration();
            // When the configuration orientation is 1, the horizontal controller and info
            // containers are hidden at start; later switches are handled in
            // onConfigurationChanged.
            if (_config != null && 1 == _config.orientation) {
                if (mHorizontalControllerLayout != null) {
                    mHorizontalControllerLayout.setVisibility(View.GONE);
                }
                if (mHorizontalExerciseInfo != null) {
                    mHorizontalExerciseInfo.setVisibility(View.GONE);
                }
            }

            // The back button reuses onBackPressed, so it follows the same return-to-portrait or
            // confirm-dialog logic.
            if (mButtonBack != null) {
                View.OnClickListener _listenerBack = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                };
                mButtonBack.setOnClickListener(_listenerBack);
            }

            // One listener is shared by the portrait and horizontal copy of each button, so both
            // copies act the same.
            View.OnClickListener _listenerPlay = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonPlayClicked();
                }
            };

            if (mButtonPlay != null) {
                mButtonPlay.setOnClickListener(_listenerPlay);
            }

            if (mHorizontalButtonPlay != null) {
                mHorizontalButtonPlay.setOnClickListener(_listenerPlay);
            }

            View.OnClickListener _listenerPrevious = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonPreviousClicked();
                }
            };

            if (mButtonPrevious != null) {
                mButtonPrevious.setOnClickListener(_listenerPrevious);
            }

            if (mHorizontalButtonPrevious != null) {
                mHorizontalButtonPrevious.setOnClickListener(_listenerPrevious);
            }

            View.OnClickListener _listenerNext = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonNextClicked();
                }
            };

            if (mButtonNext != null) {
                mButtonNext.setOnClickListener(_listenerNext);
            }

            if (mHorizontalButtonNext != null) {
                mHorizontalButtonNext.setOnClickListener(_listenerNext);
            }

            // Clears the name and effect text before any restored values are written below.
            resetView();

            // Redraws the name, effect, counts and time left from the fields read back in
            // initData, so initData must have run before this.
            if (savedInstanceState != null) {
                String _strExerciseName;
                if (TextUtils.isEmpty(mCurrentExerciseName)) {
                    _strExerciseName = "";
                }else {
                    _strExerciseName = mCurrentExerciseName;
                }

                if (mTextviewExerciseName != null) {
                    mTextviewExerciseName.setText(_strExerciseName);
                }

                if (mTextviewHorizontalExerciseName != null) {
                    mTextviewHorizontalExerciseName.setText(_strExerciseName);
                }

                if (mTextviewEffect != null) {
                    if (!TextUtils.isEmpty(mCurrentExerciseEffect)) {
                        mTextviewEffect.setText(mCurrentExerciseEffect);
                    }else {
                        mTextviewEffect.setText("");
                    }
                }

                String _strCountIndex;
                // Zero or negative values are shown as 0.
                if (mCountIndex > 0) {
                    _strCountIndex = String.valueOf(mCountIndex);
                }else {
                    _strCountIndex = String.valueOf(0);
                }
                if (mTextviewTimesIndex != null) {
                    mTextviewTimesIndex.setText(_strCountIndex);
                }

                if (mTextviewHorizontalTimesIndex != null) {
                    mTextviewHorizontalTimesIndex.setText(_strCountIndex);
                }

                String _strCountTotal;
                if (mCountTotal > 0) {
                    _strCountTotal = String.valueOf(mCountTotal);
                }else {
                    _strCountTotal = String.valueOf(0);
                }

                if (mTextviewTimesCount != null) {
                    mTextviewTimesCount.setText(_strCountTotal);
                }

                if (mTextviewHorizontalTimesCount != null) {
                    mTextviewHorizontalTimesCount.setText(_strCountTotal);
                }

                // A negative saved time is both shown and stored as 0.
                if (mItemTimeLeft < 0) {
                    mItemTimeLeft = 0;
                }

                String _timeLeftString = StringUtil.getShortTimeString(mItemTimeLeft);
                // An empty formatted string returns here, leaving the time view unset and skipping
                // the log line.
                if (StringUtil.isEmpty(_timeLeftString)) return;

                if (mTextviewTime != null) {
                    mTextviewTime.setText(getString(R.string.activity_physical_exercise_hint_text) + _timeLeftString);
                }

                SRLog.d(getClass().getName() + ", initView,this.mCountIndex:" + mCountIndex + ",this.mCountTotal:" + mCountTotal + ",this.mItemTimeLeft" + mItemTimeLeft + ", _timeLeftString" + _timeLeftString);
            }else {
                if (mTextviewTimesCount != null) {
                    mTextviewTimesCount.setText(String.valueOf(0));
                }

                if (mTextviewHorizontalTimesCount != null) {
                    mTextviewHorizontalTimesCount.setText(String.valueOf(0));
                }

                if (mTextviewTimesIndex != null) {
                    mTextviewTimesIndex.setText(String.valueOf(0));
                }

                if (mTextviewHorizontalTimesIndex != null) {
                    mTextviewHorizontalTimesIndex.setText(String.valueOf(0));
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Confirmation before leaving. The left button only closes the dialog. The right button closes
     * it, sets result 20005 and finishes. onBackPressed pauses before showing this, so the session
     * stays paused if the user stays.
     */
    protected void showBackDialog() {
        try {
            final CustomAlertDialog _customAlterDialog = new CustomAlertDialog(this, R.style.random_code_dialog);
            _customAlterDialog.setText(null, getResources().getString(R.string.activity_physical_exercise_dialog_content), null, null);
            _customAlterDialog.show();
            _customAlterDialog.setLeftOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _customAlterDialog.dismiss();
                }
            });
            _customAlterDialog.setRightOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _customAlterDialog.dismiss();
                    setResult(20005);
                    ActivityPhysicalExercise.this.finish();
                }
            });
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Finds the animation container, orientation checkbox and animation view. It sizes the
     * container for the current orientation: content height in portrait, full size in landscape.
     * The checkbox state is set to match.
     */
    protected void setGifLayout() {
        try {
            mLayoutGif = (RelativeLayout)findViewById(R.id.activity_physical_gif_layout);

            mCheckBoxOrientation = (CheckBox)findViewById(R.id.activity_physical_checkbox_orientation);

            mDraweeGif = (SimpleDraweeView)findViewById(R.id.activity_physical_gif);

            if (mDraweeGif != null) {
                mDraweeGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGifViewClicked();
                    }
                });
            }

            if (mLayoutGif != null) {
                if(getResources().getConfiguration().orientation==
                        Configuration.ORIENTATION_PORTRAIT){
                    RelativeLayout.LayoutParams _layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    mLayoutGif.setLayoutParams(_layoutParams);
                    if (mCheckBoxOrientation != null) {
                        mCheckBoxOrientation.setChecked(false);
                    }
                }else if(getResources().getConfiguration().orientation==
                        Configuration.ORIENTATION_LANDSCAPE){
                    RelativeLayout.LayoutParams _layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    mLayoutGif.setLayoutParams(_layoutParams);
                    if (mCheckBoxOrientation != null) {
                        mCheckBoxOrientation.setChecked(true);
                    }
                }
            }

            // The listener is attached after the setChecked calls above, so those calls do not
            // request a change. From here on, checking requests landscape and unchecking requests
            // portrait.
            if (mCheckBoxOrientation != null) {
                mCheckBoxOrientation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Blanks the exercise name and effect in both layouts.
     */
    protected void resetView() {
        try {
            if (mTextviewExerciseName != null) {
                mTextviewExerciseName.setText("");
            }

            if (mTextviewHorizontalExerciseName != null) {
                mTextviewHorizontalExerciseName.setText("");
            }

            if (mTextviewEffect != null) {
                mTextviewEffect.setText("");
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Starts loading through the storage permission check.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        try {
            tryLoadExerciseDetail();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Runs only when the activity handles orientation changes itself; otherwise the activity is
     * recreated, and initView with setGifLayout sizes the views. In landscape the animation fills
     * the space above a bottom-pinned progress bar. In portrait the animation wraps its content
     * and the progress bar sits below it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams _layoutParam;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            _layoutParam.addRule(RelativeLayout.ABOVE, R.id.activity_physical_exercise_progress);
            if (mLayoutGif != null) {
                mLayoutGif.setLayoutParams(_layoutParam);
            }

            if (mProgressView != null) {
                // removeRule exists from API 17, so the whole progress bar change is skipped on
                // older devices.
                if (Build.VERSION.SDK_INT >= 17) {
                    _layoutParam = (RelativeLayout.LayoutParams)mProgressView.getLayoutParams();
                    _layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    _layoutParam.removeRule(RelativeLayout.BELOW);
                    mProgressView.setLayoutParams(_layoutParam);
                }
            }

            // Only the horizontal info is shown here; the controller containers keep their
            // visibility and are toggled by tapping the animation.
            if (mHorizontalExerciseInfo != null) {
                mHorizontalExerciseInfo.setVisibility(View.VISIBLE);
            }
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            _layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (Build.VERSION.SDK_INT >= 17) {
                _layoutParam.removeRule(RelativeLayout.ABOVE);
            }
            if (mLayoutGif != null) {
                mLayoutGif.setLayoutParams(_layoutParam);
            }
            // The progress bar is reattached below the animation view; ALIGN_PARENT_BOTTOM is only
            // removed from API 17 on.
            if (mProgressView != null) {
                _layoutParam = (RelativeLayout.LayoutParams)mProgressView.getLayoutParams();
                if (Build.VERSION.SDK_INT >= 17) {
                    _layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                _layoutParam.addRule(RelativeLayout.BELOW, R.id.activity_physical_gif);
                mProgressView.setLayoutParams(_layoutParam);
            }

            // Back in portrait the standard controls are forced visible and the horizontal
            // containers hidden, undoing any toggle made in landscape.
            if (mLayoutController != null) {
                mLayoutController.setVisibility(View.VISIBLE);
            }

            if (mHorizontalControllerLayout != null) {
                mHorizontalControllerLayout.setVisibility(View.GONE);
            }

            if (mHorizontalExerciseInfo != null) {
                mHorizontalExerciseInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pauses the timers and the engine whenever the activity leaves the foreground, so no time is
     * counted in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseExercise();
    }

    /**
     * Saves every timer and display field, then lets the engine add its own state to the same
     * bundle; initData reads these keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SRLog.d(getClass().getName() + "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (outState == null) return;
        try {
            outState.putInt(Constants.BundleKey.ActivityPhysicalExercise.kIntItemTimeLeft, mItemTimeLeft);
            outState.putLong(Constants.BundleKey.ActivityPhysicalExercise.kLongLastCount, mLastCount);
            outState.putLong(Constants.BundleKey.ActivityPhysicalExercise.kLongLastCountTime, mLastCountTime);
            outState.putLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountTimeDelay, mCountTimeDelay);
            outState.putLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountDelay, mCountDelay);
            outState.putLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountGap, mCountGap);
            outState.putInt(Constants.BundleKey.ActivityPhysicalExercise.kIntCountIndex, mCountIndex);
            outState.putLong(Constants.BundleKey.ActivityPhysicalExercise.kLongCountTotal, mCountTotal);
            outState.putString(Constants.BundleKey.ActivityPhysicalExercise.kStringCurrentExerciseName, mCurrentExerciseName);
            outState.putString(Constants.BundleKey.ActivityPhysicalExercise.kStringCurrentExerciseEffect, mCurrentExerciseEffect);

            if (mEngine != null) {
                mEngine.onSaveInstanceState(outState);
            }
            SRLog.d(getClass().getName() + "onSaveInstanceState,this.mCountIndex:" + mCountIndex + ",this.mCountTotal:" + mCountTotal + ",this.mItemTimeLeft" + mItemTimeLeft);

            logBundle(outState, "outState");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Stops the engine before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (mEngine != null) {
            mEngine.stopExercise();
        }
        SRLog.d(getClass().getName() + "onDestroy");
        super.onDestroy();
    }

    /**
     * In landscape, back returns to portrait: unchecking the box fires its listener, and portrait
     * is also requested directly. In portrait it pauses the session and asks for confirmation
     * instead of closing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mCheckBoxOrientation != null) {
                    mCheckBoxOrientation.setChecked(false);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                pauseExercise();
                showBackDialog();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Loads at once when the write-storage permission is held; otherwise it requests the
     * permission with request code 100, and loading happens in onRequestPermissionsResult.
     */
    protected void tryLoadExerciseDetail() {
        int permissionCheck = ContextCompat.checkSelfPermission(ActivityPhysicalExercise.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            loadExerciseDetail();
        }else {
            ActivityCompat.requestPermissions(ActivityPhysicalExercise.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * The engine loads the exercise set for mKanbanId and shows its animation in mDraweeGif; its
     * delegate callbacks then fill this screen.
     */
    protected void loadExerciseDetail() {
        try {
            if (mEngine != null) {
                mEngine.loadData(mKanbanId, mDraweeGif);
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Loads once the permission request finishes, whatever the request code or grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            loadExerciseDetail();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * switchPlayState toggles the engine and returns whether it is now running. If it is running,
     * the pause icon is shown and both timers resume; otherwise the play icon is shown and both
     * timers pause.
     */
    protected void onButtonPlayClicked() {
        try {
            boolean _isStarted = false;
            if (mEngine != null) {
                _isStarted = mEngine.switchPlayState();
            }
            if (_isStarted) {
                showResumeExercise();
            }else {
                showPauseExercise();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * After the engine steps back, the old exercise's repetition count is cleared and its
     * countdown stopped. Then the play icon and the enabled state of the previous and next buttons
     * are synced.
     */
    protected void onButtonPreviousClicked() {
        try {
            if (mEngine != null) {
                mEngine.previousExercise();
                resetCount();
                stopCountTime();
            }
            updatePlayButton();
            updateProgressButton();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Same steps as the previous button, moving forward.
     */
    protected void onButtonNextClicked() {
        try {
            if (mEngine != null) {
                mEngine.nextExercise();
                resetCount();
                stopCountTime();
            }
            updatePlayButton();
            updateProgressButton();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Because showResumeExercise and showPauseExercise also move the timers, this call resumes or
     * pauses them as well as setting the icon.
     */
    protected void updatePlayButton() {
        try {
            if (mEngine == null) {
                return;
            }

            if (mEngine.isStarted()) {
                showResumeExercise();
            }else {
                showPauseExercise();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * In landscape, a tap on the animation flips each controller container between visible and
     * gone; in portrait taps do nothing. The two containers are flipped separately, each from its
     * own current state.
     */
    public void onGifViewClicked () {
        try {
            if (mLayoutController == null) return;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            int _controllerVisibility;
            if (mLayoutController != null) {
                _controllerVisibility = mLayoutController.getVisibility();
                if (_controllerVisibility == View.VISIBLE) {
                    _controllerVisibility = View.GONE;
                }else {
                    _controllerVisibility = View.VISIBLE;
                }
                mLayoutController.setVisibility(_controllerVisibility);
            }
            if (mHorizontalControllerLayout != null) {
                int _horizontalControllerVisibility = mHorizontalControllerLayout.getVisibility();
                if (_horizontalControllerVisibility == View.VISIBLE) {
                    _horizontalControllerVisibility = View.GONE;
                }else {
                    _horizontalControllerVisibility = View.VISIBLE;
                }
                mHorizontalControllerLayout.setVisibility(_horizontalControllerVisibility);
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Disables previous on the first exercise and next on the last, in both layouts; when there is
     * a single exercise, both are disabled.
     */
    protected void updateProgressButton() {
        try {
            if (mEngine == null) {
                return;
            }

            boolean _isFirstItem = mEngine.isFirstExerciseItem();
            if (mButtonPrevious != null) {
                mButtonPrevious.setEnabled(!_isFirstItem);
            }
            if (mHorizontalButtonPrevious != null) {
                mHorizontalButtonPrevious.setEnabled(!_isFirstItem);
            }

            boolean _isLastItem = mEngine.isLastExerciseItem();
            if (mButtonNext != null) {
                mButtonNext.setEnabled(!_isLastItem);
            }
            if (mHorizontalButtonNext != null) {
                mHorizontalButtonNext.setEnabled(!_isLastItem);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Shows the play icon to offer resuming, and pauses both timers, recording how much of their
     * current intervals remain.
     */
    protected void showPauseExercise() {
        try {
            if (mButtonPlay != null) {
                mButtonPlay.setImageResource(R.drawable.gif_play);
            }

            if (mHorizontalButtonPlay != null) {
                mHorizontalButtonPlay.setImageResource(R.drawable.gif_play);
            }

            pauseCountTime();
            pauseCount();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Shows the pause icon and posts both stored tasks again after their remaining delays.
     */
    protected void showResumeExercise() {
        try {
            if (mButtonPlay != null) {
                mButtonPlay.setImageResource(R.drawable.gif_pause);
            }

            if (mHorizontalButtonPlay != null) {
                mHorizontalButtonPlay.setImageResource(R.drawable.gif_pause);
            }

            resumeCountTime();
            resumeCount();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Engine callback for a new exercise. The name is written only when non-empty, so an empty
     * name leaves the previous one on screen. An empty description clears the effect text. Both
     * values are stored for saving.
     */
    @Override
    public void updateTrain(String _name, String _desc) {
        try {
            mCurrentExerciseName = _name;
            mCurrentExerciseEffect = _desc;
            if (!StringUtil.isEmpty(_name)) {
                if (mTextviewExerciseName != null) {
                    mTextviewExerciseName.setText(_name);
                }

                if (mTextviewHorizontalExerciseName != null) {
                    mTextviewHorizontalExerciseName.setText(_name);
                }
            }
            if (mTextviewEffect != null) {
                if (!StringUtil.isEmpty(_desc)) {
                    mTextviewEffect.setText(_desc);
                }else {
                    mTextviewEffect.setText("");
                }
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Engine callback that starts the repetition ticker. Calls made off the main thread are
     * dropped, since the body touches views. A zero or negative count or time resets the display
     * instead.
     */
    @Override
    public void count(final int _count, int _totalTime) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) return;
            if (_count <= 0 || _totalTime <= 0) {
                resetCount();
                return;
            }
            // Gap between repetitions in milliseconds. Example: 10 reps over 30 gives 30000 / 10 =
            // 3000 ms; 3 reps over 10 gives 3333.3, which rounds to 3333.
            final long _timeGap = Math.round((float) (_totalTime * 1000) / _count);
            mCountGap = _timeGap;
            mCountTotal = _count;
            final Handler _handler = getmHandler();
            // Any running ticker is removed before the new one replaces it, so two never run at
            // once.
            if (mCountRunnable != null) {
                _handler.removeCallbacks(mCountRunnable);
            }
            mCountRunnable = new Runnable() {
                // Starts at 0 and is posted immediately, so the first run shows 1 at once. With 10
                // reps 3000 ms apart, 10 is shown after 27000 ms and the ticker stops.
                int mCurrentIndex = 0;
                @Override
                public void run() {
                    ++mCurrentIndex;
                    // The clamp uses the field mCountTotal, which updateCount can change while
                    // this task runs; the stop check uses the captured _count.
                    if (mCurrentIndex > mCountTotal) {
                        mCurrentIndex = (int) mCountTotal;
                    }
                    mLastCount = System.currentTimeMillis();
                    updateCount(mCurrentIndex, _count);
                    if (mCurrentIndex >= _count) {
                        return;
                    }
                    _handler.postDelayed(this, _timeGap);
                }
            };
            if (_handler != null) {
                mLastCount = System.currentTimeMillis();
                _handler.post(mCountRunnable);
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Shows 0 of 0 and cancels the repetition ticker; updateCount sets mCountTotal and mCountIndex
     * to 0.
     */
    public void resetCount() {
        try {
            updateCount(0, 0);
            Handler _handler = getmHandler();
            if (_handler != null) {
                if (mCountRunnable != null) {
                    _handler.removeCallbacks(mCountRunnable);
                }
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Stores the total and the index, clamped to the total (12 of 10 is stored as 10), and writes
     * both numbers to both layouts.
     */
    public void updateCount(int _currentIndex, int _count) {
        try {
            mCountTotal = _count;
            mCountIndex = _currentIndex;
            if (mCountIndex > mCountTotal) {
                mCountIndex = (int)mCountTotal;
            }
            if (mTextviewTimesIndex != null) {
                mTextviewTimesIndex.setText(String.valueOf(_currentIndex));
            }

            if (mTextviewHorizontalTimesIndex != null) {
                mTextviewHorizontalTimesIndex.setText(String.valueOf(_currentIndex));
            }

            if (mTextviewTimesCount != null) {
                mTextviewTimesCount.setText(String.valueOf(_count));
            }

            if (mTextviewHorizontalTimesCount != null) {
                mTextviewHorizontalTimesCount.setText(String.valueOf(_count));
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Removes the ticker and records how much of the current gap is left. Example: with a 3000 ms
     * gap and a pause 1200 ms after the last tick, mCountDelay becomes 1800. If more than a gap
     * has passed, the value goes negative. This step is skipped when no tick time or gap is known.
     */
    public void pauseCount() {
        try {
            Handler _handler = this.getmHandler();
            if (_handler != null) {
                if (mCountRunnable != null) {
                    _handler.removeCallbacks(mCountRunnable);
                }
            }

            if (0 != mLastCount && 0 != mCountGap) {
                long _timeGap = System.currentTimeMillis() - mLastCount;
                mCountDelay = mCountGap - _timeGap;
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A remaining delay within (0, gap] is honoured, for example 1800 of 3000. A zero, negative or
     * larger value posts at once, which advances the count immediately.
     */
    public void resumeCount() {
        try {
            Handler _handler = getmHandler();
            if (_handler == null) return;
            if (null == mCountRunnable) return;

            if (mCountDelay > 0 && mCountDelay <= mCountGap) {
                _handler.postDelayed(mCountRunnable, mCountDelay);
            }else {
                _handler.post(mCountRunnable);
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Delegate callback that starts a countdown from _time with the first tick one second away.
     */
    @Override
    public void countTime(int _time) {
        try {
            countTime(_time, 1000);
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Replaces any running countdown with a fresh one from _time, marks now as the last tick time,
     * and posts the first tick after _delay milliseconds.
     */
    public void countTime(int _time, int _delay) {
        try {
            Handler _handler = getmHandler();
            if (_handler == null) return;
            if (mCountTimeRunnable != null) {
                _handler.removeCallbacks(mCountTimeRunnable);
            }
            mCountTimeRunnable = getCountTimeRunnable(_time);

            mLastCountTime = System.currentTimeMillis();
            _handler.postDelayed(mCountTimeRunnable, _delay);
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Removes the countdown and records how much of the current second remains. Example: a pause
     * 300 ms after the last tick gives 700 ms; 1000 ms or more gives 0, so resuming ticks at once.
     */
    protected void pauseCountTime() {
        try {
            Handler _handler = getmHandler();
            if (_handler != null) {
                if (mCountTimeRunnable != null) {
                    _handler.removeCallbacks(mCountTimeRunnable);
                    if (System.currentTimeMillis() - mLastCountTime >= 1000) {
                        mCountTimeDelay = 0;
                    }else {
                        mCountTimeDelay = 1000 - (System.currentTimeMillis() - mLastCountTime);
                    }
                }
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void resumeCountTime() {
        try {
            Handler _handler = getmHandler();
            if (_handler == null) return;
            if (null == mCountTimeRunnable) return;
            // mLastCountTime is set in initData and on every tick, so the recorded delay is
            // normally used; the one-second fallback applies only when it is 0.
            if (0 != mLastCountTime) {
                _handler.postDelayed(mCountTimeRunnable, mCountTimeDelay);
            }else {
                _handler.postDelayed(mCountTimeRunnable, 1000);
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Cancels the countdown without recording a remaining delay, unlike pauseCountTime.
     */
    protected void stopCountTime() {
        try {
            Handler _handler = getmHandler();
            if (_handler != null) {
                if (mCountTimeRunnable != null) {
                    _handler.removeCallbacks(mCountTimeRunnable);
                }
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Pauses this screen's timers first, then the engine.
     */
    protected void pauseExercise() {
        try {
            showPauseExercise();
            if (mEngine != null) {
                mEngine.pauseExercise();
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Engine callback with a new total time. It shows the time and builds a countdown task without
     * posting it. The first delay is a full 1000 ms, so counting starts on the next resume.
     */
    @Override
    public void setTotalTime(int _time) {
        try {
            updateTimeLeft(_time);
            mLastCountTime = System.currentTimeMillis();
            mCountTimeDelay = 1000;
            mCountTimeRunnable = getCountTimeRunnable(_time);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Hands the section list and total duration to the progress view; updateTimeLeft later moves
     * the progress within that total.
     */
    @Override
    public void onUpdateProgressData(List<Section> _sections, long _sumDuration) {
        if (mProgressView != null) {
            mProgressView.setmSectionList(_sections);
            mProgressView.setmSumTime(_sumDuration);
        }
    }

    public void updateTimeLeft(int _timeLeft) {
        try {
            // Each countdown tick calls this, so mLastCountTime marks the start of the current
            // second for pauseCountTime.
            mLastCountTime = System.currentTimeMillis();
            mItemTimeLeft = _timeLeft;
            String _timeLeftString = StringUtil.getShortTimeString(_timeLeft);
            // An empty formatted string leaves both the text and the progress as they were.
            if (StringUtil.isEmpty(_timeLeftString)) return;
            if (mTextviewTime != null) {
                mTextviewTime.setText(getString(R.string.activity_physical_exercise_hint_text) + _timeLeftString);
            }
            if (mProgressView != null && mEngine != null) {
                // Progress is elapsed time, computed as the engine's total duration minus the time
                // left. Example: a total of 600 with 590 left gives 10.
                mProgressView.setProgress((int) mEngine.getmSumDuration() - _timeLeft);
            }
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Normal end of the session: result 20004, then close.
     */
    @Override
    public void onFinishExercise() {
        setResult(20004);
        ActivityPhysicalExercise.this.finish();
    }

    /**
     * When the record upload fails, a toast tells the user, then the screen ends with the same
     * result as a normal finish.
     */
    @Override
    public void onSubmitRecordFailure() {
        String _tip = getString(R.string.activity_physical_exercise_submit_record_failure);
        Toast.makeText(this, _tip ,Toast.LENGTH_SHORT).show();
        setResult(20004);
        ActivityPhysicalExercise.this.finish();
    }

    /**
     * Builds the countdown task and also stores it in mCountTimeRunnable. Each run lowers its own
     * counter by one, shows it and reschedules after 1000 ms, stopping once the counter is 0.
     * Example: from 3 it shows 2, 1 and 0 on three ticks, then stops on the fourth run. Returns
     * null when there is no handler.
     */
    protected Runnable getCountTimeRunnable(final int _time) {
        try {
            final Handler _handler = getmHandler();
            if (_handler == null) return null;
            mCountTimeRunnable = new Runnable() {
                int mTimeLeft = _time;
                @Override
                public void run() {
                    if (mTimeLeft <= 0) {
                        _handler.removeCallbacks(this);
                        return;
                    }
                    --mTimeLeft;
                    updateTimeLeft(mTimeLeft);
                    _handler.postDelayed(this, 1000);
                }
            };
            return mCountTimeRunnable;
        }catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }

    /**
     * Builds a repetition ticker that continues from _index, without posting or storing it;
     * initData uses it when restoring. Each run advances by one, clamps to _count and records the
     * tick time. It reschedules after _countGap until _count is reached.
     */
    protected Runnable getCountRunnable(final int _index, final int _count, final long _countGap) {
        try {
            final Handler _handler = this.getmHandler();
            if (_handler == null) return null;
            Runnable _runnable = new Runnable(){
                int mCurrentIndex = _index;
                @Override
                public void run() {
                    ++mCurrentIndex;
                    if (mCurrentIndex > _count) {
                        mCurrentIndex = _count;
                    }
                    mLastCount = System.currentTimeMillis();
                    updateCount(mCurrentIndex, _count);
                    if (mCurrentIndex >= _count) {
                        return;
                    }
                    _handler.postDelayed(this, _countGap);
                }
            };

            return _runnable;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Writes every key and value of the bundle to the debug log between start and stop markers; it
     * is called around saving and restoring state.
     */
    protected void logBundle(Bundle _bundle, String _bundleName) {
        try {
            SRLog.d(_bundleName + "start logging");
            if (_bundle == null) {
                SRLog.d("bundle is empty");
            }else {
                Set<String> _keySet = _bundle.keySet();
                if (_keySet == null || _keySet.isEmpty()) {
                    SRLog.d("keyset is empty");
                }else {
                    Object[] _keyArray = _keySet.toArray();
                    for (int i = 0; i < _keyArray.length; ++i) {
                        Object _key = _keyArray[i];
                        SRLog.d("key:" + _keyArray[i] + ", value: " + _bundle.get((String)_keyArray[i]));
                    }
                }
            }

            SRLog.d(_bundleName + "stop logging");
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
