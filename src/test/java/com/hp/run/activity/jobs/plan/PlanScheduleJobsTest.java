/*
 * Exercises the running plan's pages against the stub server: today's training, the bottom button,
 * the my-plan overview, the class and teaching web pages, reordering the week and quitting. Most
 * tests sign in, create an 8-week 5 km plan on the server with startPlan, open ActivityPlanDetail
 * with planEnabled and wait with awaitDays for the day list. The bottom-button tests instead put a
 * hand-built one-day plan into the page's engine through reflection and redraw it. That way each
 * kind of day can be checked without a matching server plan. Sign-in, waits and web-page checks
 * come from PlanChoiceJobsTest.
 */
package com.hp.run.activity.jobs.plan;

import static com.hp.run.activity.jobs.plan.PlanChoiceJobsTest.WAIT;
import static com.hp.run.activity.jobs.plan.PlanChoiceJobsTest.assertWebPage;
import static com.hp.run.activity.jobs.plan.PlanChoiceJobsTest.awaitText;
import static com.hp.run.activity.jobs.plan.PlanChoiceJobsTest.signIn;
import static com.hp.run.activity.jobs.plan.PlanChoiceJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityActionList;
import com.hp.run.activity.activity.pages.ActivityAdjustPlan;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.activity.pages.ActivityPlanDetail;
import com.hp.run.activity.activity.pages.ActivityPlanInfo;
import com.hp.run.activity.activity.pages.ActivityRunPlan;
import com.hp.run.activity.activity.pages.ActivitySelectPlan;
import com.hp.run.activity.activity.pages.ActivityWeb;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3.TrainPlanListBean;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.engine.activities.EnginePlanDetail;
import com.hp.run.activity.model.ModelPlanBrief;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The running plan's screen (today's training, my plan, class pages, reordering the
 * week, quitting), against the stub server.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = PlanChoiceJobsTest.PHONE)
public class PlanScheduleJobsTest {

