package com.hp.run.host;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.hp.run.activity.activity.pages.ActivitySplash;

/**
 * The start command (see README): Robolectric hosts the app as Android would. It creates the real
 * application from the manifest, launches the launcher activity, follows each activity the app
 * itself starts, and for each screen prints its visible texts and saves a PNG under target/screens/.
 * The stub server stands in for the app's hosts. The host only starts what the app asks for.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        stubserver.StubServer.installProxy();
        Activity screen = Hosted.launch(ActivitySplash.class, new Intent(Intent.ACTION_MAIN));
        for (int i = 1; screen != null && i <= MAX_SCREENS; i++) {
            Hosted.settle(1500);
            String name = screen.getClass().getSimpleName();
            File png = Hosted.screenshot(screen, new File("target/screens/" + i + "-" + name + ".png"));
            System.out.println("== screen " + i + ": " + name + " (" + png + ")");
            for (String text : Hosted.visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            Intent next = Hosted.nextStarted();
            screen = next == null || next.getComponent() == null ? null : Hosted.follow(next);
        }
    }
}
