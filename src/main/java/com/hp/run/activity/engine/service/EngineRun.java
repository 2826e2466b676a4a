/*
 * Drives a running session on Android by coordinating a location tracker, an elapsed-time counter,
 * a step-rhythm player, a stage tracker for the training plan and a shared speech engine. startRun
 * or resumeRun speaks a prompt and then calls startRunObserving, which starts those components and
 * a java.util.Timer that calls checkRunStatus once per second on the timer's thread; the pause and
 * stop methods halt the components and cancel the timer. Each tick detects plan, walk and rest
 * changes and speaks prompts for them, resyncs the rhythm and appends pace segments to mListPace.
 * When a stage finishes, the tick either uploads the collected record or discards it. Uploads run
 * on an executor thread, writing to the local database before posting to the server, and results
 * are shown as toasts on the UI thread.
 */
package com.hp.run.activity.engine.service;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.model.ModelUploadRunRecord;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.engine.activities.EngineLocation;
import com.hp.run.activity.engine.activities.StepRhythm;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineRunDelegate;
import com.hp.run.activity.engine.delegate.EngineRunStageDelegate;
import com.hp.run.activity.engine.delegate.EngineSpeechDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.ModelPace;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.util.SRLog;
import com.hp.run.activity.util.StringUtil;
import com.hp.run.activity.util.ZipUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跑步引擎
 */
public class EngineRun<T extends EngineRunDelegate> extends EngineBase<T> implements EngineSpeechDelegate, EngineRunStageDelegate {

    /**
     * Period of the monitoring timer in milliseconds, so checkRunStatus is invoked about once per
     * second while running.
     */
    public static final int UPDATE_TIME_GAP = 1000;// 监测时间间隔(ms)

    /**
     * Starts true, so isRunning reports false and checkRunStatus does nothing until
     * startRunObserving clears it; pause and stop set it back.
     */
    protected boolean mIsPaused = true;
    protected EngineLocation mEngineLocation;
    protected EngineTime mEngineTime;
    protected StepRhythm mStepRhythm;
    protected EngineRunStages mEngineStages;
    protected EngineSpeech mEngineSpeech;
    /**
     * Pace segments collected since the last upload or reset. resetData and resetRunInfo replace
     * it with a new list rather than clearing it, so a list already handed to saveRecord stays
     * intact for the background upload.
     */
    protected ArrayList<ModelPace> mListPace;

    // 用于统计配速信息
    protected double mLastCountDistance;
    /**
     * Together with mLastCountDistance, holds the distance (as the location engine returns it) and
     * the elapsed seconds at the end of the previous pace segment; savePaceData computes each new
     * segment from the difference and then advances both.
     */
    protected long mLastCountTime;

    //用于统计每次存储的距离信息
    protected double mLastSavedDistance;

    /**
     * Created lazily by getmTimer and set to null by stopTimer. A cancelled java.util.Timer cannot
     * accept new tasks, so each start needs a fresh instance.
     */
    protected Timer mTimer;

    /**
     * getTrainTitle joins plan type and day index into the title sent with each record, and
     * mPlanId is sent as the run plan id; setPlan is the only method that sets these three fields.
     */
    protected String mPlanType;
    protected String mPlanDayIndex;
    protected int mPlanId;


    /**
     * Without a context every component stays null, and most methods then return early on the null
     * component or catch the resulting exception, so such an engine accepts calls but does
     * nothing.
     */
    public EngineRun(Context context, T delegate) {
        super(context, delegate);

        if (context == null) {
            return;
        }

        mEngineLocation = new EngineLocation(context);
        mEngineTime = new EngineTime();
        // setStepRhythm can later replace this sound resource or rebuild the player.
        mStepRhythm = new StepRhythm(context, R.raw.step_frequency_180_wav);
        mEngineStages = new EngineRunStages(context, this);

        //设置代理
        mEngineSpeech = EngineSpeech.getInstance();
        // The speech engine comes from getInstance and may be shared; registering this object as
        // delegate routes onSpeechFinished and onSpeechFailure here.
        mEngineSpeech.setDelegate(this);

        mListPace = new ArrayList<>();
    }

