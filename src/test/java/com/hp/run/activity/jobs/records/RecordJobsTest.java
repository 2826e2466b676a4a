package com.hp.run.activity.jobs.records;

import android.content.Intent;
import android.view.View;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.PasswordModel;
import com.hp.run.activity.dao.model.TicketModel;
import com.hp.run.activity.util.ZipUtil;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class RecordJobsTest {

    @Test
    public void probe() throws Exception {
        stubserver.StubServer.installProxy();
        login("13911110001");
        System.out.println("NOW " + System.currentTimeMillis());
        String ticket = User.getSharedInstance().getmTicket();
        String paces = "[{\"type\":\"1\",\"isRest\":\"1\",\"km\":\"1\",\"time\":\"330\",\"pace\":\"5'30''\"},{\"type\":\"1\",\"isRest\":\"1\",\"km\":\"2(<1km)\",\"time\":\"500\",\"pace\":\"5'40''\"}]";
        System.out.println("RUN " + ServerAccessManager.uploadRunRecord(ticket, 1, 1, 80, "d1", "2024-03-01 07:00:00 000", "00:08:20", "1.50", "E", "Easy run", ZipUtil.compress(paces), "5'30''"));
        System.out.println("COURSE " + ServerAccessManager.uploadExerciseRecord(ticket, User.getSharedInstance().getUserId(), "1_hp_1", "Core", 1709300000000L));
        DbManager.saveRecordForNoPlan(1, 0, "Local course", 1709400000000L, "1_hp_1");
        ActivityMain main = Hosted.launch(ActivityMain.class, new Intent());
        Hosted.settle(3000);
        main.findViewById(R.id.activity_main_controller_button_my).performClick();
        Hosted.settle(5000);
        System.out.println("TEXTS " + Hosted.visibleTexts(main.getWindow().getDecorView()));
        Intent next;
        while ((next = Hosted.nextStarted()) != null) System.out.println("STARTED " + next);
    }

    private static void login(String phone) {
        String token = ServerAccessManager.getTokenSync().getmToken();
        PasswordModel password = ServerAccessManager.loginPhone(token, phone);
        TicketModel ticket = ServerAccessManager.getTicket(token, password.getmShowId(), password.getmPassword());
        User user = User.getSharedInstance();
        user.setUserId(password.getmUserId());
        user.setmTicket(ticket.getmTicket());
        user.setValidity(ticket.getmValidityPeriod());
    }
}
