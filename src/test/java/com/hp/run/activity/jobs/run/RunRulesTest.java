package com.hp.run.activity.jobs.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.engine.activities.StepRhythm;
import com.hp.run.activity.engine.delegate.EngineRunStageDelegate;
import com.hp.run.activity.engine.service.EngineRunStages;
import com.hp.run.activity.engine.service.TrackManager;
import com.hp.run.activity.model.TrackModel;
import com.hp.run.host.HostRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules the plan run rests on: the GPS filter, the unit and part changes of a run, the metronome's holds. */
@RunWith(HostRunner.class)
public class RunRulesTest {

    private static final double LAT = 39.9087, LNG = 116.3975;

    @Test
    public void trackCountsOnlyAccurateSlowEnoughMovesFromAnAgreedStart() {
        TrackManager track = new TrackManager();
        track.addTrackHistory(fix(0, 61, 0));           // too inaccurate: ignored
        track.addTrackHistory(fix(0, 10, 0));
        track.addTrackHistory(fix(1, 10, 3));
        track.addTrackHistory(fix(2, 10, 6));           // three agreeing fixes: the start (their average), no distance
        assertEquals(0, track.getmTotalDistance(), 0.001);
        track.addTrackHistory(fix(3, 10, 12));          // 20 m from the start in 6 s
        double counted = metres(1, 3);
        assertEquals(counted * 0.98, track.getmTotalDistance(), 0.01);
        track.addTrackHistory(fix(4, 10, 15));          // 10 m in 3 s
        counted += metres(3, 4);
        assertEquals(counted * 0.98, track.getmTotalDistance(), 0.01);

        track.addTrackHistory(fix(24, 10, 18));         // 200 m in 3 s: faster than 5 m/s, ignored
        assertEquals(counted * 0.98, track.getmTotalDistance(), 0.01);
        track.addTrackHistory(fix(4.15, 10, 21));       // 1.5 m: too short a step, ignored
        assertEquals(counted * 0.98, track.getmTotalDistance(), 0.01);
        track.addTrackHistory(fix(6, 10, 27));          // 20 m in 12 s from the last counted fix
        counted += metres(4, 6);
        assertEquals(counted * 0.98, track.getmTotalDistance(), 0.01);
        track.addTrackHistory(fix(7, 61, 30));          // inaccurate again: ignored
        assertEquals(counted * 0.98, track.getmTotalDistance(), 0.01);
    }

    @Test
    public void runMovesThroughUnitsAndPartsAndMarksFinishedPartsForSaving() {
        final List<String> finished = new ArrayList<String>();
        Stages stages = threeParts(finished);
        assertEquals(14 * 60, stages.getTotalTime());
        assertEquals("轻松跑", stages.getNextExerciseName());

        assertFalse(stages.updateCurrentStage(299));
        assertEquals("00:04:30", stages.getCurrentExercisePace());
        assertTrue(stages.updateCurrentStage(300));     // the rest unit of the first part
        assertTrue(stages.isRest());
        assertEquals(90, stages.getTimeLeftOfCurrentExercise(330));
        assertFalse(stages.isStageFinished());
        assertFalse(stages.shouldUploadRecord());

        assertTrue(stages.updateCurrentStage(420));     // second part: the first is finished and has an id
        assertEquals(1, stages.getmCurrentPlan());
        assertEquals(Arrays.asList("间歇跑"), finished);
        assertTrue(stages.isStageFinished());
        assertTrue(stages.shouldUploadRecord());
        assertEquals("9-1-1", stages.getUploadDailyId());
        assertEquals(420, stages.getUploadStageTime());
        stages.saved();                                 // what the run does once it has saved the part
        assertFalse(stages.isStageFinished());

        assertTrue(stages.updateCurrentStage(600));     // third part: the second has no id and is not saved
        assertTrue(stages.isStageFinished());
        assertFalse(stages.shouldUploadRecord());
        assertFalse(stages.isStageFinished());
        assertEquals("9-1-3", stages.getUploadDailyId());
        assertTrue(stages.shouldUploadLastRecord());    // stopping now saves the part under way
        assertEquals(600, stages.getPreviousStageTime());
        assertEquals("拉伸", stages.getNextExerciseName());

        assertTrue(stages.updateCurrentStage(2000));    // past the end
        assertEquals("FREE", stages.getCurrentRunType());
        assertNull(stages.getCurrentExercise());
        assertEquals(Arrays.asList("间歇跑", "轻松跑", "轻松跑"), finished);

        // A late check crosses several units at once and lands where a check each second would.
        Stages late = threeParts(new ArrayList<String>());
        assertTrue(late.updateCurrentStage(600));
        assertEquals(2, late.getmCurrentPlan());
        assertEquals(180, late.getTimeLeftOfCurrentExercise(660));
    }

