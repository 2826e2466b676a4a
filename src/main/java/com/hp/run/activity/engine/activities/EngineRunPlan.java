/*
 * Holds one training plan's detail list with its id, type and day-index strings, and turns that
 * list into what a run screen needs: stage sections, distinct run names and paces, per-plan
 * durations, total and remaining time, and the first day's plan and unit. The state survives
 * recreation through onSaveInstanceState and initEngine, which use the same bundle keys. Slower
 * work (building run info and reading the warm-up and stretch exercise records from the database)
 * is queued on ExecutorManager's pool. Each result comes back through a notify method that posts
 * to the UI thread and calls the delegate there. getTimeLeft reads only the cached mTotalTime,
 * which initEngine and setPlanDetailList recompute.
 */
package com.hp.run.activity.engine.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.EntityConverter;
import com.hp.run.activity.dao.entity.kanban;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.dao.model.PlanDetailList.DailyPlan;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineRunPlanDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练计划基类，提供访问数据库的共通方法
 */
public class EngineRunPlan<T extends EngineRunPlanDelegate> extends EngineBase<T>
{
/*******************************************************************************************
********************************************Fields*****************************************
*******************************************************************************************/
    /**
     * 当前训练计划的信息
     */
    protected PlanDetailList mPlanDetailList = null;

    /**
     * Written to the saved bundle on every save, including its default 0, so a restore always
     * overwrites it.
     */
    protected int mPlanId;

    /**
     * Saved only when non-empty, so an empty value is not carried across a restore and the field
     * keeps whatever the new instance holds, null by default.
     */
    protected String mPlanType;

    /**
     * Saved and restored under the key "trainTypeDayIndex", not a key matching the field name;
     * both sides must use the same string.
     */
    protected String mPlanTypeDayIndex;

    /**
     * Sum of all unit times across every daily plan, set in initEngine and setPlanDetailList and
     * read by getTimeLeft.
     */
    protected long mTotalTime;

/*******************************************************************************************
***************************************Public Methods**************************************
*******************************************************************************************/
    public EngineRunPlan()
    {
        super();
    }

    public EngineRunPlan(Context context)
    {
        super(context);
    }

    public EngineRunPlan(Context context, T delegate)
    {
        super(context, delegate);
    }

