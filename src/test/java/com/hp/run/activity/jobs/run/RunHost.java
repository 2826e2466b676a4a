package com.hp.run.activity.jobs.run;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityPlanDetail;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.DailyTrainDetailsBean;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean.DailyTrainDetailsBean.UnitPlanListBean;
import com.hp.run.activity.dao.model.PlanDetailList;
import com.hp.run.activity.jobs.Session;
import com.hp.run.activity.service.ServiceRun;
import com.hp.run.host.Hosted;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the plan-run jobs need around the run page: a runner signed in on the stub server with a
 * plan, the page opened the way the plan screen opens it on a run day, the run service run as the
 * system runs it, the clock, GPS fixes and phone calls.
 *
 * The test classes that use it let Robolectric instrument the app (Config instrumentedPackages), so
 * the app's System.currentTimeMillis is the device clock Robolectric keeps: set to the real time
 * here, it moves on as the main looper runs and can be moved forward to reach later units of a run.
 */
final class RunHost {

    /** A fix every 3 s, 10 m further north: 3.3 m/s, a pace of about 5 minutes per km. */
    static final double STEP_DEGREES = 0.00009;
    static final long STEP_MILLIS = 3000;

    private static ServiceController<ServiceRun> sService;
    private static int sFix;
    private static long sFixTime;

    private RunHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the device clock to now and signs a new runner in on the stub server. */
    static User signIn() throws Exception {
        stubserver.StubServer.installProxy();
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        assertNotNull("signed in", Session.signIn(Session.newPhone()));
        return User.getSharedInstance();
    }