    /** Intervals (5 min, 2 min rest), an easy part without a dailyId (3 min), an easy part (4 min). */
    private static Stages threeParts(final List<String> _finished) {
        Stages _stages = new Stages(new EngineRunStageDelegate() {
            @Override
            public void onRunFinished(String _runName) {
                _finished.add(_runName);
            }
        });
        _stages.setmPlanDetailList(plan(
                part("9-1-1", "I", unit("间歇跑", "00:05:00", "00:04:30", 0), unit("休息", "00:02:00", "", 1)),
                part(" ", "E", unit("轻松跑", "00:03:00", "00:06:00", 0)),
                part("9-1-3", "E", unit("轻松跑", "00:04:00", "00:06:00", 0))));
        return _stages;
    }

    @Test
    public void beatPlaysOnlyWhileRunningAndNotRestingWalkingSpeakingOnACallOrSwitchedOff() throws Exception {
        StepRhythm rhythm = new StepRhythm(RuntimeEnvironment.getApplication(), R.raw.step_frequency_170_wav);
        ShadowSoundPool pool = shadowOf((SoundPool) field(rhythm, "mSoundPool"));
        rhythm.setmRunning(true);
        assertTrue(plays(pool));

        rhythm.setRest(true);
        assertFalse(plays(pool));
        rhythm.setRest(false);
        assertTrue(plays(pool));

        rhythm.setmWalking(true);
        assertFalse(plays(pool));
        rhythm.setmWalking(false);
        rhythm.setmSpeaking(true);
        assertFalse(plays(pool));
        rhythm.setmSpeaking(false);
        rhythm.setmPhoneIdel(false);
        assertFalse(plays(pool));
        rhythm.setmPhoneIdel(true);
        assertTrue(plays(pool));

        rhythm.setEnabled(false);
        assertFalse(plays(pool));
        rhythm.setEnabled(true);
        rhythm.setmRunning(false);
        assertFalse(plays(pool));
    }

    /** Lets the pool finish loading the beat: true if it is then played. */
    private static boolean plays(ShadowSoundPool _pool) {
        int _before = _pool.getResourcePlaybacks(R.raw.step_frequency_170_wav).size();
        _pool.notifyResourceLoaded(R.raw.step_frequency_170_wav, true);
        return _pool.getResourcePlaybacks(R.raw.step_frequency_170_wav).size() > _before;
    }

    /** A GPS fix this many 10 m steps north of the start, at this accuracy and second. */
    private static TrackModel fix(double _steps, float _accuracy, int _second) {
        Location _location = new Location(LocationManager.GPS_PROVIDER);
        _location.setLatitude(LAT + _steps * 0.00009);
        _location.setLongitude(LNG);
        _location.setAccuracy(_accuracy);
        _location.setTime(1000000L + _second * 1000L);
        return new TrackModel(_location);
    }

    private static double metres(double _fromSteps, double _toSteps) {
        return AMapUtils.calculateLineDistance(new LatLng(LAT + _fromSteps * 0.00009, LNG),
                new LatLng(LAT + _toSteps * 0.00009, LNG));
    }

    private static PlanDetailList plan(PlanDetailList.DailyPlan... _parts) {
        PlanDetailList _plan = new PlanDetailList();
        _plan.dailyPlanList = new ArrayList<PlanDetailList.DailyPlan>(Arrays.asList(_parts));
        return _plan;
    }

    private static PlanDetailList.DailyPlan part(String _dailyId, String _runType, PlanDetailList.Exercise... _units) {
        PlanDetailList.DailyPlan _part = new PlanDetailList.DailyPlan();
        _part.dailyId = _dailyId;
        _part.runType = _runType;
        _part.unitPlanList = new ArrayList<PlanDetailList.Exercise>(Arrays.asList(_units));
        return _part;
    }

    private static PlanDetailList.Exercise unit(String _name, String _time, String _pace, int _rest) {
        PlanDetailList.Exercise _unit = new PlanDetailList.Exercise();
        _unit.name = _name;
        _unit.time = _time;
        _unit.paceReq = _pace;
        _unit.isRest = _rest;
        return _unit;
    }

    private static Object field(Object _owner, String _name) throws Exception {
        Field _field = _owner.getClass().getDeclaredField(_name);
        _field.setAccessible(true);
        return _field.get(_owner);
    }

    /** The run's stage tracker, with the step the run takes after saving a finished part. */
    private static class Stages extends EngineRunStages<EngineRunStageDelegate> {
        Stages(EngineRunStageDelegate _delegate) {
            super((Context) RuntimeEnvironment.getApplication(), _delegate);
        }

        void saved() {
            setPlanRecordUploaded();
        }
    }
}
