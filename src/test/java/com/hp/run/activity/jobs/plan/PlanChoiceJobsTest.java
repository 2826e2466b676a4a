package com.hp.run.activity.jobs.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivitySelectPlan;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.engine.activities.EngineLoginPhone;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class PlanChoiceJobsTest {

    @Test
    public void smoke() throws Exception {
        stubserver.StubServer.installProxy();
        new EngineLoginPhone(RuntimeEnvironment.getApplication()).login(null, "13900000001");
        System.out.println("ticket " + User.getSharedInstance().getmTicket());
        final ActivitySelectPlan a = Hosted.launch(ActivitySelectPlan.class, new Intent());
        final ListView list = (ListView) a.findViewById(R.id.activity_select_plan_list_view);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && list.getChildCount() > 0; }
        }, 20000));
        System.out.println(Hosted.visibleTexts(a.getWindow().getDecorView()));
    }
}