    /**
     * No server: every request of the app and of the SDKs goes through the JVM's proxy, here a
     * loopback port nothing listens on, so it fails at once and nothing outside is contacted.
     */
    static void noServer() throws Exception {
        ServerSocket _socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String _port = String.valueOf(_socket.getLocalPort());
        _socket.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", _port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", _port);
    }

    /** Creates a plan of this type and length on the stub server, as the plan screen does for a new plan. */
    static ModelPlanDetailListV3 createPlan(int _planType, int _weeks) {
        ModelPlanDetailListV3 _plan = ServerAccessManager.getPlanDetailListV3(User.getSharedInstance().getmTicket(),
                null, 0, _planType, _weeks);
        assertTrue("plan created", _plan != null && ServerAccessManager.isResultValid(_plan.getErrcode()));
        return _plan;
    }

    /** The first day of the plan with this workout title. */
    static TrainPlanListBean day(ModelPlanDetailListV3 _plan, String _title) {
        for (TrainPlanListBean _day : _plan.getTrainPlanList()) {
            if (_title.equals(_day.getDailyPlanTitle().getDayTrainTtile())) {
                return _day;
            }
        }
        throw new AssertionError("no day " + _title);
    }

    /**
     * The day's run as the plan screen's engine hands it to the page (EnginePlanDetail
     * getPlanDetailOfToday, which does so for today only): one part per dailyId, its units
     * repeated "frequency" times.
     */
    static PlanDetailList runOf(TrainPlanListBean _day) {
        PlanDetailList _list = new PlanDetailList();
        _list.dailyPlanList = new ArrayList<PlanDetailList.DailyPlan>();
        for (DailyTrainDetailsBean _part : _day.getDailyTrainDetails()) {
            PlanDetailList.DailyPlan _dailyPlan = new PlanDetailList.DailyPlan();
            _dailyPlan.dailyId = _part.getDailyId();
            _dailyPlan.runType = _part.getRunType();
            _dailyPlan.runTypeBgImg = _part.getRunTypeBgImg();
            _dailyPlan.unitPlanList = new ArrayList<PlanDetailList.Exercise>();
            for (int i = 0; i < Math.max(1, _part.getFrequency()); i++) {
                for (UnitPlanListBean _unit : _part.getUnitPlanList()) {
                    PlanDetailList.Exercise _exercise = new PlanDetailList.Exercise();
                    _exercise.walk = _unit.getWalk();
                    _exercise.isRest = _unit.getIsRest();
                    _exercise.name = _unit.getName();
                    _exercise.time = _unit.getTime();
                    _exercise.paceReq = _unit.getPaceReq();
                    _exercise.freqReq = _unit.getFreqReq();
                    _exercise.remark = _unit.getRemark();
                    _dailyPlan.unitPlanList.add(_exercise);
                }
            }
            _list.dailyPlanList.add(_dailyPlan);
        }
        return _list;
    }

    /** Opens the plan screen of the runner's current plan, as the home screen's plan card does. */
    static ActivityPlanDetail openPlanScreen() {
        Bundle _bundle = new Bundle();
        _bundle.putBoolean("planEnabled", true);
        final ActivityPlanDetail _planScreen = Hosted.launch(ActivityPlanDetail.class,
                new Intent(app(), ActivityPlanDetail.class).putExtras(_bundle));
        assertTrue("plan screen loaded", Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ExpandableListView) _planScreen.findViewById(R.id.activity_plan_start_content_list))
                        .getExpandableListAdapter() != null;
            }
        }, 20000));
        Hosted.settle(1000);
        return _planScreen;
    }

    /**
     * The plan screen's bottom button on a run day: its engine hands the day's run to the screen,
     * which starts the run page for result 10007; the page is opened with the run service hosted.
     */
    static ActivityRunPlan openRunPage(ActivityPlanDetail _planScreen, ModelPlanDetailListV3 _plan, String _dayTitle)
            throws Exception {
        _planScreen.onPlanDetailListLoad(runOf(day(_plan, _dayTitle)), _plan.getPlanId());
        Intent _intent = shadowOf(_planScreen).getNextStartedActivity();
        assertNotNull("run page started", _intent);
        return openRunPage(_intent);
    }

    /** Opens the run page for this intent, its service created, started and bound as the system would. */
    static ActivityRunPlan openRunPage(Intent _intent) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        sService = Robolectric.buildService(ServiceRun.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ServiceRun.class),
                sService.get().onBind(new Intent(app(), ServiceRun.class)));
        ActivityRunPlan _page = Hosted.launch(ActivityRunPlan.class, _intent);
        Intent _started = shadowOf(app()).getNextStartedService();
        assertNotNull("run service started", _started);
        sService.withIntent(_started).startCommand(0, 1);
        Hosted.settle(1000);
        return _page;
    }

    static ServiceRun service() {
        return sService.get();
    }

    /** Ends the service once the page has asked the system to stop it. */
    static boolean serviceStopped() {
        Intent _stopped = shadowOf(app()).getNextStoppedService();
        if (_stopped == null) {
            return false;
        }
        sService.destroy();
        return true;
    }

    /** Switches the GPS on or off in the device's location settings. */
    static void gps(boolean _on) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, _on);
    }

    static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** One GPS fix further along a straight line, as the device's GPS reports it. */
    static void nextFix() {
        if (sFixTime == 0) {
            sFixTime = new Date().getTime();
        }
        Location _fix = new Location(LocationManager.GPS_PROVIDER);
        _fix.setLatitude(39.9087 + sFix * STEP_DEGREES);
        _fix.setLongitude(116.3975);
        _fix.setAltitude(50);
        _fix.setSpeed(3.3f);
        _fix.setAccuracy(8);
        _fix.setTime(sFixTime + sFix * STEP_MILLIS);
        _fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle _extras = new Bundle();
        _extras.putInt("satellites", 9);
        _fix.setExtras(_extras);
        shadowOf(locationManager()).simulateLocation(_fix);
        sFix++;
    }

    /** Runs on along the line, one fix a second, until the condition holds; false after 60 fixes. */
    static boolean runUntil(Callable<Boolean> _condition) throws Exception {
        for (int i = 0; i < 60; i++) {
            if (Boolean.TRUE.equals(_condition.call())) {
                return true;
            }
            nextFix();
            Hosted.settle(1000);
        }
        return Boolean.TRUE.equals(_condition.call());
    }

    /** A phone call's state as the telephony service reports it to every listener of the app. */
    static void callState(int _state) {
        TelephonyManager _app = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager _service = (TelephonyManager) service().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(_app).setCallState(_state);
        if (_service != _app) {
            shadowOf(_service).setCallState(_state);
        }
        Hosted.settle(300);
    }

    /** Moves the device clock on, running what falls due on the main looper meanwhile. */
    static void later(Duration _duration) {
        shadowOf(Looper.getMainLooper()).idleFor(_duration);
        Hosted.settle(500);
    }

    /** The next screen the app starts, once it has asked for it (engines answer on their own threads). */
    static Intent nextScreen() {
        Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        }, 20000);
        return Hosted.nextStarted();
    }

    /** Taps a view of the screen. */
    static void click(Activity _activity, int _id) {
        _activity.findViewById(_id).performClick();
        Hosted.settle(300);
    }

    /** Taps a button of the dialog on top. */
    static void answer(int _button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(_button).performClick();
        Hosted.settle(300);
    }

    static String text(Activity _activity, int _id) {
        return ((TextView) _activity.findViewById(_id)).getText().toString();
    }

    static boolean shown(Activity _activity, int _id) {
        return _activity.findViewById(_id).getVisibility() == View.VISIBLE;
    }

    /** A pace as the run page shows it: "00:07:39" → 7'39''. */
    static String shownPace(String _serverPace) {
        String[] _parts = _serverPace.split(":");
        return Integer.parseInt(_parts[1]) + "'" + _parts[2] + "''";
    }
}
