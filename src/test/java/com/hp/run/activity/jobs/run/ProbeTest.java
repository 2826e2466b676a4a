package com.hp.run.activity.jobs.run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hp.run.activity.engine.service.EngineTime;
import com.hp.run.host.HostRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.hp.run.activity")
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        EngineTime t = new EngineTime();
        t.startCountTime();
        java.lang.reflect.Field f = EngineTime.class.getDeclaredField("mLastStart");
        f.setAccessible(true);
        System.out.println("PROBE appnow=" + new java.util.Date((Long) f.get(t)) + " real=" + new java.util.Date());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        System.out.println("PROBE seconds after idleFor 60s: " + t.getTotalSeconds());
        Thread.sleep(2000);
        System.out.println("PROBE seconds after sleep 2s: " + t.getTotalSeconds());
    }
}