    /**
     * Reads the bundle written by onSaveInstanceState. Each field is assigned only when its key is
     * present, so missing keys leave the current values in place. A null bundle returns at once
     * and leaves mTotalTime untouched. Any exception goes to ExceptionHandler, and the keys after
     * the failing one are not read.
     */
    public void initEngine(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
            return;

        try
        {
            if (savedInstanceState.containsKey("planDetailList"))
            {
                Object obj = savedInstanceState.getSerializable("planDetailList");
                // A value of another type stored under this key is ignored, and the current list
                // is kept.
                if (obj != null && obj instanceof PlanDetailList)
                {
                    this.mPlanDetailList = (PlanDetailList) obj;
                }
            }

            if (savedInstanceState.containsKey("planId"))
            {
                this.mPlanId = savedInstanceState.getInt("planId");
            }

            if (savedInstanceState.containsKey("planType"))
            {
                this.mPlanType = savedInstanceState.getString("planType");
            }

            if (savedInstanceState.containsKey("trainTypeDayIndex"))
            {
                this.mPlanTypeDayIndex = savedInstanceState.getString("trainTypeDayIndex");
            }
            // mTotalTime is computed here from the restored list, and again by setPlanDetailList.
            mTotalTime = getTotalTime();
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keys here must match the ones initEngine reads. A null list and empty strings are left
        // out, so after a restore those fields keep their prior values.
        if (outState == null)
            return;

        if (this.mPlanDetailList != null)
        {
            outState.putSerializable("planDetailList", this.mPlanDetailList);
        }

        outState.putInt("planId", this.mPlanId);

        if (!TextUtils.isEmpty(this.mPlanType))
        {
            outState.putString("planType", this.mPlanType);
        }

        if (!TextUtils.isEmpty(this.mPlanTypeDayIndex))
        {
            outState.putString("trainTypeDayIndex", this.mPlanTypeDayIndex);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring goes through initEngine, so both paths share one key set and both recompute
        // mTotalTime.
        initEngine(savedInstanceState);
    }

    /**
     * 获取当前训练计划的信息
     */
    public void getRunInfo()
    {
        try
        {
            // Building the lists parses every unit's time, so it runs on a pool thread.
            // notifyRunInfoGet then moves the result back to the UI thread.
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ArrayList<String> runNames = new ArrayList<String>();
                        ArrayList<String> runPaces = new ArrayList<String>();
                        ArrayList<Section> runStages = new ArrayList<Section>();
                        // This can be null when there is no list, when dailyPlanList is null, or
                        // when it is empty (see getRunDurations). It is passed to the delegate
                        // unchanged.
                        int[] runTime = getRunDurations();
                        getRunInfos(runNames, runPaces, runStages);

                        notifyRunInfoGet(runNames, runPaces, runStages, runTime);
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            ExecutorManager.execute(runnable);
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 通知当前训练计划信息获取完成
     */
    public void notifyRunInfoGet(final ArrayList<String> runNames, final ArrayList<String> runPaces,
                                 final ArrayList<Section> runStages, final int[] runStagesTime)
    {
        try
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The delegate is read when the posted runnable runs, not when it is
                        // posted. If the delegate has been cleared in between, the result is
                        // dropped.
                        T delegate = getDelegate();
                        if (delegate == null)
                            return;

                        delegate.onRunInfoGet(runNames, runPaces, runStages, runStagesTime);
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            runOnUiThread(runnable);
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

	/**
	 * 从数据库获取Kanban信息
	 */
    protected ExerciseModel getkanban(String kanbanId)
    {
	    ExerciseModel warmupModel = null;
        try
        {
	        // Only the first matching row is used; later rows for the same id are ignored. A query
	        // or conversion exception is logged and also leads to null.
	        List<kanban> query_kanban = DbManager.queryKanban(kanbanId);
	        kanban curMsg;
	        if ((query_kanban != null) && (query_kanban.size() > 0))
	        {
		        curMsg = query_kanban.get(0);
		        warmupModel = EntityConverter.getExerciseModel(curMsg);
	        }
            else
            {
	            // An empty result returns null, as an exception does; the caller reports the
	            // failure.
	            return warmupModel;
            }

        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }

        return warmupModel;
    }

    /**
	 * 获取热身信息
	 */
	public void getWarmupExerciseModel()
	{
        try
        {
            /* 获取Kanban ID*/
            String kanbanId = "4_hp_1";

            if (StringUtil.isEmpty(kanbanId))
            {
                this.notifyGetWarmUpFailed();
                return;
            }

            // The database read runs on the pool, and the outcome is reported through the matching
            // notify method, which posts to the UI thread. An exception that escapes inside the
            // worker is only logged, so in that case neither callback fires.
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // A null model from getkanban is reported as the failure.
                    try
                    {
                        /* 获取Kanban信息*/
                        ExerciseModel exercise = getkanban("4_hp_1");
                        /* 通知获取exerciseModel信息完成*/
                        if (exercise == null)
                            notifyGetWarmUpFailed();
                        else
                            notifyGetWarmUpSucceed(exercise);
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            /* 使用线程池执行Runnable*/
            ExecutorManager.execute(runnable);
        }
        catch (Exception e)
        {
            // If scheduling itself throws, the error is only logged and no failure callback is
            // sent, unlike getStretchExerciseModel.
            ExceptionHandler.onException(e);
        }
	}

    /**
     * Posts the success callback to the UI thread and passes the model on as received. Nothing is
     * delivered if the delegate is null when the runnable runs.
     */
    protected void notifyGetWarmUpSucceed(final ExerciseModel exercise)
    {
        try
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        T delegate = getDelegate();
                        if (delegate != null)
                        {
                            delegate.onGetWarmUpSucceed(exercise);
                        }
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            runOnUiThread(runnable);
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Same posting path as the success case. The failure callback carries no reason or exception.
     */
    protected void notifyGetWarmUpFailed()
    {
        try
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        T delegate = getDelegate();
                        if (delegate != null)
                            delegate.onGetWarmUpFailed();
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            runOnUiThread(runnable);
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Follows the same flow as getWarmupExerciseModel with another kanban id, and reports through
     * the stretch callbacks.
     */
    public void getStretchExerciseModel()
    {
        try
        {
            /* 获取Kanban ID*/
            String kanbanId = "5_hp_1";

            if (StringUtil.isEmpty(kanbanId))
            {
                this.notifyGetStretchFailed();
                return;
            }

            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        /* 获取Kanban信息*/
                        ExerciseModel exercise = getkanban("5_hp_1");
                        /* 通知获取exerciseModel信息完成*/
                        if (exercise == null)
                            notifyGetStretchFailed();
                        else
                            notifyGetStretchSucceed(exercise);
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);

                    }
                }
            };

            /* 使用线程池执行Runnable*/
            ExecutorManager.execute(runnable);
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            // Here a failure to schedule the work also sends the failure callback, so the delegate
            // hears back on this path too.
            notifyGetStretchFailed();
        }
    }

    /**
     * Posts the stretch success callback to the UI thread. It is dropped if the delegate is null
     * at run time.
     */
    protected void notifyGetStretchSucceed(final ExerciseModel exercise)
    {
        try
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        T delegate = getDelegate();
                        if (delegate != null)
                        {
                            delegate.onGetStretchSucceed(exercise);
                        }
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            runOnUiThread(runnable);
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * Posts the stretch failure callback to the UI thread. It is dropped if the delegate is null
     * at run time.
     */
    protected void notifyGetStretchFailed()
    {
        try
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        T delegate = getDelegate();
                        if (delegate != null)
                            delegate.onGetStretchFailed();
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.onException(e);
                    }
                }
            };

            runOnUiThread(runnable);
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 获取当天计划的跑步类型
     */
    public String getRunType()
    {
        try
        {
            // The first daily plan counts as today's. This returns null when there is no list, the
            // list is empty, or the first entry is null.
            DailyPlan dailyPlan = getDailyPlan();
            if (dailyPlan == null)
                return null;

            return dailyPlan.runType;
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return null;
        }
    }

    /**
     * 获取当天计划的ID
     */
    public String getDailyId()
    {
        try
        {
            // Goes through getDailyPlan like getRunType, so the same null cases apply.
            DailyPlan dailyPlan = getDailyPlan();
            if (dailyPlan == null)
                return null;

            return dailyPlan.dailyId;
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return null;
        }
    }

    /**
     * 获取当天计划的第一个训练单元
     */
    public PlanDetailList.Exercise getExercise()
    {
        try
        {
            // Looks only at the first unit of the first daily plan. It returns null for a missing
            // list, no daily plans, a null first plan, or an empty unit list. A null first unit is
            // returned as is, while getFirstExerciseName checks for it.
            if (mPlanDetailList == null)
            {
                return null;
            }

            List<PlanDetailList.DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if (dailyPlanList != null && dailyPlanList.size() > 0)
            {
                PlanDetailList.DailyPlan dailyPlan = dailyPlanList.get(0);
                if (dailyPlan == null)
                    return null;
                List<PlanDetailList.Exercise> exerciseList = dailyPlan.unitPlanList;
                if(exerciseList != null && exerciseList.size() > 0)
                {
                    return exerciseList.get(0);
                }
            }
            return null;
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return null;
        }
    }

    /**
     * 获取当天的计划
     */
    public PlanDetailList.DailyPlan getDailyPlan()
    {
        try
        {
            if (mPlanDetailList == null)
                return null;

            if (mPlanDetailList.dailyPlanList == null || mPlanDetailList.dailyPlanList.size() <= 0)
                return null;

            // The entry may itself be null and is returned unchanged; callers check for it.
            DailyPlan dailyPlan = mPlanDetailList.dailyPlanList.get(0);

            return dailyPlan;
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return null;
        }
    }

	/**
	 * 获取所有的跑步模块信息
	 *
	 * @param runNames 各个模块的名称
	 * @param runPaces 各个模块的配速
	 * @param runStages 各个模块的类别
	 */
    public void getRunInfos(@NonNull ArrayList<String> runNames, @NonNull ArrayList<String> runPaces, @NonNull ArrayList<Section> runStages)
    {
        try
        {
            // The caller's lists are appended to, not cleared. Entries already present also count
            // when the code checks names and paces for duplicates.
            if(runNames == null || runPaces == null || runStages == null)
            {
                return;
            }

            if (mPlanDetailList == null)
            {
                return;
            }

            List<PlanDetailList.DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if (dailyPlanList == null || dailyPlanList.size() <= 0)
                return;
            for (int i = 0; i < dailyPlanList.size(); i++)
            {
                // The last daily plan is treated as the cool-down. Its units still become
                // sections, but its names and paces are skipped. With three plans, index 2 is the
                // cool-down. With a single plan, that plan is the cool-down, so runNames and
                // runPaces stay empty.
                boolean isCoolDownRun = false;
                if(i == dailyPlanList.size() - 1)
                {
                    isCoolDownRun = true;
                }
                DailyPlan dailyPlan = dailyPlanList.get(i);
                if (dailyPlan == null)
                    continue;
                List<PlanDetailList.Exercise> exerciseList = dailyPlan.unitPlanList;
                if (exerciseList == null || exerciseList.size() <= 0)
                    continue;
                for (PlanDetailList.Exercise exercise : exerciseList)
                {
                    /* 按休息或跑步将各单元的阶段添加到数组中去*/
                    long time = StringUtil.parseFullTime(exercise.time);
                    // Only isRest equal to 1 marks a rest. Any other value, including 0 or 2,
                    // becomes a RUN section.
                    if (1 == exercise.isRest)
                    {
                        Section stage = new Section(time, Section.TYPE.REST);
                        runStages.add(stage);
                    }
                    else
                    {
                       Section stage = new Section(time, Section.TYPE.RUN);
                        runStages.add(stage);
                        /* 不是最后的冷身计划时，将名字和配速添加到数组中去*/
                        if (!isCoolDownRun)
                        {
                            String runName = exercise.name;
                            if (!TextUtils.isEmpty(runName))
                            {
                                boolean isAdded = false;
                                // A linear scan keeps names unique in first-seen order; for
                                // example, units named A, B, A give [A, B]. The loop runs to the
                                // end even after a match.
                                for (String name : runNames)
                                {
                                    if(name.equals(runName))
                                    {
                                        isAdded = true;
                                    }
                                }

                                if(!isAdded)
                                {
                                    runNames.add(runName);
                                }
                            }

                            String runPace = exercise.paceReq;
                            if (!TextUtils.isEmpty(runPace))
                            {
                                // Paces follow the same rule: non-empty, unique, and in first-seen
                                // order.
                                boolean isAdded = false;
                                for (String pace : runPaces)
                                {
                                    if(pace.equals(runPace))
                                    {
                                        isAdded = true;
                                    }
                                }

                                if(!isAdded)
                                {
                                    runPaces.add(runPace);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
        }
    }

    /**
     * 获取除最后一个计划外各计划的时长
     */
    protected int[] getRunDurations()
    {
        try
        {
            // Returns one summed duration per daily plan except the last (the cool-down), which
            // matches how getRunInfos treats that plan. For example, plans whose units are 300+600
            // and 120, followed by a cool-down, give [900, 120].
            if (mPlanDetailList == null)
            {
                return null;
            }

            List<PlanDetailList.DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if(dailyPlanList == null)
            {
                return null;
            }
            // An empty list gives length -1, which throws NegativeArraySizeException, and the
            // catch returns null. A single plan gives an empty array.
            int[] runStageDurationList = new int[dailyPlanList.size() - 1];
            int index = 0;
            for (int i = 0; i < runStageDurationList.length; i++)
            {
                DailyPlan dailyPlan = dailyPlanList.get(i);
                if(dailyPlan.unitPlanList == null || dailyPlan.unitPlanList.size() <= 0)
                {
                    // A plan with no units is skipped without advancing index. Later durations
                    // then move up one slot, and the last slot keeps its default 0.
                    continue;
                }

                int duration = 0;
                do
                {
                    if (dailyPlan == null)
                        break;
                    List<PlanDetailList.Exercise> exerciseList = dailyPlan.unitPlanList;
                    if (exerciseList == null || exerciseList.size() <= 0)
                        break;
                    for (PlanDetailList.Exercise exercise : exerciseList)
                    {
                        /* 累加各单元的时长*/
                        duration += StringUtil.parseFullTime(exercise.time);
                    }
                }while(false);

                runStageDurationList[index++] = duration;
            }

            return runStageDurationList;
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return null;
        }
    }

    /**
     * 获取训练计划的总时间
     */
    public long getTotalTime()
    {
        try
        {
            // Unlike getRunDurations, this total includes the last plan and is summed as a long.
            // Null plans and empty unit lists are skipped. Example: 900 and 120 plus a 300
            // cool-down give 1320.
            if (mPlanDetailList == null)
            {
                return 0;
            }

            long totalTime = 0;
            List<PlanDetailList.DailyPlan> dailyPlanList = mPlanDetailList.dailyPlanList;
            if(dailyPlanList == null || dailyPlanList.size() <= 0)
            {
                return 0;
            }
            for (int i = 0; i < dailyPlanList.size(); i++)
            {
                DailyPlan dailyPlan = dailyPlanList.get(i);
                if(dailyPlan == null)
                {
                    continue;
                }
                List<PlanDetailList.Exercise> exerciseList = dailyPlan.unitPlanList;
                if(exerciseList == null || exerciseList.size() <= 0)
                {
                    continue;
                }
                for (PlanDetailList.Exercise exercise : exerciseList)
                {
                    totalTime += StringUtil.parseFullTime(exercise.time);
                }
            }
            return totalTime;
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return 0;
        }
    }

    /**
     * 获取训练计划的剩余时间
     */
    public long getTimeLeft(long passedTime)
    {
        // A zero total (no list, no units, or not yet computed) returns 0 for any passedTime.
        // Otherwise, with a total of 1320, passing 1000 gives 320 and passing 1500 is clamped to
        // 0. A negative passedTime gives more than the total.
        if (0 == mTotalTime)
        {
            return 0;
        }
	    long timeLeft = mTotalTime - passedTime;

	    if (timeLeft < 0)
	    {
		    timeLeft = 0;
	    }

        return timeLeft;
    }

    /**
     * 获取第一个运动的名字
     */
    public String getFirstExerciseName()
    {
        try
        {
            // Walks the same first-plan, first-unit path as getExercise, but also returns null
            // when that unit is null.
            if (mPlanDetailList == null)
            {
                return null;
            }

            if (mPlanDetailList.dailyPlanList == null || mPlanDetailList.dailyPlanList.size() <= 0)
            {
                return null;
            }
            DailyPlan dailyPlan = mPlanDetailList.dailyPlanList.get(0);
            if (dailyPlan == null || dailyPlan.unitPlanList == null || dailyPlan.unitPlanList.size() <= 0)
            {
                return null;
            }
            PlanDetailList.Exercise exercise = dailyPlan.unitPlanList.get(0);
            if (exercise == null)
            {
                return null;
            }
            return exercise.name;
        }
        catch (Exception e)
        {
            ExceptionHandler.onException(e);
            return null;
        }
    }

    /**
     * 根据设置获取对应的步频提示音
     */
    public int getStepFrequency(int stepFreq)
    {
        int stepFrequency;
        // Maps the step-frequency setting to a raw sound resource: 1 picks the 160 clip, 2 picks
        // 170, 3 picks 180, and 4 to 7 pick 190 to 220. Any other value, such as 0 or 8, lands in
        // default, which shares case 3's branch and picks the 180 clip.
        switch (stepFreq)
        {
            default:
            case 3:
                stepFrequency = R.raw.step_frequency_180_wav;
                break;
            case 1:
                stepFrequency = R.raw.step_frequency_160_wav;
                break;
            case 2:
                stepFrequency = R.raw.step_frequency_170_wav;
                break;

            case 4:
                stepFrequency = R.raw.step_frequency_190_wav;
                break;
            case 5:
                stepFrequency = R.raw.step_frequency_200_wav;
                break;
            case 6:
                stepFrequency = R.raw.step_frequency_210_wav;
                break;
            case 7:
                stepFrequency = R.raw.step_frequency_220_wav;
                break;
        }

        return stepFrequency;
    }

    public void setPlanDetailList(PlanDetailList planDetailList)
    {
        // mTotalTime is recomputed on every set, so getTimeLeft follows the new list; a null list
        // gives a total of 0. Assigning mPlanDetailList directly would leave the cached total
        // stale.
        this.mPlanDetailList = planDetailList;
        mTotalTime = getTotalTime();
    }

    public PlanDetailList getmPlanDetailList()
    {
        return mPlanDetailList;
    }

    public void setmPlanId(int mPlanId)
    {
        this.mPlanId = mPlanId;
    }

    public int getmPlanId()
    {

        return mPlanId;
    }

    public String getmPlanType()
    {
        return mPlanType;
    }

    public String getmPlanTypeDayIndex()
    {
        return mPlanTypeDayIndex;
    }
}
