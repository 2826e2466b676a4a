/*
 * Checks what a plan run leaves behind when no server can be reached. It builds a one-part plan by
 * hand and hands it to the run page through intent extras, with no plan screen involved. It then
 * skips the warm-up, starts, advances simulated time five minutes, stops and confirms twice. Once
 * the upload-failure toast appears, it reads the local records split by their isSubmit flag.
 */
package com.hp.run.activity.jobs.run;

import static com.hp.run.activity.jobs.run.RunHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.util.ZipUtil;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Without a server: the saved run stays in the local records, not submitted (isSubmit 1). */
@RunWith(HostRunner.class)
@Config(instrumentedPackages = "com.hp.run.activity")
public class RunRecordOfflineTest {

    @Test
    public void runSavedWithoutServerStaysPending() throws Exception {
        // A runner signed in earlier, whose plan screen handed over today's easy run; no server now.
        RunHost.noServer();
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        final User user = User.getSharedInstance();
        user.setUserId(20031L);
        user.setmTicket("ticket-from-last-sign-in");
        // One part with a single 30-minute easy unit; its dailyId 3-1-1 is what the stored record
        // must carry back.
        PlanDetailList run = new PlanDetailList();
        run.dailyPlanList = new ArrayList<PlanDetailList.DailyPlan>();
        PlanDetailList.DailyPlan easy = new PlanDetailList.DailyPlan();
        easy.dailyId = "3-1-1";
        easy.runType = "E";
        PlanDetailList.Exercise unit = new PlanDetailList.Exercise();
        unit.name = "轻松跑";
        unit.time = "00:30:00";
        unit.paceReq = "00:07:00";
        easy.unitPlanList = new ArrayList<PlanDetailList.Exercise>();
        easy.unitPlanList.add(unit);
        run.dailyPlanList.add(easy);
        Bundle extras = new Bundle();
        extras.putSerializable("planDetailList", run);
        extras.putInt("planId", 3);
        // planType and trainTypeDayIndex come back joined by one space as the record's name.
        extras.putString("planType", "5公里计划");
        extras.putString("trainTypeDayIndex", "第1天");
        ActivityRunPlan page = RunHost.openRunPage(new Intent(RunHost.app(), ActivityRunPlan.class).putExtras(extras));

        click(page, R.id.activity_run_plan_dont_warm_up);
        click(page, R.id.activity_run_plan_start);
        RunHost.later(Duration.ofMinutes(5));
        click(page, R.id.activity_run_plan_over);
        // The first answer confirms stopping and the second confirms saving.
        RunHost.answer(DialogInterface.BUTTON_POSITIVE);
        RunHost.answer(DialogInterface.BUTTON_POSITIVE);

        // Waits up to 60 s for the toast, so that the save and the failed post have both happened
        // before the database is read.
        assertTrue("upload failure shown", Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "跑步记录上传失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 60000));
        // isSubmit 1 marks records still waiting to be posted; exactly one must be there, and
        // nothing may be marked 0.
        List<ExerciseRecord> pending = DbManager.queryExerciseRecordByIsSubmit(user.getUserId(), 1);
        assertEquals(1, pending.size());
        ExerciseRecord record = pending.get(0);
        assertEquals(101, (int) record.getRecordType());
        assertEquals("3-1-1", record.getDailyId());
        // No server assigned an id, so recordId stays 0.
        assertEquals(0, (int) record.getRecordId());
        assertEquals("5公里计划 第1天", record.getRecordName());
        // Paces are stored as compressed JSON; the easy unit's first entry must have type 1.
        assertEquals("1", new JSONArray(ZipUtil.uncompress(record.getPace())).getJSONObject(0).getString("type"));
        assertTrue(DbManager.queryExerciseRecordByIsSubmit(user.getUserId(), 0).isEmpty());
    }
}