    /** With a plan running, the main run button opens today's plan. */
    @Test
    public void mainRunButtonOpensTodaysPlan() throws Exception {
        String ticket = signIn();
        // The plan must exist on the server before the home loads, so the home lists it and the
        // run button routes to the plan.
        startPlan(ticket);
        ActivityMain main = Hosted.launch(ActivityMain.class, new Intent());
        final ListView home = (ListView) main.findViewById(R.id.fragment_exercise_content_list);
        // Waits for rows beyond the header and for the plan's name, so the home has loaded the
        // running plan before the button is pressed.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return home.getCount() > home.getHeaderViewsCount()
                        && Hosted.visibleTexts(home).contains("5公里计划");
            }
        }, WAIT));

        main.findViewById(R.id.activity_main_controller_button_run).performClick();
        Intent next = Hosted.nextStarted();
        assertEquals(ActivityPlanDetail.class.getName(), next.getComponent().getClassName());
        // The main run button opens the plan screen with planEnabled true; the other tests open it
        // the same way through planEnabled().
        assertTrue(next.getBooleanExtra("planEnabled", false));
        ActivityPlanDetail plan = (ActivityPlanDetail) Hosted.follow(next);
        ExpandableListView days = awaitDays(plan);

        awaitText(plan, R.id.view_plan_info_type, "5公里计划");
        // A new plan reads week 1 of 8 with nothing done and no training yet, in week 1 of a
        // 3-week first stage.
        assertEquals("1", text(plan, R.id.view_plan_info_week_index));
        assertEquals("8", text(plan, R.id.view_plan_info_week_count));
        assertEquals("0", text(plan, R.id.view_plan_info_completion));
        assertEquals("未训练", text(plan, R.id.view_plan_info_training_status));
        assertEquals("基础期", text(plan, R.id.view_plan_stage_name));
        assertEquals("1", text(plan, R.id.view_plan_stage_week_index));
        assertEquals("3", text(plan, R.id.view_plan_stage_week_count));
        // 56 day rows: 8 weeks times 7 days.
        assertEquals(56, days.getExpandableListAdapter().getGroupCount());

        // The first 5 km stage has run, strength and rest days; runs and strength start, rest rests.
        int kind = ((TrainPlanListBean) days.getExpandableListAdapter().getGroup(0)).getDailyPlanTitle().getTrainType();
        // Today's kind depends on the schedule the server makes, so both branches are kept; a rest
        // day only repeats the rest label as a toast and starts nothing.
        if (kind == -1) {
            assertEquals(plan.getString(R.string.activity_plan_rest_button), label(plan));
            plan.findViewById(R.id.activity_plan_start_bottom_button).performClick();
            Hosted.settle(300);
            assertEquals(plan.getString(R.string.activity_plan_rest_button), ShadowToast.getTextOfLatestToast());
            assertNull(Hosted.nextStarted());
        } else {
            assertEquals("开始训练", label(plan));
            plan.findViewById(R.id.activity_plan_start_bottom_button).performClick();
            Intent training = awaitStarted();
            // Kind 0 opens the run page; any other training kind reaching here opens the strength
            // course's action list.
            assertEquals(kind == 0 ? ActivityRunPlan.class.getName() : ActivityActionList.class.getName(),
                    training.getComponent().getClassName());
        }
    }

    /** Rule: the bottom button's label for each kind of day and how far today is done. */
    @Test
    public void bottomButtonLabelFollowsTodaysKind() throws Exception {
        // The records saved below are stored under user 9, so the page's user must have that id.
        User.getSharedInstance().setUserId(9L);
        // No load is awaited; each labelFor call replaces the page's plan directly.
        ActivityPlanDetail plan = Hosted.launch(ActivityPlanDetail.class, planEnabled());
        Hosted.settle(300);

        // Run days (0) and strength days (1) both read as a start, 2 and 3 have their own labels,
        // and -1 shows the rest label.
        assertEquals("开始训练", labelFor(plan, today(21, 0, "21-1-1")));
        assertEquals("开始训练", labelFor(plan, today(21, 1, "21-1-1")));
        assertEquals(plan.getString(R.string.activity_plan_rest_button), labelFor(plan, today(21, -1)));
        assertEquals("赛前调整", labelFor(plan, today(21, 2, "21-1-1")));
        assertEquals("比赛注意事项", labelFor(plan, today(21, 3, "21-1-1")));

        long now = System.currentTimeMillis();
        // One of today's two runs done: continue.
        DbManager.saveRunRecord(9L, 1, 22, 0, "22-1-1", now, "00:30:00", 5.0, "E", "轻松跑", "", "");
        // Plan 22's today has two dailyIds and only 22-1-1 has a record, so today is only partly
        // done.
        assertEquals("继续训练", labelFor(plan, today(22, 0, "22-1-1", "22-1-2")));
        // Today's strength course done: finished for today.
        DbManager.saveRecordForPlanExercise(1, 0, "体能训练", now + 1, 1, 23, "23-1-1", 0, 0);
        // Each case uses its own plan id, so records saved for one case do not count in another.
        assertEquals(plan.getString(R.string.activity_plan_end_bottom_button), labelFor(plan, today(23, 1, "23-1-1")));
    }

    /** Rule: the bottom button starts today's run or strength course, or opens the race pages. */
    @Test
    public void bottomButtonStartsTodaysTraining() throws Exception {
        signIn();
        // The kanban data must be stored locally after sign-in; it is checked before the page
        // relies on it.
        assertNotNull(DaoManager.loadKanban());
        ActivityPlanDetail plan = Hosted.launch(ActivityPlanDetail.class, planEnabled());
        Hosted.settle(300);
        View button = plan.findViewById(R.id.activity_plan_start_bottom_button);

        // Called for its effect: it puts a run day into the page, and the label itself is not
        // needed.
        labelFor(plan, today(31, 0, "31-1-1"));
        button.performClick();
        Intent run = awaitStarted();
        assertEquals(ActivityRunPlan.class.getName(), run.getComponent().getClassName());
        // The run page gets the plan id and the day's detail list.
        assertEquals(31, run.getIntExtra("planId", 0));
        assertNotNull(run.getSerializableExtra("planDetailList"));

        // Kinds 2 and 3 both open the introduction URL that today() builds from the dailyId.
        for (int kind = 2; kind <= 3; kind++) {
            labelFor(plan, today(31, kind, "31-1-1"));
            button.performClick();
            assertWebPage(awaitStarted(), "https://www.sample-host.example/appH5/intro/31-1-1.html");
        }

        // The strength course opens its action list, and this page closes.
        labelFor(plan, today(31, 1, "31-1-1"));
        // The strength course also closes the plan screen, so it is the last press on this page.
        button.performClick();
        Intent course = awaitStarted();
        assertEquals(ActivityActionList.class.getName(), course.getComponent().getClassName());
        assertEquals(31, course.getIntExtra("planId", 0));
        assertEquals("31-1-1", course.getStringExtra("dailyId"));
        assertTrue(plan.isFinishing());
    }

    /** The plan screen's detail button shows the running plan's overview. */
    @Test
    public void detailButtonShowsMyPlan() throws Exception {
        String ticket = signIn();
        ModelPlanDetailListV3 served = startPlan(ticket);
        // One training of the plan done (a run submitted for its first training day).
        TrainPlanListBean trainingDay = firstTrainingDay(served);
        // Uploads a run for the first run day's first dailyId, so the overview shows a recent
        // training and a non-zero completion.
        ServerAccessManager.uploadRunRecord(ticket, 1, served.getPlanId(), 100,
                trainingDay.getDailyTrainDetails().get(0).getDailyId(), String.valueOf(System.currentTimeMillis()),
                "00:30:00", "5.0", "E", "轻松跑", "", "");

        ActivityPlanDetail plan = Hosted.launch(ActivityPlanDetail.class, planEnabled());
        awaitDays(plan);
        awaitText(plan, R.id.view_plan_info_type, "5公里计划");
        plan.findViewById(R.id.view_plan_info_button_detail).performClick();
        Intent next = Hosted.nextStarted();
        assertEquals(ActivityPlanInfo.class.getName(), next.getComponent().getClassName());
        // Function mode 1 is the overview mode; the preview reached from the catalogue is opened
        // without this extra and shows its start button.
        assertEquals(1, next.getIntExtra(Constants.BundleKey.ActivityPlanInfo.kIntFunctionMode, 0));

        ActivityPlanInfo mine = (ActivityPlanInfo) Hosted.follow(next);
        // The server's copy of the plan gives the total days and target the page should show.
        PlanModel held = ServerAccessManager.checkPlan(ticket);
        awaitText(mine, R.id.view_plan_info_training_status, "刚刚练过");
        assertEquals(View.GONE, mine.findViewById(R.id.activity_plan_info_bottom_button).getVisibility());
        assertEquals("5公里计划", text(mine, R.id.view_plan_info_type));
        assertEquals("8", text(mine, R.id.view_plan_info_week_count));
        assertEquals("1", text(mine, R.id.view_plan_info_week_index));
        // Completion is expected as 100 divided by the plan's total days, rounded: with 56 days,
        // 100 / 56 is about 1.79 and shows as 2.
        assertEquals(String.valueOf(Math.round(100f / held.getTotalDays())), text(mine, R.id.view_plan_info_completion));
        assertTrue(text(mine, R.id.view_plan_info_train_target).endsWith(String.valueOf(held.getTarget())));
        ExpandableListView stages = (ExpandableListView) mine.findViewById(R.id.activity_plan_info_list);
        assertEquals(4, stages.getExpandableListAdapter().getGroupCount());
    }

    /** The stage's class button and a day's gallery item open their pages full screen. */
    @Test
    public void classAndTeachingPagesOpenFullScreen() throws Exception {
        String ticket = signIn();
        ModelPlanDetailListV3 served = startPlan(ticket);
        ActivityPlanDetail plan = Hosted.launch(ActivityPlanDetail.class, planEnabled());
        ExpandableListView days = awaitDays(plan);

        // The current stage's class button links the stub's class page.
        plan.findViewById(R.id.view_plan_stage_class_button).performClick();
        Intent classPage = Hosted.nextStarted();
        assertWebPage(classPage, "https://www.sample-host.example/appH5/class/5.html");
        // Following the link checks the web page too: its navigation bar is hidden and the WebView
        // really loaded the URL.
        ActivityWeb web = (ActivityWeb) Hosted.follow(classPage);
        assertEquals(View.GONE, web.findViewById(R.id.activity_web_navigation).getVisibility());
        WebView page = (WebView) web.findViewById(R.id.activity_web_wv);
        assertEquals("https://www.sample-host.example/appH5/class/5.html", shadowOf(page).getLastLoadedUrl());

        // A training day's gallery: its first item is the warm-up, with its teaching page.
        int day = served.getTrainPlanList().indexOf(firstTrainingDay(served));
        days.expandGroup(day);
        // Selecting the group scrolls it into view, so its gallery row is laid out and can be
        // found among the list's children.
        days.setSelectedGroup(day);
        final ViewGroup gallery = awaitGallery(days);
        gallery.getChildAt(0).performClick();
        // The first gallery item opens the plan's warm-up teaching page.
        assertWebPage(Hosted.nextStarted(), served.getTrainDetailBase().getWarmupIntroduceUrl());
    }

    /** The remaining days of this week, reordered by dragging, are posted and shown in the new order. */
    @Test
    public void reorderingThisWeekIsPostedAndTheScheduleReloads() throws Exception {
        // The default zone is swapped for the whole test and restored in finally, so later tests
        // see the machine's zone again.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(zoneWhereTodayIsNotSunday());
        try {
            String ticket = signIn();
            startPlan(ticket);
            ActivityPlanDetail plan = Hosted.launch(ActivityPlanDetail.class, planEnabled());
            final ExpandableListView days = awaitDays(plan);

            // The middle of the navigation bar opens the reorder page.
            plan.findViewById(R.id.navi_layout_middle).performClick();
            Intent adjustIntent = Hosted.nextStarted();
            assertEquals(ActivityAdjustPlan.class.getName(), adjustIntent.getComponent().getClassName());
            ActivityAdjustPlan adjust = (ActivityAdjustPlan) Hosted.follow(adjustIntent);
            RecyclerView rows = awaitRows(adjust);
            List<String> before = titles(rows);
            // Today up to Sunday can move.
            int movable = 7 - weekIndexOfToday();
            assertEquals(movable, before.size());

            // Today's training is dragged to the week's last day.
            drag(rows, 0, movable - 1);
            // Moving the first row to the end turns [A, B, C, D, E] into [B, C, D, E, A].
            final List<String> expected = new ArrayList<String>(before.subList(1, movable));
            expected.add(before.get(0));
            assertEquals(expected, titles(rows));

            // Confirming a changed order posts it; the page then finishes with result 20006.
            adjust.findViewById(R.id.activity_adjust_plan_bottom_button).performClick();
            assertTrue(Hosted.await(Hosted.finishing(adjust), WAIT));
            assertEquals(20006, shadowOf(adjust).getResultCode());
            // The reorder page's result is handed back to the plan screen the way onActivityResult
            // would receive it, after which the schedule shows the new order.
            shadowOf(plan).receiveResult(adjustIntent, 20006, null);
            assertTrue(Hosted.await(new Callable<Boolean>() {
                public Boolean call() {
                    // Only as many days as were moved are compared, counted from the first group.
                    return groupTitles(days, expected.size()).equals(expected);
                }
            }, WAIT));
        } finally {
            // Restored even when an assert fails, so the swapped zone does not leak into other
            // tests.
            TimeZone.setDefault(zone);
        }
    }

    /** Rules: which days can move, and an unchanged order posts nothing. */
    @Test
    public void movableDaysOfTheWeek() throws Exception {
        // Sign-in gives the reorder page a user; the plans it is handed come straight from
        // adjustIntent.
        signIn();
        // From Wednesday: Wednesday to Sunday move, the next Monday does not.
        ActivityAdjustPlan adjust = Hosted.launch(ActivityAdjustPlan.class, adjustIntent(41, 0, 2, 3, 4, 5, 6, 0, 1));
        // Only the weekdays from today up to Sunday (6) are rows; the trailing Monday and Tuesday
        // are left out.
        assertEquals(titlesOf(2, 3, 4, 5, 6), titles(awaitRows(adjust)));
        // Unchanged: the page closes at once, without posting (a post for this plan would be refused).
        adjust.findViewById(R.id.activity_adjust_plan_bottom_button).performClick();
        assertTrue(adjust.isFinishing());
        Hosted.settle(500);
        // Settling first lets any request finish, so a RESULT_CANCELED result and no toast mean
        // nothing was sent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adjust).getResultCode());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Today all done (sugg 20): today stays, Thursday to Sunday move.
        adjust = Hosted.launch(ActivityAdjustPlan.class, adjustIntent(41, 20, 2, 3, 4, 5, 6, 0));
        // Only the four days after today are rows, Thursday to Sunday.
        assertEquals(titlesOf(3, 4, 5, 6), titles(awaitRows(adjust)));

        // Today partly done (a run recorded today): the same.
        DbManager.saveRunRecord(User.getSharedInstance().getUserId(), 1, 42, 0, "42-1-1", System.currentTimeMillis(),
                "00:30:00", 5.0, "E", "轻松跑", "", "");
        adjust = Hosted.launch(ActivityAdjustPlan.class, adjustIntent(42, 0, 2, 3, 4, 5, 6, 0));
        assertEquals(titlesOf(3, 4, 5, 6), titles(awaitRows(adjust)));

        // Sunday: only today is left this week, alone; done already, nothing is left.
        adjust = Hosted.launch(ActivityAdjustPlan.class, adjustIntent(41, 0, 6, 0, 1));
        assertEquals(titlesOf(6), titles(awaitRows(adjust)));
        adjust = Hosted.launch(ActivityAdjustPlan.class, adjustIntent(41, 20, 6, 0, 1));
        // With nothing left to move, the row area is hidden and the no-days text is shown instead.
        assertEquals(View.GONE, adjust.findViewById(R.id.activity_adjust_plan_linear_layout).getVisibility());
        assertEquals(adjust.getString(R.string.activity_adjust_plan_no_text_view),
                text(adjust, R.id.activity_adjust_plan_text_view));
    }

    /** More, quit, confirm: the server ends the plan, its cached file goes, the home shows no plan. */
    @Test
    public void quittingThePlanEndsItEverywhere() throws Exception {
        String ticket = signIn();
        startPlan(ticket);
        ActivityPlanDetail plan = Hosted.launch(ActivityPlanDetail.class, planEnabled());
        awaitDays(plan);
        awaitText(plan, R.id.view_plan_info_type, "5公里计划");
        assertNotNull(DaoManager.loadLocalPlan());

        // The right of the navigation bar opens the More popup window, fetched below as the
        // application's latest popup.
        plan.findViewById(R.id.navi_layout_right).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.exercise_plan_more_quit).performClick();
        // The quit item opens a confirmation dialog; its content is checked, then its confirm
        // button is found by its text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Hosted.visibleTexts(confirm.getWindow().getDecorView())
                .contains(plan.getString(R.string.activity_plan_detail_quit_dialog_content)));
        String sure = plan.getString(R.string.activity_plan_detail_quit_dialog_sure);
        findText(confirm.getWindow().getDecorView(), sure).performClick();

        // Confirming ends the plan; the page finishes with result 20001 and shows the quit toast.
        assertTrue(Hosted.await(Hosted.finishing(plan), WAIT));
        assertEquals(20001, shadowOf(plan).getResultCode());
        assertEquals(plan.getString(R.string.activity_quit_plan_toast), ShadowToast.getTextOfLatestToast());
        // The locally cached plan is gone and the server reports no enabled plan.
        assertNull(DaoManager.loadLocalPlan());
        assertFalse(ServerAccessManager.checkPlan(ticket).isPlanEnabled());

        // A newly launched home, loaded after the quit, offers to customise a plan, and its run
        // button now opens the catalogue.
        ActivityMain main = Hosted.launch(ActivityMain.class, new Intent());
        final ListView home = (ListView) main.findViewById(R.id.fragment_exercise_content_list);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return home.getCount() > home.getHeaderViewsCount();
            }
        }, WAIT));
        assertTrue(Hosted.visibleTexts(home).toString(), Hosted.visibleTexts(home).contains("定制跑步计划"));
        main.findViewById(R.id.activity_main_controller_button_run).performClick();
        assertEquals(ActivitySelectPlan.class.getName(), Hosted.nextStarted().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** An 8-week 5 km plan from today, as the plan screen asks the server for it. */
    private static ModelPlanDetailListV3 startPlan(String ticket) {
        // errcode 0 shows the stub created the plan; the returned list serves the tests as the
        // expected schedule.
        ModelPlanDetailListV3 served = ServerAccessManager.getPlanDetailListV3(ticket, null, 0, 5, 8);
        assertEquals(0, served.getErrcode());
        return served;
    }

    /**
     * The extra the plan screen is opened with when a plan is running, as the main run button
     * sends it.
     */
    private static Intent planEnabled() {
        Intent intent = new Intent();
        intent.putExtra("planEnabled", true);
        return intent;
    }

    /**
     * Waits until the day list has an adapter with at least one group and returns the list.
     */
    private static ExpandableListView awaitDays(Activity plan) {
        final ExpandableListView days = (ExpandableListView) plan.findViewById(R.id.activity_plan_start_content_list);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() > 0;
            }
        }, WAIT));
        return days;
    }

    /**
     * Returns the first day whose train type is 0, the run kind; fails the test if the plan has no
     * such day.
     */
    private static TrainPlanListBean firstTrainingDay(ModelPlanDetailListV3 served) {
        for (TrainPlanListBean day : served.getTrainPlanList()) {
            if (day.getDailyPlanTitle().getTrainType() == 0) {
                return day;
            }
        }
        throw new AssertionError("no run day");
    }

    /** Shows a plan whose first day is today, of the given kind and trainings, and returns the bottom button's label. */
    private static String labelFor(ActivityPlanDetail plan, ModelPlanDetailListV3 today) throws Exception {
        // Reaches the private mEngine field by name, so a rename there makes this throw
        // NoSuchFieldException.
        Field engine = ActivityPlanDetail.class.getDeclaredField("mEngine");
        engine.setAccessible(true);
        ((EnginePlanDetail<?>) engine.get(plan)).setmP3(today);
        plan.onLoadSuccess();
        return label(plan);
    }

    private static String label(Activity plan) {
        // The bottom button's label is in its view_bottom_button_title text view.
        return text(plan, R.id.view_bottom_button_title);
    }

    /** A plan list as the server sends it: today of the given train type, with one training per dailyId. */
    private static ModelPlanDetailListV3 today(int planId, int trainType, String... dailyIds) {
        // The day's title is built as JSON, so Gson fills the model from it as from a server
        // reply.
        JsonObject title = new JsonObject();
        title.addProperty("weekIndex", 0);
        title.addProperty("dayIndex", 1);
        // The day is dated today in the default zone, in yyyyMMdd form, which makes it today's
        // entry on the page.
        title.addProperty("erveryDaytime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        title.addProperty("dayTrainTtile", "训练");
        title.addProperty("trainTime", 30);
        title.addProperty("sugg", 0);
        title.addProperty("trainType", trainType);
        JsonArray details = new JsonArray();
        // One detail per dailyId, each with a single easy-run unit and an introduction URL built
        // from the dailyId, which the race-kind tests expect.
        for (String dailyId : dailyIds) {
            JsonObject unit = new JsonObject();
            unit.addProperty("name", "轻松跑");
            unit.addProperty("time", "00:30:00");
            unit.addProperty("paceReq", "06:00");
            JsonArray units = new JsonArray();
            units.add(unit);
            JsonObject detail = new JsonObject();
            detail.addProperty("dailyId", dailyId);
            detail.addProperty("runType", "E");
            detail.addProperty("trainTitle", "轻松跑");
            detail.addProperty("frequency", 1);
            detail.addProperty("runTypeIntroduceUrl", "https://www.sample-host.example/appH5/intro/" + dailyId + ".html");
            detail.add("unitPlanList", units);
            details.add(detail);
        }
        JsonObject day = new JsonObject();
        day.add("dailyPlanTitle", title);
        day.add("dailyTrainDetails", details);
        JsonArray list = new JsonArray();
        list.add(day);
        JsonObject plan = new JsonObject();
        plan.addProperty("errcode", 0);
        plan.addProperty("planId", planId);
        plan.add("trainDetailBase", new JsonObject());
        plan.add("trainPlanList", list);
        // Parsed with the Gson instance that ServerAccessManager provides, not a new one.
        return ServerAccessManager.getsGson().fromJson(plan, ModelPlanDetailListV3.class);
    }

    /** What the plan screen hands the reorder page: the days from today with their weekdays (0 Monday). */
    private static Intent adjustIntent(int planId, int todaySugg, int... weekIndexes) {
        // Each day's title is made from its weekday, so the rows shown reveal which weekdays the
        // page kept.
        ArrayList<ModelPlanBrief> days = new ArrayList<ModelPlanBrief>();
        for (int i = 0; i < weekIndexes.length; i++) {
            ModelPlanBrief day = new ModelPlanBrief();
            // Only today gets todaySugg; every later day keeps 0.
            day.setSugg(i == 0 ? todaySugg : 0);
            day.setDayIndex(i + 1);
            day.setTrainTime(30);
            day.setWeekIndex(weekIndexes[i]);
            day.setErveryDaytime("2027010" + (i + 1));
            day.setDayTrainTitle("训练" + weekIndexes[i]);
            days.add(day);
        }
        Intent intent = new Intent();
        intent.putExtra("planToBeAdjustedId", planId);
        intent.putParcelableArrayListExtra("planToBeAdjusted", days);
        return intent;
    }

    /**
     * The titles adjustIntent gives these weekdays, in the same order.
     */
    private static List<String> titlesOf(int... weekIndexes) {
        List<String> titles = new ArrayList<String>();
        for (int weekIndex : weekIndexes) {
            titles.add("训练" + weekIndex);
        }
        return titles;
    }

    /**
     * Waits until every adapter item has a child view, so titles can find each row's view holder;
     * all rows must fit on screen.
     */
    private static RecyclerView awaitRows(Activity adjust) {
        final RecyclerView rows = (RecyclerView) adjust.findViewById(R.id.activity_adjust_plan_right);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount();
            }
        }, WAIT));
        return rows;
    }

    /** The trainings the reorder page shows, top to bottom. */
    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Never null here, since awaitRows has waited for every row to be laid out.
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) row.itemView.findViewById(R.id.cell_adjust_plan_title_text)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads up to count group titles, fewer if the list is shorter, building each header with
     * getGroupView.
     */
    private static List<String> groupTitles(ExpandableListView days, int count) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < count && i < days.getExpandableListAdapter().getGroupCount(); i++) {
            View group = days.getExpandableListAdapter().getGroupView(i, false, null, days);
            titles.add(((TextView) group.findViewById(R.id.cell_plan_detail_name)).getText().toString());
        }
        return titles;
    }

    /** A long press on one row, then a drag of it over the rows below, one row at a time, and a release. */
    private static void drag(RecyclerView rows, int from, int to) {
        View row = rows.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // All events share one down time, as the events of a single gesture do.
        long downTime = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper a second after the down lets the long press fire and start the
        // drag before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Past the last row's middle by a quarter, so the dragged row's bottom passes the last row's.
        for (int i = from; i <= to; i++) {
            // Four quarter-row steps per row passed and one for the last row: from 0 to 4 that is
            // 4 × 4 + 1 = 17 steps, moving 4.25 rows.
            for (int step = 1; step <= (i < to ? 4 : 1); step++) {
                y += row.getHeight() / 4f;
                rows.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_MOVE, x, y, 0));
                // Each step gets 50 ms so the drag handling can swap rows as the finger passes
                // them.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The final idle lets the drop settle and the adapter's order update before titles are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Searches the list's current children, since only an expanded day on screen holds a gallery;
     * the one-element array carries the found view out of the callable.
     */
    private static ViewGroup awaitGallery(final ExpandableListView days) {
        final ViewGroup[] gallery = new ViewGroup[1];
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < days.getChildCount(); i++) {
                    View found = days.getChildAt(i).findViewById(R.id.cell_plan_stage_child_gallery);
                    if (found != null && ((ViewGroup) found).getChildCount() > 0) {
                        gallery[0] = (ViewGroup) found;
                        return true;
                    }
                }
                return false;
            }
        }, WAIT));
        return gallery[0];
    }

    /** Monday 0 to Sunday 6, as the plan numbers weekdays. */
    private static int weekIndexOfToday() {
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; adding 5 and taking mod 7 maps Monday 2 to 0
        // and Sunday 1 to 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * A week's remaining days can only be reordered when today is not its Sunday. The app and the
     * stub server both take "today" in the default time zone, so the test picks one (of the whole
     * hours around the world) where it is not Sunday, as far from midnight as there is.
     */
    private static TimeZone zoneWhereTodayIsNotSunday() {
        long now = System.currentTimeMillis();
        TimeZone best = null;
        int bestDistance = -1;
        // The 27 whole-hour offsets span 26 hours of local time, so they never all share one date
        // and some zone is not on Sunday.
        for (int offset = -12; offset <= 14; offset++) {
            // Formats each offset as a zone id such as GMT-05:00 or GMT+03:00.
            TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
            Calendar local = Calendar.getInstance(zone);
            local.setTimeInMillis(now);
            int minutes = local.get(Calendar.HOUR_OF_DAY) * 60 + local.get(Calendar.MINUTE);
            // Minutes to the nearest midnight: at 22:30 the count is 1350 and min(1350, 90) = 90.
            int distance = Math.min(minutes, 24 * 60 - minutes);
            // Only a strictly larger distance replaces the best, so on ties the lower offset,
            // tried first, stays.
            if (local.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && distance > bestDistance) {
                best = zone;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static Intent awaitStarted() {
        // Used where the start can follow the click later, after the page's own work; fails if
        // nothing is started within WAIT.
        Intent started = Hosted.awaitStarted(WAIT);
        assertNotNull(started);
        return started;
    }

    /**
     * Searches depth first in child order for the first TextView whose text matches; returns null
     * when none does.
     */
    private static View findText(View root, String wanted) {
        if (root instanceof TextView && wanted.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
