/*
 * Loads the exercise board on a background executor, groups its displayable exercises into series,
 * fetches plan, ad and run-index data with the value from getTicket, and reports results to a
 * weakly held delegate on the UI thread. updateKanban works only on the grouped list that a
 * successful loadKanban stores, refreshing download state, last exercise times and execution
 * indexes from the local database. The kanban, plan, ad and run-index models sit in fields shared
 * by the worker runnables and the getters the screen reads, with no synchronisation. The getters
 * turn a missing plan or ad model into null, 0 or false.
 */
package com.hp.run.activity.engine.activities;

import android.text.TextUtils;

import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.QiniuManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.DynamicADModel;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.KanbanModel;
import com.hp.run.activity.dao.model.PaoliModel;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.delegate.EngineExerciseDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.OrgnizedPlan;
import com.hp.run.activity.util.StringUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EngineExercise extends EngineBase {

    /**
     * Consecutive same-series exercises built by getOrgnizedPlans; stays null until a load
     * succeeds with a non-empty exercise list.
     */
    protected ArrayList<OrgnizedPlan> mBodyModel;

    protected PlanModel mPlan = null;

    protected PaoliModel mPaoliModel = null;

    protected KanbanModel mKanban;

    /**
     * Held weakly so the engine does not keep the screen alive; once the delegate is collected
     * every notification is silently dropped.
     */
    protected WeakReference<EngineExerciseDelegate> mDelegate;

    protected DynamicADModel mAdModel = null;

    public void loadKanban() {

        try {

            Runnable _runnable = new Runnable() {
                @Override
                public void run() {
                    try {


                        // A board cached by an earlier load is reused, so only the first
                        // successful call reaches DaoManager, while plan, ad and run-index data
                        // are still fetched on every call.
                        KanbanModel _kanban = getmKanban();
                        if (_kanban == null) {

                            _kanban = DaoManager.loadKanban();
                            if (_kanban != null && ServerAccessManager.isResultValid(_kanban)) {
                                setmKanban(_kanban);
                            } else {
                                // An invalid or missing board is not cached, so the next call
                                // tries the load again.
                                notifyKanbanLoadFailure();
                                return;
                            }
                        }

                        ArrayList<ExerciseModel> _exercisePlans = _kanban.getmExerciseModel();

                        ArrayList<OrgnizedPlan> _bodyModel = getOrgnizedPlans(_exercisePlans);
                        setmBodyModel(_bodyModel);


                        // Runs on this worker thread before the success callback so the callback
                        // receives the plan and ad model just fetched, or the earlier ones when a
                        // fetch returns null.
                        requestPlanInfo();
                        notifyKanbanLoadSuccess(_bodyModel, getmPlan(), getmAdModel());

                    } catch (Exception _e) {
                        ExceptionHandler.onException(_e);
                    }

                }
            };

            ExecutorManager.execute(_runnable);

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }


    /**
     * Makes three server calls in turn with the same value; each non-null result replaces its
     * cached field and a null result keeps the earlier one, so one failed call does not clear data
     * from a previous load. loadKanban calls it on its worker thread.
     */
    protected void requestPlanInfo() {

        String _ticket = getTicket();

        PlanModel _plan = ServerAccessManager.checkPlan(_ticket);
        if (_plan != null) {
            setmPlan(_plan);
        }


        DynamicADModel _ads = ServerAccessManager.checkDynamicAD(_ticket);

        if (_ads != null) {
            setAdModel(_ads);
        }


        PaoliModel _paoliModel = ServerAccessManager.getRunIndex(_ticket);

        if (_paoliModel != null) {
            setPaoliModel(_paoliModel);
        }

    }


    /**
     * The values are captured as final parameters, so the UI-thread runnable delivers exactly what
     * the worker computed even if the fields change later.
     */
    public void notifyKanbanLoadSuccess(final ArrayList<OrgnizedPlan> _bodyModel, final PlanModel _plan, final DynamicADModel _ads) {
        try {

            Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                    EngineExerciseDelegate _delegate = getDelegate();
                    if (_delegate == null) {
                        return;
                    }

                    _delegate.onLoadKanbanSuccess(_bodyModel, _plan, _ads);
                }
            };

            runOnUiThread(_runnable);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void notifyKanbanLoadFailure() {
        // The delegate takes a null body as a failed load and offers the retry button.
        notifyKanbanLoadSuccess(null, getmPlan(), getmAdModel());
    }


    /**
     * A local plan is read only when a plan is already cached; with none cached, or when
     * DaoManager returns null, the failure callback fires instead, and either outcome reaches the
     * delegate on the UI thread.
     */
    public void updatePlanFromLocal() {

        Runnable _runnable = new Runnable() {
            @Override
            public void run() {


                PlanModel _plan = getmPlan();

                if (_plan != null) {

                    _plan = DaoManager.loadLocalPlan();
                }


                if (_plan != null) {
                    //成功
                    setmPlan(_plan);
                    notifyLocalPlanUpdated();

                } else {
                    //失败
                    notifyLoadLocalPlanFailure();
                }
            }
        };

        ExecutorManager.execute(_runnable);
    }

    protected void notifyLocalPlanUpdated() {

        Runnable _runnable = new Runnable() {
            @Override
            public void run() {


                EngineExerciseDelegate _delegate = getDelegate();

                if (_delegate != null) {
                    _delegate.onUpdateLocalPlanSuccess();
                }

            }
        };


        runOnUiThread(_runnable);
    }


    protected void notifyLoadLocalPlanFailure() {
        Runnable _runnable = new Runnable() {
            @Override
            public void run() {


                EngineExerciseDelegate _delegate = getDelegate();

                if (_delegate != null) {
                    _delegate.onLoadLocalPlanFailure();
                }

            }
        };


        runOnUiThread(_runnable);
    }


    /**
     * Returns at once with no callback when no grouped list is held, so it does nothing before
     * loadKanban has succeeded. It changes the ExerciseModel objects inside mBodyModel in place on
     * the worker thread, then tells the delegate to redraw from them.
     */
    public void updateKanban() {

        final ArrayList<OrgnizedPlan> _bodyModel = getmBodyModel();
        if (_bodyModel == null || _bodyModel.size() <= 0) {
            return;
        }

        Runnable _runnable = new Runnable() {
            @Override
            public void run() {


                long _userId = 0;


                User _user = User.getSharedInstance();


                if (_user != null) {

                    _userId = _user.getUserId();
                    // A user id of 0 ends the refresh without any callback to the delegate.
                    if (0 == _userId) {
                        return;
                    }
                }

                for (OrgnizedPlan _planItem : _bodyModel) {
                    if (_planItem != null && _planItem.getmPlans() != null) {


                        //设置状态
                        for (ExerciseModel _exercise : _planItem.getmPlans()) {

                            if (_exercise == null) {
                                continue;
                            }

                            boolean _kanbanResourceDownloaded = DbManager.isResourceDownloaded(_exercise.getmKanbanId());
                            _exercise.setmResourceDownloaded(_kanbanResourceDownloaded);

                            long _recentExerciseTime = DbManager.getRecentExerciseTime(_userId, _exercise.getmKanbanId());
                            // A stored time of 0 is read as no record, so the time that came with
                            // the board is kept.
                            if (0 != _recentExerciseTime) {
                                _exercise.setmLastExerciseTime(_recentExerciseTime);
                            }

                        }

                        // Only series with more than one exercise get an execution index; the
                        // database is keyed by the first exercise's kanban id, and the same index
                        // is copied to every exercise in the series.
                        if (_planItem.getmPlans().size() > 1) {

                            //设置索引
                            int _execIndex = DbManager.getExecutingIndex(_planItem.getmPlans().get(0).getmKanbanId());
                            _planItem.setmIndex(_execIndex);

                            if (_planItem.getmPlans() == null) {
                                continue;
                            }

                            for (ExerciseModel _exercise : _planItem.getmPlans()) {
                                _exercise.setmExecIndex(_execIndex);
                            }
                        }
                    }
                }


                notifyKanbanUpdated();
            }
        };

        ExecutorManager.execute(_runnable);

    }


    public void notifyKanbanUpdated() {

        Runnable _runnable = new Runnable() {
            @Override
            public void run() {


                EngineExerciseDelegate _delegate = getDelegate();

                if (_delegate != null) {
                    _delegate.onUpdateKanbanSuccess();

                }

            }
        };


        runOnUiThread(_runnable);

    }


    /**
     * Walks the list once, starting a new group whenever a displayable exercise is not in the same
     * series as the open group; hidden exercises are skipped and do not split a run. For example
     * A1, hidden X, A2, B1 with A1 and A2 in one series gives [A1, A2] and [B1], and the last open
     * group is added after the loop. Each group's index comes from its first exercise. Null or
     * empty input gives null, input with nothing displayable gives an empty list, and any
     * exception, such as from a null element, also gives null.
     */
    protected ArrayList<OrgnizedPlan> getOrgnizedPlans(final ArrayList<ExerciseModel> _exercisePlans) {

        try {


            OrgnizedPlan _orgnizedPlanItem = null;


            ArrayList<OrgnizedPlan> _orgnizedPlans = new ArrayList<>();


            if (_exercisePlans != null && _exercisePlans.size() > 0) {

                for (int i = 0; i < _exercisePlans.size(); i++) {

                    ExerciseModel _planItem = _exercisePlans.get(i);

                    if (_planItem.shouldDisplay()) {


                        if (_orgnizedPlanItem == null) {
                            _orgnizedPlanItem = new OrgnizedPlan();
                            _orgnizedPlanItem.addItem(_planItem);
                            _orgnizedPlanItem.setmIndex(_planItem.getmExecIndex());
                        } else {
                            if (_orgnizedPlanItem.isSameSeries(_planItem)) {

                                _orgnizedPlanItem.addItem(_planItem);
                            } else {

                                _orgnizedPlans.add(_orgnizedPlanItem);
                                _orgnizedPlanItem = new OrgnizedPlan();
                                _orgnizedPlanItem.setmIndex(_planItem.getmExecIndex());
                                _orgnizedPlanItem.addItem(_planItem);
                            }
                        }

                    }

                }

                if (_orgnizedPlanItem != null) {
                    _orgnizedPlans.add(_orgnizedPlanItem);
                }
            } else {
                return null;
            }

            return _orgnizedPlans;

        } catch (Exception _e) {
            _e.printStackTrace();
            return null;
        }
    }


    /**
     * The model is cached even when invalid, but only a valid result is copied to the shared User,
     * which getPaoliValue reads first.
     */
    public void setPaoliModel(PaoliModel _paoliModel) {

        mPaoliModel = _paoliModel;

        if (mPaoliModel != null && ServerAccessManager.isResultValid(mPaoliModel)) {

            User _user = User.getSharedInstance();
            if (_user != null) {
                _user.setPaoliIndex(mPaoliModel.getRunIndex());
            }

        }
    }


    /**
     * Whenever a shared User exists its stored index is returned, even if no valid result was ever
     * copied there; the cached model is used only without a User, and -1 means no value at all.
     */
    public int getPaoliValue() {
        User _user = User.getSharedInstance();
        if (_user != null) {
            return _user.getPaoliIndex();
        }

        if (mPaoliModel != null && ServerAccessManager.isResultValid(mPaoliModel)) {
            return mPaoliModel.getRunIndex();
        }

        return -1;
    }

    public String getIntroduceUrl() {

        try {
            if (mPaoliModel == null) {
                return null;
            }

            String _introduce = mPaoliModel.getIndtroduceUrl();
            if (_introduce == null) {
                return null;
            }

            return _introduce;

        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    public int getAdCount() {

        return (mAdModel == null || mAdModel.getActionList() == null) ? 0 : mAdModel.getActionList().size();
    }

    /**
     * Gives null for a position past the end, a missing ad or an empty image key; otherwise
     * QiniuManager turns the key into the image URL.
     */
    public String getAdUrl(int _position) {

        DynamicADModel.DynamicADs _ad = getAdModel(_position);
        if (_ad == null) {
            return null;
        }

        String _imgKey = _ad.getImageKey();
        if (TextUtils.isEmpty(_imgKey)) {
            return null;
        }

        return QiniuManager.getBgUrl(_imgKey);
    }

    public DynamicADModel.DynamicADs getAdModel(int _position) {


        if (mAdModel == null || mAdModel.getActionList() == null || mAdModel.getActionList().size() <= _position) {
            return null;
        }

        return mAdModel.getActionList().get(_position);
    }


    public String getClassUrlHost() {
        return "https://www.sample-host.example/appH5/";
    }


    /**
     * Parses the last training date as yyyy/MM/dd HH:mm:ss in the device's default time zone and
     * hands the epoch milliseconds to StringUtil, passing 0 for an empty date. A missing plan or
     * an unparsable date ends in the catch and yields null.
     */
    public String getPlanLastExecDesc() {

        try {
            String _execDate = mPlan.getmLastTrainDate();

            long _time;


            if (TextUtils.isEmpty(_execDate)) {
                _time = 0;
            } else {


                SimpleDateFormat _format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


                Date _date = _format.parse(_execDate);
                _time = _date.getTime();
            }


            return StringUtil.getTrainStatus(_time);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

        return null;
    }

    public boolean isPlanEnabled() {
        return mPlan != null && mPlan.isPlanEnabled();
    }

    public boolean isPlanFinished() {
        return mPlan != null && mPlan.isPlanFinished();
    }

    public String planBgUrl() {

        return mPlan == null ? null : QiniuManager.getBgUrl(mPlan.getmBgImg());
    }


    public int getTargetGoal() {

        if (mPlan == null) {
            return 0;
        }

        return mPlan.getTarget();
    }


    public int getCurrentPlanWeek() {

        if (mPlan == null) {
            return 0;
        }

        return mPlan.getmCurrentWeek();
    }


    public int getWeekCount() {

        if (mPlan == null) {
            return 0;
        }

        return mPlan.getmTotalWeeks();
    }

    /**
     * Returns executed days as a rounded percentage of total days, or 0 when there is no plan or
     * either count is not positive; float division keeps the fraction. For example 12 of 30 days
     * gives 12 / 30 * 100 = 40, and 1 of 3 gives 33.33, rounded to 33.
     */
    public int getPlanCompletion() {


        if (mPlan == null || mPlan.getTotalDays() <= 0 || mPlan.getExecuteDays() <= 0) {
            return 0;
        }


        float _totalDays = mPlan.getTotalDays();

        float _executedDays = mPlan.getExecuteDays();


        return Math.round(_executedDays / _totalDays * 100);
    }

    public PlanModel getmPlan() {
        return mPlan;
    }

    public void setmPlan(PlanModel mPlan) {
        this.mPlan = mPlan;
    }

    public void setmKanban(KanbanModel mKanban) {
        this.mKanban = mKanban;
    }

    public KanbanModel getmKanban() {
        return mKanban;
    }

    public ArrayList<OrgnizedPlan> getmBodyModel() {
        return mBodyModel;
    }

    public void setmBodyModel(ArrayList<OrgnizedPlan> mBodyModel) {
        this.mBodyModel = mBodyModel;
    }

    /**
     * A null argument is ignored, so the previous delegate stays registered; this setter cannot
     * clear it.
     */
    public void setmDelegate(EngineExerciseDelegate _delegate) {


        if (_delegate == null) {
            return;
        }

        mDelegate = new WeakReference<>(_delegate);
    }

    /**
     * Returns null both when no delegate was set and when the weakly held one has been collected.
     */
    @Override
    public EngineExerciseDelegate getDelegate() {
        return mDelegate == null ? null : mDelegate.get();
    }

    public void setAdModel(DynamicADModel _adModel) {
        this.mAdModel = _adModel;
    }

    public DynamicADModel getmAdModel() {
        return mAdModel;
    }

    public String getPlanName() {
        return mPlan == null ? null : mPlan.getmPlanName();
    }

}
