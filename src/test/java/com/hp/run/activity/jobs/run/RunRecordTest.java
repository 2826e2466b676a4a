package com.hp.run.activity.jobs.run;

import static com.hp.run.activity.jobs.run.RunHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.activity.pages.ActivityPlanDetail;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.DailyTrainDetailsBean;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.util.ZipUtil;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A finished part of the run saves itself; stop, confirm and save store the rest as a
 * local run record (type 101, paces compressed) and post it; the plan screen closes and the Mine
 * tab comes up.
 */
@RunWith(HostRunner.class)
@Config(instrumentedPackages = "com.hp.run.activity")
public class RunRecordTest {

    @Test
    public void savedRunIsStoredUploadedAndShownUnderMine() throws Exception {
        final User user = RunHost.signIn();
        ModelPlanDetailListV3 plan = RunHost.createPlan(21, 2);
        List<DailyTrainDetailsBean> parts = RunHost.day(plan, "节奏跑20分钟").getDailyTrainDetails();
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        Hosted.settle(2000);
        main.pause().stop();
        ActivityPlanDetail planScreen = RunHost.openPlanScreen();
        ActivityRunPlan run = RunHost.openRunPage(planScreen, plan, "节奏跑20分钟");
        Intent runIntent = run.getIntent();

        startMoving(run);

        // The easy part is over after ten minutes: it is saved and posted by itself.
        RunHost.later(Duration.ofMinutes(10));
        String firstPart = parts.get(0).getDailyId();
        awaitUploaded(user, firstPart);

        // Two minutes into the threshold part: stop, confirm, save.
        RunHost.later(Duration.ofMinutes(2));
        click(run, R.id.activity_run_plan_over);
        RunHost.answer(DialogInterface.BUTTON_POSITIVE);
        RunHost.answer(DialogInterface.BUTTON_POSITIVE);
        ExerciseRecord saved = awaitUploaded(user, parts.get(1).getDailyId());
        assertEquals(101, (int) saved.getRecordType());
        assertEquals("T", saved.getRunType());
        int seconds = seconds(saved.getTime());
        assertTrue(seconds >= 120 && seconds < 300);
        assertEquals(100 * seconds / 1200, (int) saved.getPlanComp());
        JSONArray paces = new JSONArray(ZipUtil.uncompress(saved.getPace()));
        assertEquals("2", paces.getJSONObject(paces.length() - 1).getString("type"));
        assertTrue(DbManager.queryExerciseRecordByIsSubmit(user.getUserId(), 1).isEmpty());

        // The server holds both parts under the ids stored locally.
        RecordReponseModel onServer = ServerAccessManager.getRecord(user.getmTicket(), user.getUserId());
        List<Integer> serverIds = new ArrayList<Integer>();
        for (RecordReponseModel.PtRecord record : onServer.T_runRecordList) {
            serverIds.add(record.recordId);
        }
        assertTrue(uploaded(user, firstPart).getDistance() > 0.02);
        assertTrue(serverIds.contains(uploaded(user, firstPart).getRecordId()));
        assertTrue(serverIds.contains(saved.getRecordId()));

        // The page lets the service go and offers stretching; declining closes it with 20002.
        assertTrue(RunHost.serviceStopped());
        assertTrue(RunHost.shown(run, R.id.activity_run_plan_dont_stretched));
        click(run, R.id.activity_run_plan_dont_stretched);
        assertTrue(run.isFinishing());
        assertEquals(20002, shadowOf(run).getResultCode());

        // The plan screen closes on that result and the home screen comes back on the Mine tab.
        shadowOf(planScreen).receiveResult(runIntent, 20002, null);
        assertTrue(planScreen.isFinishing());
        final ActivityMain home = main.restart().start().resume().get();
        assertTrue("Mine tab shown", Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View _records = home.findViewById(R.id.fragment_mine_record_listview);
                return _records != null && _records.isShown();
            }
        }, 10000));
    }

    @Test
    public void anEasyPartEndedByTimeSavesItsLastStretchAsThePartialKilometre() throws Exception {
        // The easy part ends under 1 km and a marathon-pace part, also paced per kilometre,
        // follows: the easy part's record keeps its distance as the partial kilometre.
        RunHost.signIn();
        JSONArray paces = pacesOfPartEndedByTime(RunHost.createPlan(19, 4), "马拉松配速跑30分钟", 0, 10);
        assertEquals(1, paces.length());
        assertEquals("1", paces.getJSONObject(0).getString("type"));
        assertEquals("1(<1km)", paces.getJSONObject(0).getString("km"));
    }

    @Test
    public void aThresholdPartEndedByTimeSavesItsLastUnit() throws Exception {
        // An easy part, paced per kilometre, follows the threshold part.
        RunHost.signIn();
        JSONArray paces = pacesOfPartEndedByTime(RunHost.createPlan(21, 2), "节奏跑20分钟", 1, 30);
        assertEquals("2", paces.getJSONObject(paces.length() - 1).getString("type"));
    }

    /** Runs the day's plan from its start past the end of a part and returns the paces its record was saved with. */
    private static JSONArray pacesOfPartEndedByTime(ModelPlanDetailListV3 _plan, String _day, int _part, int _minutes)
            throws Exception {
        String _dailyId = RunHost.day(_plan, _day).getDailyTrainDetails().get(_part).getDailyId();
        startMoving(RunHost.openRunPage(RunHost.openPlanScreen(), _plan, _day));
        RunHost.later(Duration.ofMinutes(_minutes));
        String _paces = ZipUtil.uncompress(awaitUploaded(User.getSharedInstance(), _dailyId).getPace());
        assertNotNull("paces", _paces);
        return new JSONArray(_paces);
    }

    /** Skips the warm-up, starts the run and runs on until the service has counted some distance. */
    private static void startMoving(ActivityRunPlan _run) throws Exception {
        click(_run, R.id.activity_run_plan_dont_warm_up);
        click(_run, R.id.activity_run_plan_start);
        assertTrue("distance", RunHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RunHost.service().getmEngineRun().getDistance() > 0.02;
            }
        }));
    }

    /** Waits until this part of the plan has been uploaded and returns its record. */
    private static ExerciseRecord awaitUploaded(final User _user, final String _dailyId) {
        assertTrue("part " + _dailyId + " uploaded", Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded(_user, _dailyId) != null;
            }
        }, 20000));
        return uploaded(_user, _dailyId);
    }

    /** "00:02:05" → 125. */
    private static int seconds(String _time) {
        String[] _parts = _time.split(":");
        return Integer.parseInt(_parts[0]) * 3600 + Integer.parseInt(_parts[1]) * 60 + Integer.parseInt(_parts[2]);
    }

    /** The user's uploaded run record for this part of the plan, or null. */
    private static ExerciseRecord uploaded(User _user, String _dailyId) {
        List<ExerciseRecord> _records = DbManager.queryExerciseRecordByIsSubmit(_user.getUserId(), 0);
        if (_records == null) {
            return null;
        }
        for (ExerciseRecord _record : _records) {
            if (_dailyId.equals(_record.getDailyId()) && _record.getRecordId() != null && _record.getRecordId() > 0) {
                return _record;
            }
        }
        return null;
    }
}
