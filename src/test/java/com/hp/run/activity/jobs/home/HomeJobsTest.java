package com.hp.run.activity.jobs.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.PasswordModel;
import com.hp.run.activity.dao.model.TicketModel;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class HomeJobsTest {

    @Test
    public void probe() throws Exception {
        stubserver.StubServer.installProxy();
        login("13900000001");
        ActivityMain main = Hosted.launch(ActivityMain.class, new Intent());
        Hosted.settle(5000);
        System.out.println("TEXTS " + Hosted.visibleTexts(main.getWindow().getDecorView()));
        android.widget.ListView list = (android.widget.ListView) main.findViewById(com.hp.run.activity.R.id.fragment_exercise_content_list);
        System.out.println("LIST " + list + " count=" + (list==null?-1:list.getCount()) + " headers=" + (list==null?-1:list.getHeaderViewsCount()) + " children=" + (list==null?-1:list.getChildCount()) + " h=" + (list==null?-1:list.getHeight()));
        if (list != null) for (int i = 0; i < list.getCount(); i++) { android.view.View v = list.getAdapter().getView(i, null, list); System.out.println("ROW " + i + " " + v + " " + (v==null?null:Hosted.visibleTexts(v))); }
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
