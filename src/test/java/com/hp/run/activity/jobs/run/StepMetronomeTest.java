package com.hp.run.activity.jobs.run;

import static com.hp.run.activity.jobs.run.RunHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.engine.activities.StepRhythm;
import com.hp.run.activity.ui.view.CustomizedBar;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The step-rate bar on the run page plays the chosen beat through StepRhythm, 0 switches
 * it off, and it holds still while walking and on a call. The device's sound pool is Robolectric's:
 * it records what is played and is told here when a beat has finished loading.
 */
@RunWith(HostRunner.class)
@Config(instrumentedPackages = "com.hp.run.activity")
public class StepMetronomeTest {

    private static final int BEAT_200 = R.raw.step_frequency_200_wav;

    @Test
    public void chosenStepRatePlaysItsBeatExceptWhileWalkingOrOnACall() throws Exception {
        RunHost.signIn();
        ModelPlanDetailListV3 plan = RunHost.createPlan(21, 2);
        ActivityRunPlan run = RunHost.openRunPage(RunHost.openPlanScreen(), plan, "跑走结合30分钟");
        CustomizedBar bar = (CustomizedBar) run.findViewById(R.id.activity_run_plan_customized_bar);
        click(run, R.id.activity_run_plan_dont_warm_up);

        // Before the start the bar does not move.
        slide(bar, -100);
        assertEquals(R.raw.step_frequency_180_wav, rhythm().currentId);

        // Running: sliding to 200 loads its beat, which plays in a loop once loaded.
        click(run, R.id.activity_run_plan_start);
        slideTo(bar, BEAT_200);
        assertTrue(playsWhenLoaded());
        assertEquals(-1, pool().getResourcePlaybacks(BEAT_200).get(0).loop);

        // A call holds it; when the phone is idle again it plays on.
        RunHost.callState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(playsWhenLoaded());
        RunHost.callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(playsWhenLoaded());

        // The walking unit (after 3 minutes of running) holds it until the next running unit.
        RunHost.later(Duration.ofMinutes(3));
        walking(true);
        assertFalse(playsWhenLoaded());
        RunHost.later(Duration.ofMinutes(2));
        walking(false);
        assertTrue(playsWhenLoaded());

        // Sliding back to the start of the bar ("关闭", index 0) switches it off.
        slideTo(bar, 0);
        assertFalse(playsWhenLoaded());
    }

    /** Waits for the run's once-a-second check to have passed the rhythm the walking state of the unit. */
    private static void walking(final boolean _walking) {
        assertTrue("walking " + _walking, Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Boolean.valueOf(_walking).equals(field(rhythm(), "mWalking"));
            }
        }, 20000));
    }

    /** Lets the sound pool finish loading the beat: true if it is then played. */
    private static boolean playsWhenLoaded() {
        int _before = pool().getResourcePlaybacks(BEAT_200).size();
        pool().notifyResourceLoaded(BEAT_200, true);
        Hosted.settle(200);
        return pool().getResourcePlaybacks(BEAT_200).size() > _before;
    }

    /**
     * Slides the bar, leftwards for a beat and rightwards for off (0), one item at a time, until the
     * page has chosen that rate. A slide too short to reach the next item is made longer.
     */
    private static void slideTo(CustomizedBar _bar, int _beat) throws Exception {
        float _distance = 5;
        for (int i = 0; i < 60; i++) {
            Object _before = field(_bar, "mSelectedIndex");
            slide(_bar, _beat == 0 ? _distance : -_distance);
            if (_beat == 0 ? !(Boolean) field(rhythm(), "enabled") : rhythm().currentId == _beat) {
                return;
            }
            if (_before.equals(field(_bar, "mSelectedIndex"))) {
                _distance += 5;
            }
        }
        throw new AssertionError("step rate not reached");
    }

    /** One finger slide across the middle of the bar, drawn while the finger moves. */
    private static void slide(CustomizedBar _bar, float _dx) {
        float _x = _bar.getWidth() / 2f;
        float _y = _bar.getHeight() / 2f;
        long _t = SystemClock.uptimeMillis();
        _bar.dispatchTouchEvent(MotionEvent.obtain(_t, _t, MotionEvent.ACTION_DOWN, _x, _y, 0));
        _bar.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 50, MotionEvent.ACTION_MOVE, _x + _dx, _y, 0));
        _bar.draw(new Canvas(Bitmap.createBitmap(_bar.getWidth(), _bar.getHeight(), Bitmap.Config.ARGB_8888)));
        _bar.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 100, MotionEvent.ACTION_UP, _x + _dx, _y, 0));
        Hosted.settle(500);
    }

    private static StepRhythm rhythm() throws Exception {
        return (StepRhythm) field(RunHost.service().getmEngineRun(), "mStepRhythm");
    }

    private static ShadowSoundPool pool() {
        try {
            return shadowOf((SoundPool) field(rhythm(), "mSoundPool"));
        } catch (Exception _e) {
            throw new IllegalStateException(_e);
        }
    }

    private static Object field(Object _owner, String _name) throws Exception {
        for (Class<?> _type = _owner.getClass(); _type != null; _type = _type.getSuperclass()) {
            try {
                Field _field = _type.getDeclaredField(_name);
                _field.setAccessible(true);
                return _field.get(_owner);
            } catch (NoSuchFieldException _e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(_name);
    }
}