    /**
     * Speaks the stage tracker's start prompt, or the default start prompt when that one is empty,
     * and then begins observing. The prompt is queued before the timer starts, so the rhythm is
     * already in the speaking state on the first tick.
     */
    public void startRun() {

        String strStartPrompt = null;
        try {
            if (mEngineStages != null) {
                strStartPrompt = mEngineStages.getStartPrompt();
            }

            //设置context和代理
            if (mEngineSpeech != null) {
                // Context and delegate are bound again on the speech instance just before the
                // first prompt, so both point at this engine.
                Context context = getContext();
                mEngineSpeech.setContext(context);
                mEngineSpeech.setDelegate(this);
            }

            //开始跑步后第一个语音提示
            if (TextUtils.isEmpty(strStartPrompt)) {
                speechPrompt(R.string.service_run_speech_prompt_start_run);
            } else {
                speechPrompt(strStartPrompt);
            }

            //开始跑步行为
            startRunObserving();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }


    /**
     * 恢复运动
     * 通常为暂停后的恢复
     */
    public void resumeRun() {
        // Works like startRun, except that the spoken text is always the fixed resume prompt; no
        // pace, distance or stage state is reset here.
        try {

            // 语音提示恢复运动
            speechPrompt(R.string.service_run_speech_prompt_resume_run);

            //开始跑步行为
            startRunObserving();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 实时观测区域
     */
    public void startRunObserving() {

        // Order matters here. The paused flag is cleared before the timer starts, because
        // otherwise the immediate first tick would return early. If any step throws, the flag is
        // set back to true so that ticks stay inert.
        try {

            //跑步时间初始化
            if (mEngineTime != null) {
                mEngineTime.getTotalSeconds();
            }
            // 初始化当前暂停状态
            mIsPaused = false;

            // 打开GPS
            if (mEngineLocation != null) {
                mEngineLocation.startLocation();
            }

            // 开始倒计时
            if (mEngineTime != null) {
                mEngineTime.startCountTime();
            }

            if (mStepRhythm != null) {
                // Marks the rhythm as running; pause and stop clear this flag again.
                mStepRhythm.setmRunning(true);
            }

            // 开启监测线程
            startTimer();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            mIsPaused = true;
        }
    }

    /**
     * 语音提示，通用
     *
     * @param id
     */
    public void speechPrompt(int id) {
        // Each spoken prompt also marks the rhythm as speaking. onSpeechFinished or
        // onSpeechFailure later clears that flag and recomputes the rhythm's rest state.
        try {
            if (mEngineSpeech != null) {
                mEngineSpeech.speak(id);

                // 进入说话状态
                if (mStepRhythm != null) {
                    mStepRhythm.setmSpeaking(true);
                }
            }
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 语音提示，通用
     *
     * @param content
     */
    public void speechPrompt(String content) {
        try {
            // Empty text is dropped before it reaches the speech engine, so the speaking flag is
            // not set for a prompt that would never be spoken.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (mEngineSpeech != null) {
                mEngineSpeech.speak(content);

                // 进入说话状态
                if (mStepRhythm != null) {
                    mStepRhythm.setmSpeaking(true);
                }
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 暂停跑步
     */
    public void pauseRun() {
        // Full pause. Unlike pauseRunProcedure, it also resets the location engine and always
        // speaks the pause prompt. mIsPaused is set first, so any tick that starts before the
        // timer is cancelled returns immediately.
        try {

            // 暂停跑步中标志位
            mIsPaused = true;

            if (mEngineLocation != null) {
                mEngineLocation.stopLocation();
                // Besides stopping updates, the location state is reset here; pauseRunProcedure
                // skips this step.
                mEngineLocation.resetLocation();
            }

            if (mEngineTime != null) {
                mEngineTime.pauseCountTime();
            }

            if (mStepRhythm != null) {
                mStepRhythm.setmRunning(false);
                mStepRhythm.pauseRhythm();
            }

            // 语音提示暂停运动
            if (mEngineSpeech != null) {
                mEngineSpeech.speak(R.string.service_run_speech_prompt_pause_run);

                // 进入说话状态
                if (mStepRhythm != null) {
                    mStepRhythm.setmSpeaking(true);
                }
            }

            stopTimer();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 暂停跑步
     *
     * @param needPrompt true 需要语音提示 false 不需要语音提示
     */
    public void pauseRun(boolean needPrompt) {
        // Pauses without resetting the location engine. setPhoneIdel calls it with false, so an
        // incoming call pauses the run silently.
        try {

            pauseRunProcedure();

            if (needPrompt) {
                promptSpeech(R.string.service_run_speech_prompt_pause_run);
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    public void pauseRunProcedure() {
        // Follows the same shutdown order as pauseRun: the flag first, then location, time and
        // rhythm, and the timer last.
        try {
            // 暂停跑步中标志位
            mIsPaused = true;

            if (mEngineLocation != null) {
                mEngineLocation.stopLocation();
            }

            if (mEngineTime != null) {
                mEngineTime.pauseCountTime();
            }

            if (mStepRhythm != null) {
                mStepRhythm.setmRunning(false);
                mStepRhythm.pauseRhythm();
            }

            stopTimer();

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }


    /**
     * Behaves the same as speechPrompt(int); pauseRun(boolean) uses it for its optional prompt.
     */
    public void promptSpeech(int id) {
        try {
            if (mEngineSpeech != null) {
                mEngineSpeech.speak(id);

                // 进入说话状态
                if (mStepRhythm != null) {
                    mStepRhythm.setmSpeaking(true);
                }
            }
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 停止跑步
     *
     * @param isSave
     */
    public synchronized void stopRun(boolean isSave) {
        // Synchronized with checkRunStatus, so a tick cannot interleave with the final save and
        // reset. When isSave is true and a record is pending, the final pace segment is added and
        // the upload is queued with mListPace. resetData then swaps in a new list, leaving the
        // queued list untouched. notifyStop runs only after that upload succeeds, so the finished
        // callback is not raised when isSave is false, when no record is pending or when the
        // upload fails.
        try {
            if (isSave) {
                if (shouldUploadLastRecord()) {
                    // 上传记录数据后，跳转至完成页面
                    Runnable runnableAfterSaveRecord = new Runnable() {
                        @Override
                        public void run() {
                            notifyStop();
                        }
                    };

                    //配速最后一次存储
                    saveLastPace();

                    // 上传记录数据
                    saveRecord(mListPace, runnableAfterSaveRecord);
                }
            }

            // 停止跑步中标志位
            mIsPaused = true;

            //停止跑步数据初始化
            resetData();

            // finishLocation is used here instead of stopLocation because the session ends rather
            // than pausing; release makes the same call.
            if (mEngineLocation != null) {
                mEngineLocation.finishLocation();
            }

            if (mEngineTime != null) {
                mEngineTime.stopCountTime();
            }

            if (mStepRhythm != null) {
                mStepRhythm.setmRunning(false);

                // The rhythm is disabled as well as stopped, so setStepRhythm or
                // setStepRhytmEnabled must re-enable it for a later session.
                mStepRhythm.setEnabled(false);

                mStepRhythm.stopRhythm();
            }

            // 语音提示结束运动
            if (mEngineSpeech != null) {
                mEngineSpeech.speak(R.string.service_run_speech_prompt_stop_run);

                // 进入说话状态
                if (mStepRhythm != null) {
                    mStepRhythm.setmSpeaking(true);
                }
            }

            stopTimer();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }


    /**
     * 提示Stage训练结束
     */
    protected void notifyStop() {
        // Reports completion to the delegate. It is reached from stopRun's follow-up runnable,
        // which saveRecord posts to the UI thread after a successful upload.
        try {
            EngineRunDelegate delegate = getDelegate();

            if (delegate != null) {
                delegate.onRunFinished();
            }
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 开始Timer
     */
    protected void startTimer() {
        try {

            // getmTimer creates a new Timer when stopTimer has discarded the previous one.
            Timer timer = getmTimer();

            if (timer == null) {
                return;
            }

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    checkRunStatus();
                }
            };

            // A zero delay runs the first check at once, then every UPDATE_TIME_GAP ms on the
            // Timer's own thread. With a fixed rate, late executions are run in quick succession
            // to catch up rather than skipped.
            timer.scheduleAtFixedRate(timerTask, 0, UPDATE_TIME_GAP);
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 停止Timer
     */
    protected void stopTimer() {
        try {
            // Cancelling the timer and dropping the reference lets the next startTimer get a new
            // instance; a repeated call returns at the null check.
            if (mTimer == null) {
                return;
            }
            mTimer.cancel();
            mTimer = null;
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 自动监测运动中各项状态,每秒钟执行一次。
     */
    public synchronized void checkRunStatus() {
        // Snapshots the rest state, exercise and plan index, advances the stage from elapsed time,
        // then compares old and new values to pick a prompt; a spoken plan prompt suppresses the
        // walk and rest prompts for that tick. Afterwards it may announce run info, resyncs the
        // rhythm and records pace, and on a finished stage it uploads or discards the collected
        // data.
        try {

            // Skips the tick while paused or when a required component is missing.
            if (mIsPaused || mEngineLocation == null || mEngineTime == null || mEngineStages == null) {
                return;
            }

            //记录更新前的状态，用于对比
            boolean isResting = mEngineStages.isRest();
            // Read before updateRunStage, to be compared with the same values read after it.
            PlanDetailList.Exercise exercise = mEngineStages.getCurrentExercise();

            //目标变化前
            int currentPlan = mEngineStages.getmCurrentPlan();

            // 更新stage变化
            this.updateRunStage();

            // 停止跑步时要进行语音提示
            boolean isCurrentResting = mEngineStages.isRest();
            // Read after the update; a difference from the earlier snapshot means this tick
            // crossed an exercise or plan boundary.
            PlanDetailList.Exercise newExercise = mEngineStages.getCurrentExercise();

            int newPlan = mEngineStages.getmCurrentPlan();

            // 目标变化后,不在进行其余的语音提示
            if (promptPlan(currentPlan, newPlan)) {

            } else {
                // Walk变化的语音提示
                //加入休息状态状态变化语音提示
                promptWalk(exercise, newExercise);

                //更新Stages信息的同时，更新遇Walk有关的信息
                updateWalkStatus(exercise, newExercise);

                //开始休息
                if (isResting ^ isCurrentResting) {

                    //音频可用时才进行音频播放和无音频时节奏变化
                    if (mEngineSpeech != null && mEngineSpeech.isEnabled()) {
                        // 开始休息／结束休息
                        if (isCurrentResting) {

                            // Reached when the rest state flipped in either direction (the XOR
                            // above). When entering rest, the rhythm is switched before the pause
                            // prompt is spoken.
                            if (mStepRhythm != null) {
                                mStepRhythm.setRest(isCurrentResting);
                            }

                            mEngineSpeech.speak(R.string.service_run_speech_prompt_pause_run);
                        } else {
                            mEngineSpeech.speak(R.string.service_run_speech_prompt_resume_run);
                        }
                        if (mStepRhythm != null) {
                            mStepRhythm.setmSpeaking(true);
                        }
                    } else {
                        // Without usable speech, the rhythm follows the rest change in both
                        // directions. When speech is on and rest ends, updateStepRhythm later in
                        // this tick sets the rest state from the stage tracker instead.
                        if (mStepRhythm != null) {
                            mStepRhythm.setRest(isCurrentResting);
                        }
                    }
                }
            }

            // 语音播报常用运动信息
            if (mEngineLocation.shouldSpeechNotifyPace()) {
                // 语音播报
                speechPromptRunInfo();

                //通知已经提示过
                int totalTime = (int) mEngineTime.getTotalTime();
                // Hands the elapsed total time to the location engine as the point of the
                // announcement just made.
                mEngineLocation.setSpeechNotified(totalTime);
            }


            // 更新步伐频率
            updateStepRhythm();

            //科学计算配速变化
            int paceCount = mListPace.size();
            // The size read before savePace lets the stage-finished branch below tell whether this
            // tick already stored a segment.
            savePace();

            // On a finished stage with a record due, a closing segment is stored under the
            // finished stage's upload run type if savePace added nothing this tick. For example,
            // with 3 entries and none added, a 4th is appended before the list is uploaded and
            // replaced. When no record is due, the data is discarded and the distance baseline is
            // moved.
            if (isStageFinished()) {
                // 保存训练记录
                if (shouldUploadRecord()) {
                    // 上面按新阶段的类型记录配速；若未记录，按结束阶段的类型存储其最后一段
                    if (mListPace.size() == paceCount) {
                        saveLastPace(mEngineStages.getUploadRunType());
                    }
                    // resetData right after this call replaces mListPace, so the list passed here
                    // is not emptied while the upload runs.
                    saveRecord(mListPace, null);
                    resetData();
                } else {
                    //舍弃本次的数据，重新计算
                    resetRunInfo();
                }
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 目标变化时的语音提示
     *
     * @param prePlan
     * @param currentPlan
     * @return
     */
    private boolean promptPlan(int prePlan, int currentPlan) {

        // Returns true only when the plan index changed and a non-empty start prompt was spoken. A
        // plan change with no prompt returns false, so checkRunStatus still runs its walk and rest
        // handling.
        if (prePlan == currentPlan) {
            return false;
        }

        if (mEngineStages == null || mEngineSpeech == null || mStepRhythm == null) {
            return false;
        }

        String prompt = mEngineStages.getStartPrompt();

        if (TextUtils.isEmpty(prompt)) {
            return false;
        }

        mEngineSpeech.speak(prompt);
        mStepRhythm.setmSpeaking(true);

        return true;
    }

    /**
     * 每秒钟更新一次Walk的语音提示
     * 新旧exercise的类型变化时进行提示处理
     */
    private boolean promptWalk(PlanDetailList.Exercise preExercise, PlanDetailList.Exercise currentExercise) {

        // Speaks only when the walk flag differs between the two snapshots. If the new exercise's
        // walk value is 1, the tracker's walk prompt for that exercise is spoken; any other value
        // gets the resume prompt. A null exercise produces no prompt.
        if (preExercise == null || currentExercise == null) {
            return false;
        }

        try {

            if (mEngineStages == null || mEngineSpeech == null || mStepRhythm == null) {
                return false;
            }

            Context context = getContext();
            if (context == null) {
                return false;
            }

            // 休息变动的语音提示
            if (preExercise.walk != currentExercise.walk) {

                //切换到walk时播报walk提示，否则提示恢复跑步
                if (1 == currentExercise.walk) {
                    String strPrompt = mEngineStages.getWalkPrompt(context,currentExercise);
                    mEngineSpeech.speak(strPrompt);
                } else {
                    mEngineSpeech.speak(R.string.service_run_speech_prompt_resume_run);
                }

                mStepRhythm.setmSpeaking(true);
                return true;
            }

            return false;
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return false;
        }
    }


    /**
     * 更新Stages的同时，也更新与之有关的walk部分状态信息
     * 两个stage是否处在同一状态（walk或run）的状态的切换的记录
     *
     * @param preExercise
     * @param currentExercise
     */
    private void updateWalkStatus(PlanDetailList.Exercise preExercise, PlanDetailList.Exercise currentExercise) {
        // Sets the rhythm's walking flag only when both snapshots agree. On the tick of a switch
        // it returns early, so the flag follows on the next tick, when the old and new exercises
        // share the new value.
        if (preExercise == null || currentExercise == null) {
            return;
        }

        if (mStepRhythm == null) {
            return;
        }

        if (preExercise.walk != currentExercise.walk) {
            return;
        }

        mStepRhythm.setmWalking(1 == currentExercise.walk);
    }

    /**
     * 更新Stage的信息
     *
     * @return true 有Stage更新 false 无Stage更新
     */
    public boolean updateRunStage() {

        try {
            if (mEngineStages == null || mEngineTime == null) {
                return false;
            }

            // Elapsed seconds from the time engine drive the stage tracker. Its boolean result
            // says whether the stage changed, but checkRunStatus does not use it and compares
            // snapshots instead.
            long currentSeconds = mEngineTime.getTotalSeconds();
            return mEngineStages.updateCurrentStage(currentSeconds);
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return false;
        }
    }

    /**
     * 更新StepRhythm参数
     */
    public void updateStepRhythm() {
        // Called every tick and after each spoken prompt ends. While paused, the rhythm is forced
        // into rest; otherwise it mirrors the stage tracker's rest state.
        try {
            if (mEngineStages == null || mStepRhythm == null) {
                return;
            }

            //暂停时按休息处理，否则跟随当前Stage的休息状态
            if (mIsPaused) {
                mStepRhythm.setRest(true);
            } else {
                boolean isRest = mEngineStages.isRest();
                mStepRhythm.setRest(isRest);
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 语音提示运动信息！
     * 分段播报！
     */
    public void speechPromptRunInfo() {
        // Builds one spoken sentence from up to four parts, each followed by a comma: the distance
        // announced by the location engine, the recent pace, the exercise's target pace and the
        // time left in the plan. A part that is zero or formats to empty text is left out. Only
        // run types E and M are announced.
        try {

            Context context = getContext();
            if (context == null) {
                return;
            }

            Resources resources = context.getResources();

            if (resources == null) {
                return;
            }

            if (mEngineTime == null || mEngineLocation == null || mEngineStages == null) {
                return;
            }

            String currentPlanType = mEngineStages.getCurrentRunType();

            if (TextUtils.isEmpty(currentPlanType)) {
                return;
            }

            // 仅E、M类型进行播报
            if (!"E".equals(currentPlanType) && !"M".equals(currentPlanType)) {
                return;
            }

            String strCurrentDistance = resources.getString(R.string.service_run_speech_prompt_current_distance_prefix);
            String strCurrentPace = resources.getString(R.string.service_run_speech_prompt_previous_500m_pace_prefix);
            String strPlanPace = resources.getString(R.string.service_run_speech_prompt_exercise_pace_prefix);
            String strTimeLeft = resources.getString(R.string.service_run_speech_prompt_time_left_prefix);

            String strMeter = resources.getString(R.string.app_common_meter);

            StringBuilder sbSpeech = new StringBuilder();

            // 当前距离
            int speechNotifyDistance = mEngineLocation.getmSpeechNotifyDistance();
            // A distance of 0 or less is skipped. A value of 1500, for example, yields the prefix,
            // then "1500", the meter unit and a comma.
            if (speechNotifyDistance > 0) {
                sbSpeech.append(strCurrentDistance);
                String strDistance = String.valueOf(speechNotifyDistance);
                sbSpeech.append(strDistance);
                sbSpeech.append(strMeter);
                sbSpeech.append(",");
            }

            // The location engine supplies the pace for the announcement, given the elapsed total
            // time; it is then formatted as spoken minutes and seconds.
            int curPace = mEngineLocation.getSpeechPromptPace((int) mEngineTime.getTotalTime());
            String strCurPace = StringUtil.secondToHumanUse(context, curPace);

            if (!TextUtils.isEmpty(strCurPace)) {
                sbSpeech.append(strCurrentPace);
                sbSpeech.append(strCurPace);
                sbSpeech.append(",");
            }

            String strRawRecommendedPace = mEngineStages.getCurrentExercisePace();
            String strRecommendedPace = StringUtil.timetoHumanUse(context, strRawRecommendedPace);

            if (!TextUtils.isEmpty(strRecommendedPace)) {
                sbSpeech.append(strPlanPace);
                sbSpeech.append(strRecommendedPace);
                sbSpeech.append(",");
            }

            // 距离计划结束时间
            long totalTime = mEngineStages.getTotalTime();
            // Seconds left equal the planned total minus elapsed seconds. For example, 1800
            // planned and 1250 elapsed gives 550, while an overrun gives a value of 0 or less and
            // the part is omitted.
            int timeLeft = (int) (totalTime - mEngineTime.getTotalSeconds());

            if (timeLeft > 0) {
                String strTimeLeftContent = StringUtil.secondToHumanUse(context, timeLeft);
                if (!TextUtils.isEmpty(strTimeLeftContent)) {
                    sbSpeech.append(strTimeLeft);
                    sbSpeech.append(strTimeLeftContent);
                    sbSpeech.append(",");
                }
            }

            String strSpeechContent = sbSpeech.toString();
            SRLog.d(strSpeechContent);

            if (mStepRhythm != null && mEngineSpeech != null) {
                mStepRhythm.setmSpeaking(true);
                mEngineSpeech.speak(strSpeechContent);
            }
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }


    /**
     * 科学统计配速
     */
    public void savePace() {
        // Picks the pace rule by current run type. For E and M, a segment is added when the
        // location engine reports one is due; for T, I, R and W, when the stage tracker does.
        // Other or empty types record nothing.
        try {
            if (mEngineStages == null) {
                return;
            }

            String runType = mEngineStages.getCurrentRunType();
            if (TextUtils.isEmpty(runType)) {
                return;
            }

            switch (runType) {
                case "E":
                case "M":
                    //按照距离记录配速
                    savePaceByDistance();
                    break;
                case "T":
                case "I":
                case "R":
                case "W":
                    savePaceByStage();
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 根据距离信息更新配速信息
     */
    public void savePaceByDistance() {
        try {
            if (mEngineLocation == null) {
                return;
            }

            // The location engine decides when a distance segment is due; setPaceUpdated is called
            // only after the entry has been added.
            if (!mEngineLocation.shouldUpdatePace()) {
                return;
            }

            // Type 1 marks a distance-based segment; getPaceString labels the last type 1 entry as
            // a partial kilometre.
            int type = 1;
            savePaceData(type);

            //确认、保存数据
            mEngineLocation.setPaceUpdated();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 根据Stage信息更新配速信息
     */
    public void savePaceByStage() {

        try {
            if (mEngineStages == null) {
                return;
            }

            if (!mEngineStages.shouldUpdatePace()) {
                return;
            }

            // Type 2 marks a stage-based segment, due when the stage tracker says so.
            int type = 2;
            savePaceData(type);

            //确认、保存数据
            mEngineStages.setPaceUpdated();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * Closes the current segment under the current run type without asking whether one is due;
     * stopRun uses it before the final upload.
     */
    public void saveLastPace() {
        try {
            if (mEngineStages == null) {
                return;
            }

            saveLastPace(mEngineStages.getCurrentRunType());

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 按给定的运动类型存储最后一段配速
     */
    public void saveLastPace(String runType) {
        // Unlike savePace, no due check is made. E or M adds a type 1 entry, and T, I, R or W adds
        // a type 2 entry; other types add nothing.
        try {
            if (TextUtils.isEmpty(runType)) {
                return;
            }

            switch (runType) {
                case "E":
                case "M":
                    //按照距离记录配速
                    savePaceData(1);
                    break;
                case "T":
                case "I":
                case "R":
                case "W":
                    //按照stage记录配速
                    savePaceData(2);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 保存配速信息到List中
     *
     * @param type
     */
    public void savePaceData(int type) {

        // Appends one ModelPace covering the stretch since the previous segment and moves the
        // baseline to now. The index is the list size plus one, time is cumulative seconds, and
        // pace comes from calculatePace on the deltas. For example, a baseline of 2000 at 600 s
        // and a reading of 3000 at 950 s give 1000 over 350 s, stored as 5'50''.
        try {
            if (mEngineLocation == null || mEngineTime == null || mEngineStages == null) {
                return;
            }


            double currentDistance = mEngineLocation.getDistance();
            long currentTime = mEngineTime.getTotalSeconds();

            ModelPace modelPace = new ModelPace();

            if (mListPace == null) {
                modelPace.setDistance(String.valueOf(1));
            } else {
                modelPace.setDistance(String.valueOf(mListPace.size() + 1));
            }

            String paceStr = calculatePace(currentDistance - mLastCountDistance, currentTime - mLastCountTime);

            modelPace.setPace(paceStr);
            modelPace.setType(String.valueOf(type));

            // isRest is stored as 2 when the tracker's pace exercise has isRest equal to 1, and as
            // 1 otherwise, including when there is no such exercise.
            PlanDetailList.Exercise records = mEngineStages.getRecordPaceExercise();
            if (records == null) {
                modelPace.setIsRest(String.valueOf(1));

            } else {
                if (1 == records.isRest) {
                    modelPace.setIsRest(String.valueOf(2));
                } else {
                    modelPace.setIsRest(String.valueOf(1));
                }
            }


            modelPace.setTime(String.valueOf(currentTime));

            if (mListPace == null) {
                mListPace = new ArrayList<>();
            }

            mListPace.add(modelPace);

            // Moving the baseline only after the entry is added keeps consecutive segments
            // contiguous, with no gaps or overlaps.
            mLastCountDistance = currentDistance;
            mLastCountTime = currentTime;

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }


    /**
     * 判断当前Stage是否结束
     *
     * @return true Stage结束 false Stage未结束
     */
    public boolean isStageFinished() {
        // Any exception counts as not finished, so a failing check never triggers an upload or
        // discard.
        try {

            if (mEngineStages == null) {
                return false;
            }

            return mEngineStages.isStageFinished();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return false;
        }
    }

    /**
     * 判断是否需要保存训练记录
     *
     * @return true 保存记录 false不保存记录
     */
    public boolean shouldUploadRecord() {
        try {
            if (mEngineStages == null) {
                return false;
            }

            return mEngineStages.shouldUploadRecord();
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return false;
        }
    }


    /**
     * 最后一次存储记录的判断
     *
     * @return
     */
    public boolean shouldUploadLastRecord() {
        // stopRun asks this before the final save. A false result, which exceptions also produce,
        // skips the save, and notifyStop is then never reached.
        try {
            if (mEngineStages == null) {
                return false;
            }

            return mEngineStages.shouldUploadLastRecord();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return false;
        }
    }

    /**
     * 保存并上传跑步记录
     */
    public void saveRecord(final ArrayList<ModelPace> paceList, final Runnable runnableAfterSaveRecord) {

        // Computes all values on the calling thread, then queues the database and network work on
        // ExecutorManager. Values are copied into finals first, so later ticks or resets cannot
        // change what gets uploaded.
        try {
            if (mEngineTime == null || mEngineLocation == null) {
                return;
            }

            final long totalSecond = mEngineTime.getTotalSeconds();
            final long timePreviousStage = mEngineStages.getPreviousStageTime();
            final long planTimeCurrentStage = mEngineStages.getUploadStageTime();
            // Time in this stage equals total elapsed seconds minus the time of the earlier
            // stages.
            final long timeCurrentStage = totalSecond - timePreviousStage;

            int planComp = 0;

            // Completion percent of the planned stage time, capped at 100 and left at 0 when
            // either time is not positive. For example, 1200 s planned and 900 s run give 75,
            // while 1500 s run gives 100.
            if (planTimeCurrentStage > 0 && timeCurrentStage > 0) {
                planComp = planTimeCurrentStage > timeCurrentStage ? (int) (100 * timeCurrentStage / planTimeCurrentStage) : 100;
            }

            double distance = mEngineLocation.getDistance();
            // Converted to kilometres, the unit of mLastSavedDistance.
            distance = distance / 1000;

            final double distanceOfCurrentStage;

            // The stage's distance is the growth since the last save, never negative. The baseline
            // moves now, before the upload, so the next stage counts from here even if this upload
            // fails.
            if (distance > mLastSavedDistance) {
                distanceOfCurrentStage = distance - mLastSavedDistance;
            } else {
                distanceOfCurrentStage = 0;
            }

            mLastSavedDistance = distance;

            // This constant is passed as planId to both the database and the upload; the plan id
            // stored by setPlan goes as runPlanId.
            final int planId = 1;

            final int finalPlanComp = planComp;

            final String runType = mEngineStages.getUploadRunType();
            final String dailyId = mEngineStages.getUploadDailyId();
            final String requiredPace = mEngineStages.getUploadRequiredPace();
            final String trainTitle = getTrainTitle();
            final int runPlanId = getmPlanId();


            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    long recordId = 0;

                    try {

                        // A single timestamp serves both the database row (as milliseconds) and
                        // the request (formatted).
                        Long date = System.currentTimeMillis();
                        String requestDate = StringUtil.getAccurateDateTime(date);

                        User user = User.getSharedInstance();

                        // Without a user, the runnable returns before anything is saved, and the
                        // follow-up runnable does not run.
                        if (user == null) {
                            return;
                        }

                        String ticket = user.getmTicket();
                        String runTime = StringUtil.getTimeString((int) timeCurrentStage);
                        String runDistance = StringUtil.getDistanceString((float) distanceOfCurrentStage);

                        // The pace list is serialized to JSON and compressed, and the same
                        // compressed text goes to the database and the server.
                        String strPaceInfo = getPaceString(paceList);

                        //Compress of pace info
                        String compressedPace = ZipUtil.compress(strPaceInfo);

                        // The local row is written before the upload, so it exists even when the
                        // upload fails.
                        ExerciseRecord record = saveRecrodToDatabase(
                                planId,
                                runPlanId,
                                finalPlanComp,
                                dailyId,
                                date,
                                runTime,
                                distanceOfCurrentStage,
                                runType,
                                trainTitle,
                                compressedPace,
                                requiredPace);

                        ModelUploadRunRecord modelUploadRecord = ServerAccessManager.uploadRunRecord(ticket, planId,
                                runPlanId, finalPlanComp, dailyId, requestDate, runTime, runDistance, runType, trainTitle, compressedPace, requiredPace);

                        // A null or invalid response shows the failure toast and returns. The row
                        // then stays without the uploaded mark, and the follow-up runnable is
                        // skipped.
                        if (modelUploadRecord == null || !ServerAccessManager.isResultValid(modelUploadRecord)) {
                            notifyUploadRecordFailure();
                            return;
                        }

                        // On success, the local row is marked uploaded using the object the server
                        // returned.
                        DbManager.setUploaded(record, modelUploadRecord.object);

                        notifyUploadRecordSucceed();

                        if (runnableAfterSaveRecord != null) {
                            // Follow-up work, such as stopRun's notifyStop, is posted to the UI
                            // thread.
                            runOnUiThread(runnableAfterSaveRecord);
                        }
                    } catch (Exception ex) {
                        ExceptionHandler.onException(ex);
                    }
                }
            };

            ExecutorManager.execute(runnable);
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 插入跑步记录至DB
     */
    protected ExerciseRecord saveRecrodToDatabase(int planId, int runPlanId, int finalPlanComp, String dailyId,
                                                  long date, String runTime, double distance, String runType, String type,
                                                  String runPace, String requiredPace) {
        // Returns null when there is no user or the save throws; DbManager.updateTime is called
        // after saveRunRecord returns.
        try {
            User user = User.getSharedInstance();

            if (user == null) {
                return null;
            }

            long userId = user.getUserId();
            ExerciseRecord record = DbManager.saveRunRecord(
                    userId, planId, runPlanId, finalPlanComp, dailyId, date, runTime, distance, runType, type, runPace, requiredPace);

            DbManager.updateTime();

            return record;

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return null;
        }
    }


    /**
     * 上传训练记录成功提示
     */
    protected void notifyUploadRecordSucceed() {
        showToast(R.string.service_run_upload_record_succeed);
    }

    /**
     * 上传训练记录出错提示
     */
    protected void notifyUploadRecordFailure() {
        showToast(R.string.service_run_upload_record_failed);
    }

    /**
     * 显示提示信息
     *
     * @param resId
     */
    protected void showToast(final int resId) {
        // Callable from the executor thread: the toast is built and shown inside a runnable posted
        // to the UI thread, as Android toasts require a Looper thread.
        try {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }

                        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ExceptionHandler.onException(ex);
                    }
                }
            };

            runOnUiThread(r);

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 停止跑步后，重置所有数据
     */
    public void resetData() {
        // Starts a new pace list and tells the stage tracker that the plan record is handled. The
        // old list object is left as it is for any upload still holding it.
        try {
            //配速重置
            mListPace = new ArrayList<>();

            if (mEngineStages != null) {
                mEngineStages.setPlanRecordUploaded();
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * Used when a finished stage needs no upload. It drops the stage's pace entries and also moves
     * mLastSavedDistance to the current distance in km, so the discarded stage's distance is not
     * counted in the next saved record.
     */
    public void resetRunInfo() {

        try {
            //配速重置
            mListPace = new ArrayList<>();

            if (mEngineStages != null) {
                mEngineStages.setPlanRecordUploaded();
            }

            if (mEngineLocation != null) {

                double distance = mEngineLocation.getDistance();
                distance = distance / 1000;
                mLastSavedDistance = distance;
            }

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 计算配速
     *
     * @param distance 距离
     * @param time     时间（s）
     * @return 配速（mm'ss''）
     */
    protected String calculatePace(double distance, long time) {
        // Distance is in metres (divided by 1000 for km) and time is in seconds. The result is
        // seconds per km, split into unpadded minutes and seconds: 1000 m in 350 s gives 350,
        // shown as 5'50'', and 2500 m in 905 s gives 362, shown as 6'2''. A zero distance yields
        // 0'0''.
        int min = 0;
        int sec = 0;

        try {
            //计算配速
            if (0 == distance) {
                min = 0;
                sec = 0;

            } else {
                // The division is done in double and then truncated toward zero by the int cast.
                int speed = (int) (time / (distance / 1000));
                min = speed / 60;
                sec = speed % 60;
            }

            return min + "'" + sec + "''";

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }

        return null;
    }

    /**
     * 电话挂断或接听
     *
     * @param idel             true电话挂断 false用于电话处于接听状态
     * @param runningOnPhoneCall
     */
    public void setPhoneIdel(boolean idel, boolean runningOnPhoneCall) {
        // The rhythm and the speech engine both receive the call state. A call in progress pauses
        // the run silently without resetting location. When the call ends, observing restarts
        // without a resume prompt, but only if runningOnPhoneCall is true.
        try {

            if (mStepRhythm != null) {
                mStepRhythm.setmPhoneIdel(idel);
            }

            if (mEngineSpeech != null) {
                mEngineSpeech.setmPhoneIdel(idel);
            }

            if (!idel) {
                pauseRun(false);
            } else if (runningOnPhoneCall) {
                startRunObserving();
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 设置Rhythm
     *
     * @param context
     * @param id
     */
    public void setStepRhythm(Context context, int id) {
        // Creates the player if none exists, otherwise swaps its sound, then enables and starts
        // it; this also re-enables a rhythm that stopRun disabled.
        try {
            if (mStepRhythm == null) {
                mStepRhythm = new StepRhythm(context, id);
            } else {
                mStepRhythm.setStepRhythm(context, id);
            }

            mStepRhythm.setEnabled(true);
            mStepRhythm.startRhythm();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 设置Rhythm使能状态
     *
     * @param isEnable
     */
    public void setStepRhytmEnabled(boolean isEnable) {
        try {

            if (mStepRhythm != null) {
                mStepRhythm.setEnabled(isEnable);
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    /**
     * 查询当前运动距离
     *
     * @return double 类型的距离， km为单位，如2.5km，返回2.5
     */
    public double getDistance() {
        double result = 0;
        try {
            if (mEngineLocation != null) {
                result = mEngineLocation.getDistance();
            }
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return 0;
        }
        // The location distance is in metres, so dividing by 1000 gives km; for example, 2500
        // becomes 2.5.
        return result / 1000;
    }

    /**
     * 查询当前运动时间
     *
     * @return long 类型的时间，以秒为单位，返回分、秒
     */
    public long getTime() {

        long result = 0;

        try {

            if (mEngineTime != null) {
                result = mEngineTime.getTotalSeconds();
            }

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            result = 0;
        }

        return result;
    }

    /**
     * 释放资源操作
     */
    public void release() {
        // Only the location engine is finished here; the timer, rhythm and speech are handled by
        // stopRun.
        if (mEngineLocation != null) {
            mEngineLocation.finishLocation();
        }
    }

    /**
     * The speech engine's authorization callbacks need no action from this engine.
     */
    @Override
    public void onAuthorizationFailure() {

    }

    @Override
    public void onAuthorizationSuccess() {

    }

    @Override
    public void onSpeechFinished() {
        // Clears the speaking flag that each prompt sets and recomputes the rest state, so the
        // rhythm returns to the stage's state once speech ends; onSpeechFailure does the same.
        try {
            if (mStepRhythm != null) {
                mStepRhythm.setmSpeaking(
                        false);
            }

            // 语音停止后，节奏可以恢复到正常节奏
            updateStepRhythm();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    @Override
    public void onSpeechFailure() {
        try {
            if (mStepRhythm != null) {
                mStepRhythm.setmSpeaking(
                        false);
            }

            // 语音停止后，节奏可以恢复到正常节奏
            updateStepRhythm();

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }
    }

    @Override
    public void onRunFinished(String runName) {
        // Stage-delegate callback: appends the finished-suffix resource to the run name and speaks
        // the result. An empty name or a missing context produces nothing.
        try {

            Context context = getContext();

            if (TextUtils.isEmpty(runName)) {
                return;
            }

            if (context == null) {
                return;
            }

            String strPromptResult = runName + context.getResources().getString(R.string.service_run_speech_prompt_run_item_finished);

            speechPrompt(strPromptResult);

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 设置训练设置Detail信息
     *
     * @param planDetailList
     */
    public void setPlanDetailList(PlanDetailList planDetailList) {

        // Replaces only the plan details; unlike setPlan, it leaves the plan id, type and day
        // index unchanged.
        try {
            if (mEngineStages != null) {
                mEngineStages.setmPlanDetailList(planDetailList);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 基于新训练计划生成运动引擎的各种参数设置
     *
     * @param planDetailList
     */
    public void setPlan(int planId, PlanDetailList planDetailList, String planTypeString, String dayIndex) {

        // A null plan or a missing stage tracker leaves every field as it was. Otherwise the
        // details go to the tracker, and the id, type and day index are stored for the upload
        // title and ids.
        try {
            if (mEngineStages == null) {
                return;
            }

            if (planDetailList == null) {
                return;
            }

            mEngineStages.setmPlanDetailList(planDetailList);
            mPlanId = planId;
            mPlanType = planTypeString;
            mPlanDayIndex = dayIndex;

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Lazily creates the timer that startTimer schedules its task on.
     */
    public Timer getmTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        return mTimer;
    }


    /**
     * Returns the type and day index separated by one space, so type "A" with index "3" gives "A
     * 3"; returns null when either is empty.
     */
    public String getTrainTitle() {

        try {
            if (!TextUtils.isEmpty(mPlanType) && !TextUtils.isEmpty(mPlanDayIndex)) {
                return mPlanType + " " + mPlanDayIndex;
            }
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
            return null;
        }

        return null;
    }

    public int getmPlanId() {
        return mPlanId;
    }

    /**
     * 当前运动配速信息，格式为 数组字符串，每条配速记录（格式为JSONObject）添加一条数组数据
     * [{"type": "1", "isRest": "1", "km": "1", "time": "350", "pace": "5'50''"},
     * {"type": "1", "isRest": "1", "km": "2", "time": "700", "pace": "5'50''"}]
     *
     * @return
     */
    protected String getPaceString(ArrayList<ModelPace> paceList) {

        // Each entry becomes an object with string fields type, isRest, km, time and pace. The
        // last entry gets "(<1km)" appended to km when its type is 1, because it closes a partial
        // kilometre; three type 1 entries, for example, give km values 1, 2 and "3(<1km)". A null
        // or empty list returns null rather than "[]".
        try {

            if (paceList == null || paceList.size() <= 0) {
                return null;
            }

            JSONArray paceArray = new JSONArray();

            for (int i = 0; i < paceList.size(); i++) {
                ModelPace pace = paceList.get(i);

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("type", pace.getType());
                jsonObject.put("isRest", pace.getIsRest());

                // 按距离记录(type为1)时，最后一条为不足1km的部分
                if (i == paceList.size() - 1 && String.valueOf(1).equals(pace.getType())) {
                    jsonObject.put("km", pace.getDistance() + "(<1km)");
                } else {
                    jsonObject.put("km", pace.getDistance());
                }

                jsonObject.put("time", pace.getTime());
                jsonObject.put("pace", pace.getPace());

                paceArray.put(jsonObject);

            }

            return paceArray.toString();

        }catch (Exception ex)
        {
            ExceptionHandler.onException(ex);
        }

        return null;
    }


    /**
     * 获取运动过程中配速信息
     *
     * @return
     */
    public String getPaceString() {

        try {

            return getPaceString(mListPace);

        }catch (Exception ex)
        {
            ExceptionHandler.onException(ex);
        }
        return null;
    }

    /**
     * 获取跑步引擎的运动信息
     *
     * @return
     */
    public String getLogString() {

        // The distance here is the raw value from the location engine, not converted to km as in
        // getDistance, and the pace text may be null.
        try {
            double distance = mEngineLocation.getDistance();

            String strPace = getPaceString();

            return "distance:" + distance + ";\n" + strPace;

        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }

        return null;
    }

    /**
     * 获取第一个运动项目名称
     *
     * @return
     */
    public String getFirstExerciseName(){

        try {

            if(mEngineStages!=null)
            {
                return  mEngineStages.getFirstExerciseName();
            }

        }catch (Exception ex)
        {
            ExceptionHandler.onException(ex);
        }

        return null;

    }

    /**
     * 获取下一个运动项目名称
     *
     * @return
     */
    public String getNextExerciseName(){

        try {

            if(mEngineStages!=null)
            {
                return mEngineStages.getNextExerciseName();
            }

        }catch (Exception ex){
            ExceptionHandler.onException(ex);
        }

        return null;
    }

    /**
     * 获取当前阶段完成所需要的总时间
     *
     * @return
     */
    public long getCurrentPlanDuration(){

        try {

            if(mEngineStages==null)
            {
                return 0;
            }

            return mEngineStages.getCurrentPlanDuration();

        }catch (Exception ex){
            ExceptionHandler.onException(ex);
        }

        return 0;
    }

    public int getCurrentExerciseDuration() {
        try {
            return mEngineStages == null ? 0 : mEngineStages.getCurrentExerciseDuration();
        } catch (Exception ex) {
            ExceptionHandler.onException(ex);
        }

        return 0;
    }

    /**
     * 获取当前阶段已经进行的时间
     * @return
     */
    public long getCurrentPlanExerciseTime(){
        // Elapsed seconds minus the current plan's start time from the tracker, floored at 0; for
        // example, 1300 elapsed with a start of 1200 gives 100.
        try{

            if(mEngineTime==null || mEngineStages==null)
            {
                return 0;
            }

            long timeOfPreviousStage = mEngineStages.getCurrentPlanTime();
            long currentTime = mEngineTime.getTotalSeconds();
            if(currentTime>timeOfPreviousStage)
            {
                return currentTime-timeOfPreviousStage;
            }else {
                return 0;
            }

        }catch (Exception ex){
            ExceptionHandler.onException(ex);
        }

        return 0;

    }

    /**
     * 获取当前Exercise剩余时间(秒)
     * @return
     */
    public long getTimeLeftOfCurrentExercise(){
        // The tracker computes the remainder from elapsed seconds, which are cast to int first.
        try {
            if(mEngineTime==null || mEngineStages==null)
            {
                return 0;
            }

            return mEngineStages.getTimeLeftOfCurrentExercise((int) mEngineTime.getTotalSeconds());
        }catch (Exception ex){
            ExceptionHandler.onException(ex);
        }

        return 0;
    }

    /**
     * 获取当前运动计划
     * @return
     */
    public int getCurrentPlan(){
        try {
            if(mEngineStages==null)
            {
                return 0;
            }

            return mEngineStages.getmCurrentPlan();
        }catch (Exception ex){
            ExceptionHandler.onException(ex);
        }
        return 0;
    }

    /**
     * 获取训练运动列表
     *
     * @return List
     */
    public ArrayList<Section> getSectionList(){
       try{
           if(mEngineStages==null)
           {
               return null;
           }
           return mEngineStages.getSectionList();
       }catch (Exception ex){
           ExceptionHandler.onException(ex);
       }
       return  null;
    }

    /**
     * 返回当前运动项目的目标配速信息
     *
     * @return
     */
    public String getCurrentPlanPace(){
        // A target pace of "0" is treated like a missing pace, and null is returned.
        try
        {
            if(mEngineStages==null)
            {
                return null;
            }

            String strExercisePace =  mEngineStages.getCurrentExercisePace();
            //过滤空配速及"0"
            if((TextUtils.isEmpty(strExercisePace)) || "0".equals(strExercisePace))
            {
                return null;
            }

            return strExercisePace;

        }catch (Exception ex)
        {
            ExceptionHandler.onException(ex);
        }

        return null;
    }

    /**
     * 返回用户当前配速信息(单位秒)
     * @return
     */
    public int getUserPaceSeconds(){
        // Average pace over the whole run in seconds per km; for example, 900 s over 3000 m gives
        // 300. Returns 0 before any distance is recorded.
        try
        {
            if(mEngineTime==null || mEngineLocation==null)
            {
                return 0;
            }

            long totalTime = mEngineTime.getTotalSeconds();
            double distance = mEngineLocation.getDistance();

            if(distance>0)
            {
                return (int)((double)totalTime/(double)(distance/1000d));
            }

            return 0;

        }catch (Exception ex)
        {
            ExceptionHandler.onException(ex);
        }

        return 0;
    }

    /**
     * 判断当前是否处于运动状态
     *
     * @return
     */
    public boolean isRunning(){
        // True only between startRunObserving and the next pause or stop, since those are the
        // places that change mIsPaused.
        try
        {
            return !mIsPaused;
        }catch (Exception ex)
        {
            ExceptionHandler.onException(ex);
            return  true;
        }
    }
}
