package com.hp.run.activity.activity.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.AppPreferences;
import com.hp.run.host.Hosted;
import com.hp.run.host.HostRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app as it joins itself: a fresh install started at its launcher resets the first-launch
 * state and ends on the login page.
 */
@RunWith(HostRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallStartsOnTheLoginPageWithBothLoginChoices() throws Exception {
        stubserver.StubServer.installProxy();
        Hosted.launch(ActivitySplash.class, new Intent(Intent.ACTION_MAIN));

        Intent next = Hosted.awaitStarted(10000);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());

        Activity login = Hosted.follow(next);
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_wechat_login_layout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_phone_login_layout).getVisibility());
        assertTrue(Hosted.visibleTexts(login.getWindow().getDecorView())
                .containsAll(Arrays.asList("微信登录", login.getString(R.string.activity_login_phone_title))));
        assertFalse(AppPreferences.isOpenedFirstTime(true));
    }
}
