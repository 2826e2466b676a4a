/*
 * Walks one plan run from warm-up to stretch on a single run page: sign-in and a stored plan come
 * first, then the warm-up tap must leave the start button shown and send the "4_hp_1" course
 * intent. After three minutes of running, ending the run, and answering two dialogs, the stretch
 * tap must finish the page with result 20002 and send the "5_hp_1" intent. Each course intent goes
 * through the course helper, which checks its extras, opens that screen and waits for the course's
 * first action to be shown.
 */
package com.hp.run.activity.jobs.run;

import static com.hp.run.activity.jobs.run.RunHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityActionList;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.model.ActionType;
import com.hp.run.activity.model.PlanType;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The warm-up course before a plan run and the stretch course after it, on the course screens. */
@RunWith(HostRunner.class)
@Config(instrumentedPackages = "com.hp.run.activity")
public class WarmUpStretchTest {

    @Test
    public void warmUpOpensCourse4AndStretchOpensCourse5() throws Exception {
        RunHost.signIn();
        ModelPlanDetailListV3 plan = RunHost.createPlan(21, 2);
        // Fails early with its message if nothing came back from loadKanban before the run page is
        // opened.
        assertNotNull("courses stored by the home screen", DaoManager.loadKanban());
        final ActivityRunPlan run = RunHost.openRunPage(RunHost.openPlanScreen(), plan, "轻松跑30分钟");

        // Warm up: the page gets ready to start and the warm-up course opens on its course screen.
        click(run, R.id.activity_run_plan_warm_up);
        assertTrue(RunHost.shown(run, R.id.activity_run_plan_start));
        Activity warmUp = course(RunHost.nextScreen(), "4_hp_1");
        // The warm-up screen is closed so the test goes on from the run page.
        warmUp.finish();

        click(run, R.id.activity_run_plan_start);
        RunHost.later(Duration.ofMinutes(3));
        click(run, R.id.activity_run_plan_over);
        // Ending the run is followed by two dialogs, answered in this order: positive first, then
        // negative.
        RunHost.answer(DialogInterface.BUTTON_POSITIVE);
        RunHost.answer(DialogInterface.BUTTON_NEGATIVE);

        // Stretch: the stretch course opens and the run page closes with 20002.
        click(run, R.id.activity_run_plan_stretched);
        // The boolean from await is ignored; after up to 10 s, the next assertion reports a page
        // that did not finish.
        Hosted.await(Hosted.finishing(run), 10000);
        assertTrue(run.isFinishing());
        assertEquals(20002, shadowOf(run).getResultCode());
        course(RunHost.nextScreen(), "5_hp_1");
    }

    /** Follows the course screen the run page opened and waits for the course's actions. */
    private static Activity course(Intent _intent, String _kanbanId) throws Exception {
        assertNotNull(_intent);
        assertEquals(ActivityActionList.class.getName(), _intent.getComponent().getClassName());
        assertEquals(_kanbanId, ((ExerciseModel) _intent.getSerializableExtra("orgnizedPlan")).getmKanbanId());
        assertEquals(ActionType.MODULAR_EXERCISE, _intent.getSerializableExtra("actionType"));
        assertEquals(PlanType.ISNOTPLAN, _intent.getSerializableExtra("plan"));
        final Activity _screen = Hosted.follow(_intent);
        // Only "4_hp_1" expects "原地慢跑"; any other id, here "5_hp_1", expects "站姿股四头肌拉伸".
        final String _firstAction = "4_hp_1".equals(_kanbanId) ? "原地慢跑" : "站姿股四头肌拉伸";
        // The check repeats, letting the looper and worker threads run between tries, for up to 30
        // s.
        assertTrue("course actions shown", Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Hosted.visibleTexts(_screen.getWindow().getDecorView()).contains(_firstAction);
            }
        }, 30000));
        // Returned so the caller can close the screen, as the warm-up step does.
        return _screen;
    }
}
