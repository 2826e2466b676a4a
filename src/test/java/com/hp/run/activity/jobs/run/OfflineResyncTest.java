/*
 * Checks that exercise records saved locally as not uploaded (isSubmit 1) stay queued while no
 * network is up and are posted once a connected network is broadcast. The test signs a new user in
 * on the stub server and stores one run record, one plan strength record and one no-plan course
 * record, all pending. It then broadcasts a connectivity change with no active network, then one
 * with Wi-Fi connected. It ends by reading the records back from the server and comparing them
 * with the local rows.
 */
package com.hp.run.activity.jobs.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.jobs.Session;
import com.hp.run.activity.util.ZipUtil;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Records saved while the server could not be reached (isSubmit 1) are posted by the
 * manifest's NetworkStateChangeReceiver once the network is back, and marked uploaded.
 */
@RunWith(HostRunner.class)
public class OfflineResyncTest {

    @Test
    public void pendingRunAndStrengthRecordsArePostedWhenTheNetworkComesBack() throws Exception {
        stubserver.StubServer.installProxy();
        Application app = RuntimeEnvironment.getApplication();
        Session.signIn(Session.newPhone());
        final User user = User.getSharedInstance();
        DaoManager.loadKanban();

        // What the run page, the plan strength training and a course leave behind when the upload fails.
        long now = System.currentTimeMillis();
        // The three records are dated three hours, two hours and one hour before now (3 * 3600000
        // ms = 3 h), so each has its own time; the run record carries one compressed unit as JSON.
        DbManager.saveRunRecord(user.getUserId(), 1, 7, 50, "7-3-1", now - 3 * 3600000L, "00:15:00", 2.5, "E",
                "突击训练计划 第3天", ZipUtil.compress("[{\"type\":\"1\",\"isRest\":\"1\",\"km\":\"1\",\"time\":\"360\",\"pace\":\"6'0''\"}]"),
                "00:06:00");
        DbManager.saveRecordForPlanExercise(1, 0, "跑者力量试训", now - 2 * 3600000L, 1, 7, "7-2-1", 0, 0);
        DbManager.saveRecordForNoPlan(1, 0, DbManager.queryKanbanName("1_hp_1"), now - 3600000L, "1_hp_1");
        assertEquals(3, pending(user).size());

        // The connection changes but no network is up: nothing is sent.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the broadcast reports no connection, so the three rows must
        // still be pending after the settle below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Hosted.settle(3000);
        assertEquals(3, pending(user).size());

        // The network is back.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Passes once no row of the user is left with isSubmit 1; each record is posted and
        // re-marked by the app's receiver, not by the test.
        assertTrue("all posted", Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pending(user).isEmpty();
            }
        }, 30000));

        // Each local record should land in its own server list: the run in T_runRecordList, the
        // plan strength record in T_ForceRecordList and the course in PTRecordList, one each.
        RecordReponseModel onServer = ServerAccessManager.getRecord(user.getmTicket(), user.getUserId());
        assertEquals(1, onServer.T_runRecordList.size());
        assertEquals("突击训练计划 第3天", onServer.T_runRecordList.get(0).name);
        assertEquals(1, onServer.T_ForceRecordList.size());
        assertEquals(1, onServer.PTRecordList.size());
        assertEquals(DbManager.queryKanbanName("1_hp_1"), onServer.PTRecordList.get(0).name);
        // Uploaded rows now have isSubmit 0; a type-101 row must carry the recordId the server
        // gave the single run record, so the server's id was written back locally.
        for (ExerciseRecord record : DbManager.queryExerciseRecordByIsSubmit(user.getUserId(), 0)) {
            if (record.getRecordType() == 101) {
                assertEquals(onServer.T_runRecordList.get(0).recordId, (int) record.getRecordId());
            }
        }
    }

    /**
     * The user's records still waiting for upload, those with isSubmit 1.
     */
    private static List<ExerciseRecord> pending(User _user) {
        return DbManager.queryExerciseRecordByIsSubmit(_user.getUserId(), 1);
    }
}
