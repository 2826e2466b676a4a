/*
 * Drives a plan run page from start to a unit change, checking its time, distance, pace and unit
 * views. The test signs in, creates a two-week plan of type 21 and opens the run page for the day
 * with the given title, the way the plan screen opens it. The steps must run in this order. It
 * first skips the warm-up, and a start with the GPS off must send the user to the location
 * settings. With the GPS on, simulated fixes move the distance. The paused item progress must stay
 * frozen while the device clock moves on, both for a user pause and for a ringing call. Ten more
 * minutes of device clock then make the second unit current. RunHost supplies the fixes, the clock
 * moves and the phone states.
 */
package com.hp.run.activity.jobs.run;

import static com.hp.run.activity.jobs.run.RunHost.later;
import static com.hp.run.activity.jobs.run.RunHost.shown;
import static com.hp.run.activity.jobs.run.RunHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.DailyTrainDetailsBean;
import com.hp.run.activity.ui.view.CircleProgressBarView;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A plan run from the plan screen, tracked by GPS and the clock through ServiceRun and EngineRun. */
@RunWith(HostRunner.class)
@Config(instrumentedPackages = "com.hp.run.activity")
public class PlanRunTest {

    @Test
    public void planRunShowsTimeDistancePacesAndUnitsAndPausesForTheUserAndForCalls() throws Exception {
        RunHost.signIn();
        ModelPlanDetailListV3 plan = RunHost.createPlan(21, 2);
        List<DailyTrainDetailsBean> parts = RunHost.day(plan, "节奏跑20分钟").getDailyTrainDetails();
        final ActivityRunPlan run = RunHost.openRunPage(RunHost.openPlanScreen(), plan, "节奏跑20分钟");

        // Warm-up stage, then ready: the first unit, the one after it and its plan pace.
        assertTrue(shown(run, R.id.activity_run_plan_warm_up) && shown(run, R.id.activity_run_plan_dont_warm_up));
        // Before the start the total time shows the whole run still ahead.
        assertEquals("00:40:00", text(run, R.id.activity_run_plan_time));
        RunHost.click(run, R.id.activity_run_plan_dont_warm_up);
        assertTrue(shown(run, R.id.activity_run_plan_start));
        assertEquals("轻松跑", text(run, R.id.activity_run_plan_item_title));
        assertEquals("乳酸阈值跑", text(run, R.id.activity_run_plan_next_item));
        // The first unit lasts ten minutes, which is why the unit change is awaited after ten more
        // minutes below.
        assertEquals("00:10:00", text(run, R.id.activity_run_plan_item_time_left));
        String easyPace = parts.get(0).getUnitPlanList().get(0).getPaceReq();
        assertEquals(RunHost.shownPace(easyPace), text(run, R.id.activity_run_plan_new_plan_pace));
        // The progress is 1200 minus the plan pace in seconds; for a pace of "00:07:39" that is
        // 1200 - 459 = 741.
        assertEquals(1200 - seconds(easyPace),
                ((CircleProgressBarView) run.findViewById(R.id.activity_run_plan_plan_pace_progress)).getProgress());

        // With the GPS off, start offers the location settings and the run does not start.
        RunHost.gps(false);
        RunHost.click(run, R.id.activity_run_plan_start);
        RunHost.answer(DialogInterface.BUTTON_POSITIVE);
        Intent settings = Hosted.nextStarted();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        assertTrue(shown(run, R.id.activity_run_plan_start));

        RunHost.gps(true);
        RunHost.click(run, R.id.activity_run_plan_start);
        assertTrue(shown(run, R.id.activity_run_plan_pause) && shown(run, R.id.activity_run_plan_over));

        // GPS fixes become distance and the runner's own pace; the time runs.
        assertTrue("distance", RunHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Double.parseDouble(text(run, R.id.activity_run_plan_distance)) >= 0.05;
            }
        }));
        // The user pace must be whole minutes without a leading zero and then seconds, as in
        // 5'03''.
        assertTrue(text(run, R.id.activity_run_plan_new_user_pace).matches("[1-9]\\d*'\\d+''"));
        String progress = text(run, R.id.activity_run_plan_item_progress);
        assertNotEquals("00:00:00", progress);
        // A string comparison works because the time is always in hh:mm:ss form; a value below
        // "00:40:00" shows that the total time counts down.
        assertTrue(text(run, R.id.activity_run_plan_time).compareTo("00:40:00") < 0);

        // Pause holds the time for a minute, start resumes it.
        RunHost.click(run, R.id.activity_run_plan_pause);
        assertTrue(shown(run, R.id.activity_run_plan_start) && !shown(run, R.id.activity_run_plan_pause));
        int paused = seconds(text(run, R.id.activity_run_plan_item_progress));
        later(Duration.ofMinutes(1));
        // A minute of device clock while paused must leave the item progress unchanged to the
        // second.
        assertEquals(paused, seconds(text(run, R.id.activity_run_plan_item_progress)));
        RunHost.click(run, R.id.activity_run_plan_start);
        later(Duration.ofSeconds(20));
        int resumed = seconds(text(run, R.id.activity_run_plan_item_progress));
        // After 20 s of running the window of 15 to 40 s leaves room for the settling around the
        // clock move.
        assertTrue(resumed > paused + 15 && resumed < paused + 40);

        // An incoming call pauses the display and the run until the phone is idle again.
        RunHost.callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(shown(run, R.id.activity_run_plan_start) && !shown(run, R.id.activity_run_plan_pause));
        int onCall = seconds(text(run, R.id.activity_run_plan_item_progress));
        later(Duration.ofMinutes(1));
        assertEquals(onCall, seconds(text(run, R.id.activity_run_plan_item_progress)));
        RunHost.callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(shown(run, R.id.activity_run_plan_pause));
        later(Duration.ofSeconds(20));
        int afterCall = seconds(text(run, R.id.activity_run_plan_item_progress));
        // The message shows both readings if the progress after the call falls outside the window.
        assertTrue(onCall + " -> " + afterCall, afterCall > onCall + 15 && afterCall < onCall + 40);

        // Past the first ten minutes the threshold unit is current, the last easy unit next.
        later(Duration.ofMinutes(10));
        assertTrue("next unit", Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "乳酸阈值跑".equals(text(run, R.id.activity_run_plan_item_title));
            }
        }, 20000));
        assertEquals("轻松跑", text(run, R.id.activity_run_plan_next_item));
        assertEquals(RunHost.shownPace(parts.get(1).getUnitPlanList().get(0).getPaceReq()),
                text(run, R.id.activity_run_plan_new_plan_pace));
        // After the warm-up is skipped, the warm-up view stays hidden for the rest of the run.
        assertFalse(shown(run, R.id.activity_run_plan_warm_up));
    }

    /** "00:01:05" → 65. */
    private static int seconds(String _time) {
        // Needs all three colon-separated fields; a shorter string throws
        // ArrayIndexOutOfBoundsException and a non-digit field throws NumberFormatException.
        String[] _parts = _time.split(":");
        return Integer.parseInt(_parts[0]) * 3600 + Integer.parseInt(_parts[1]) * 60 + Integer.parseInt(_parts[2]);
    }
}
