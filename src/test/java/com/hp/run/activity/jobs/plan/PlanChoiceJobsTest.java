/*
 * Drives the plan-choosing pages end to end under the HostRunner against the stub server. Each
 * test signs a fresh user in, or deliberately does not, and launches one page with Hosted.launch.
 * It then waits with Hosted.await until the page's load has filled its views, taps rows or
 * buttons, and checks the Intent the page starts next through Hosted.nextStarted. The flow runs
 * catalogue, type, length, preview and started plan. Each test feeds its page the extras the
 * previous page is shown to send, so the pages are checked one at a time. signIn, text, awaitText,
 * assertWebPage and WAIT are shared with the schedule tests.
 */
package com.hp.run.activity.jobs.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityPlanDetail;
import com.hp.run.activity.activity.pages.ActivityPlanInfo;
import com.hp.run.activity.activity.pages.ActivityRunNumber;
import com.hp.run.activity.activity.pages.ActivitySelectPlan;
import com.hp.run.activity.activity.pages.ActivitySelectPlanDuration;
import com.hp.run.activity.activity.pages.ActivitySelectPlanType;
import com.hp.run.activity.activity.pages.ActivitySelectPlanTypeNew;
import com.hp.run.activity.activity.pages.ActivityWeb;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.PlanModel;
import com.hp.run.activity.dao.model.PlanStagesModel;
import com.hp.run.activity.engine.activities.EngineLoginPhone;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing a training plan, from the catalogue through type, length and
 * preview to the generated schedule, against the stub server.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = PlanChoiceJobsTest.PHONE)
public class PlanChoiceJobsTest {

    /** A phone's screen, tall enough for a list below a plan's header. */
    static final String PHONE = "w360dp-h800dp";

    /**
     * Upper limit handed to every Hosted.await and Hosted.awaitStarted call here and in the
     * schedule tests; a load against the stub server that takes longer makes the surrounding
     * assertTrue fail.
     */
    static final long WAIT = 30000;

    /** The catalogue lists the server's offers; a race offer opens its preview. */
    @Test
    public void catalogueListsOffersAndOpensTheRacePlanPreview() throws Exception {
        // The catalogue loads with the user's ticket, so a user must be signed in first; without
        // one the load fails, as the signed-out test shows.
        signIn();
        ActivitySelectPlan catalogue = Hosted.launch(ActivitySelectPlan.class, new Intent());
        // awaitRows returns only once the adapter holds at least one row, so the texts below are
        // read from a filled list.
        ListView list = awaitRows(catalogue);

        // The window's texts come from Hosted.visibleTexts; the list's toString doubles as each
        // assert's failure message.
        String texts = Hosted.visibleTexts(catalogue.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("定制我的训练计划"));
        assertTrue(texts, texts.contains("5公里入门 8周"));
        // The race is 84 days ahead (at that day's midnight): 83 whole days left, in week 12.
        assertTrue(texts, texts.contains("城市半程马拉松 备赛"));
        assertTrue(texts, texts.contains("距离比赛还有83天"));
        assertTrue(texts, texts.contains("12周"));

        // Row 1 is the race offer checked above; its extras carry everything the preview needs
        // without asking the catalogue again.
        tapRow(list, 1);
        Intent next = Hosted.nextStarted();
        assertEquals(ActivityPlanInfo.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        assertEquals(2, extras.getInt("kanBanUid"));
        assertEquals(19, extras.getInt("planTypeCode"));
        assertEquals(12, extras.getInt("selectPlanDuration"));
        assertEquals("城市半马备赛计划", extras.getString("showPlanName"));
        assertEquals("http://images.example/offer_city_hm.png",
                extras.getString(Constants.BundleKey.ActivityPlanInfo.kStrPlanBg));
        // backClass names the page the preview returns to, here the catalogue itself.
        assertEquals(ActivitySelectPlan.class, extras.getSerializable("backClass"));
        // The catalogue finishes after starting the preview, so any later tap needs a newly
        // launched catalogue.
        assertTrue(catalogue.isFinishing());
    }

    /** Routing: 1 customises a plan, 3 previews a fixed plan, 0 only says it is not available. */
    @Test
    public void catalogueTapRoutesByKanbanType() throws Exception {
        signIn();
        ActivitySelectPlan catalogue = Hosted.launch(ActivitySelectPlan.class, new Intent());
        // Row 0 is a customisable offer; it skips the preview and goes to ActivityRunNumber with
        // isCustom set to 1.
        tapRow(awaitRows(catalogue), 0);
        Intent custom = Hosted.nextStarted();
        assertEquals(ActivityRunNumber.class.getName(), custom.getComponent().getClassName());
        assertEquals(1, custom.getIntExtra("isCustom", 0));
        assertEquals(1, custom.getIntExtra("kanBanUid", 0));

        // Relaunched because the previous tap finished the catalogue.
        catalogue = Hosted.launch(ActivitySelectPlan.class, new Intent());
        tapRow(awaitRows(catalogue), 2);
        Intent fixed = Hosted.nextStarted();
        assertEquals(ActivityPlanInfo.class.getName(), fixed.getComponent().getClassName());
        assertEquals(8, fixed.getIntExtra("selectPlanDuration", 0));
        assertEquals(5, fixed.getIntExtra("planTypeCode", 0));
        assertEquals("5公里入门计划", fixed.getStringExtra("showPlanName"));

        catalogue = Hosted.launch(ActivitySelectPlan.class, new Intent());
        // Row 3 is the offer the server marks as not available.
        tapRow(awaitRows(catalogue), 3);
        // Gives the click's handlers time to run, so a null from nextStarted means nothing was
        // started rather than something still pending.
        Hosted.settle(200);
        assertNull(Hosted.nextStarted());
        // Only a toast is shown, and the catalogue stays open for another choice.
        assertEquals(catalogue.getString(R.string.activity_select_plan_no_plan_type), ShadowToast.getTextOfLatestToast());
        assertFalse(catalogue.isFinishing());
    }

    /** Error path: a refused load (the ticket has expired) says so, and a tap on it loads again. */
    @Test
    public void catalogueLoadFailureOffersRetry() throws Exception {
        // launchRefused returns after the failure prompt is shown and with a good ticket restored,
        // so the retry below can succeed.
        ActivitySelectPlan catalogue = launchRefused(ActivitySelectPlan.class);
        ListView list = (ListView) catalogue.findViewById(R.id.activity_select_plan_list_view);
        // After a failed load no adapter is set, so the list shows nothing at all.
        assertNull(list.getAdapter());

        // A click on the loading view's root starts the load again.
        catalogue.findViewById(R.id.loading_view_root_layout).performClick();
        awaitRows(catalogue);
        // Once rows arrive the loading view is hidden.
        assertEquals(View.GONE, catalogue.findViewById(R.id.activity_select_plan_loading_view).getVisibility());
    }

    /** Signed out: with no ticket the catalogue says the load failed, so the retry is offered. */
    @Test
    public void catalogueWithoutTicketSaysTheLoadFailed() throws Exception {
        // Only the proxy is installed and no user signs in, so the load has no ticket to send.
        stubserver.StubServer.installProxy();
        awaitLoadFailed(Hosted.launch(ActivitySelectPlan.class, new Intent()));
    }

    /** Three level pages, opening on the advised level; the picked type goes on to the length. */
    @Test
    public void planTypeOpensOnTheAdvisedLevelAndCarriesThePick() throws Exception {
        String ticket = signIn();
        // 5 km in 25 minutes: running index 38, which the server advises level 2 for.
        ServerAccessManager.uploadPaoliIndex(ticket, 5000f, "00:25:00", 0, 0);

        // The extras the catalogue sends for a customisable offer, as in the routing test's row 0,
        // plus the page to go back to.
        Intent intent = new Intent();
        intent.putExtra("kanBanUid", 1);
        intent.putExtra("isCustom", 1);
        intent.putExtra("backClass", ActivitySelectPlan.class);
        ActivitySelectPlanTypeNew types = Hosted.launch(ActivitySelectPlanTypeNew.class, intent);
        final ViewPager pager = (ViewPager) types.findViewById(R.id.activity_plan_type_selection_view_pager);
        // Waits for all three pages to be attached and laid out; until the pager has a width the
        // page transformer has not set the scales and alphas checked below.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getChildCount() == 3 && pager.getWidth() > 0;
            }
        }, WAIT));
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is the advised level, so the pager opens on the middle page rather than the
        // first.
        assertEquals(1, pager.getCurrentItem());
        // The zoom-out transformer: the current page full size, its neighbours smaller and fainter.
        ViewGroup page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll position is the one on screen;
            // every other attached child is a neighbour.
            if (child.getLeft() == pager.getScrollX()) {
                page = (ViewGroup) child;
                assertEquals(1f, child.getScaleX(), 0.001f);
                assertEquals(1f, child.getAlpha(), 0.001f);
            } else {
                assertEquals(0.85f, child.getScaleX(), 0.001f);
                assertEquals(0.5f, child.getAlpha(), 0.001f);
            }
        }
        assertTrue(Hosted.visibleTexts(page).toString(), Hosted.visibleTexts(page).contains("进阶"));

        ListView typeList = (ListView) page.findViewById(R.id.cell_view_pager_item_list_view);
        // Picks row 1 of the advised level's type list; the level's pager index 1 travels on with
        // the pick as planTypeViewPagerIndex.
        tapRow(typeList, 1);
        types.findViewById(R.id.activity_plan_type_selection_bottom_button).performClick();
        Intent next = Hosted.nextStarted();
        assertEquals(ActivitySelectPlanDuration.class.getName(), next.getComponent().getClassName());
        // The chosen type's code, name and week range come from the server's level data; the range
        // bounds the length wheel on the next page.
        assertEquals(10, next.getIntExtra("planTypeCode", 0));
        assertEquals("10公里", next.getStringExtra("planType"));
        assertEquals(6, next.getIntExtra("planTypeWeekMin", 0));
        assertEquals(16, next.getIntExtra("planTypeWeekMax", 0));
        assertEquals(1, next.getIntExtra("planTypeViewPagerIndex", -1));
        assertEquals(1, next.getIntExtra("kanBanUid", 0));
    }

    /** Error path: after a refused load, a tap on the loading view brings the pages back. */
    @Test
    public void planTypeRetryAfterAFailedLoadShowsThePages() throws Exception {
        ActivitySelectPlanTypeNew types = launchRefused(ActivitySelectPlanTypeNew.class);
        types.findViewById(R.id.loading_view_root_layout).performClick();
        final ViewPager pager = (ViewPager) types.findViewById(R.id.activity_plan_type_selection_view_pager);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                // isShown also requires every ancestor to be visible, so this waits until the
                // pager is on screen again after the failure state.
                return pager.getAdapter() != null && pager.isShown() && pager.getWidth() > 0;
            }
        }, WAIT));
        assertEquals(3, pager.getAdapter().getCount());
    }

    /** The week wheel from min to max; the pick survives re-creation and goes to the preview. */
    @Test
    public void planLengthWheelKeepsThePickAcrossRecreation() throws Exception {
        // The extras the type page sends for the 10 km pick, so the length page is tested without
        // going through the pager.
        Intent intent = new Intent();
        intent.putExtra("kanBanUid", 1);
        intent.putExtra("planTypeCode", 10);
        intent.putExtra("planType", "10公里");
        intent.putExtra("planTypeWeekMin", 6);
        intent.putExtra("planTypeWeekMax", 16);
        intent.putExtra("planTypeViewPagerIndex", 1);
        // Built with an ActivityController instead of Hosted.launch so the same activity can be
        // re-created below.
        ActivityController<ActivitySelectPlanDuration> controller =
                Robolectric.buildActivity(ActivitySelectPlanDuration.class, intent).setup();
        WheelVerticalView wheel = (WheelVerticalView) controller.get().findViewById(R.id.activity_select_plan_duration_wheel);
        // Item 0 is the minimum, 6 weeks.
        assertEquals(0, wheel.getCurrentItem());

        // The user turns the wheel to 10 weeks, then the page is re-created (e.g. rotated).
        wheel.setCurrentItem(4);
        // Re-creation builds a new activity; the wheel only shows item 4 afterwards if the page
        // saves and restores its position.
        controller.recreate();
        Hosted.settle(100);
        ActivitySelectPlanDuration duration = controller.get();
        wheel = (WheelVerticalView) duration.findViewById(R.id.activity_select_plan_duration_wheel);
        // Item 4 of a wheel starting at 6 weeks is 6 + 4 = 10 weeks, which is the duration sent to
        // the preview below.
        assertEquals(4, wheel.getCurrentItem());

        duration.findViewById(R.id.activity_plan_duration_bottom_button).performClick();
        Intent next = Hosted.nextStarted();
        assertEquals(ActivityPlanInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("selectPlanDuration", 0));
        assertEquals(10, next.getIntExtra("planTypeCode", 0));
        assertEquals("10公里", next.getStringExtra("planType"));
        // The preview will return to the length page, and the length page itself closes.
        assertEquals(ActivitySelectPlanDuration.class, next.getSerializableExtra("backClass"));
        assertTrue(duration.isFinishing());
    }

    /** The preview of a 10-week 10 km plan, its stages, and the pages it links. */
    @Test
    public void previewShowsThePlanAndItsStagesAndOpensTheirPages() throws Exception {
        // The ticket is kept so the test can ask the server for the same stages the preview shows,
        // making the expectations follow the stub's data.
        String ticket = signIn();
        ActivityPlanInfo preview = openPreview();
        final ExpandableListView stages = (ExpandableListView) preview.findViewById(R.id.activity_plan_info_list);
        // The same plan previewIntent describes: type code 10 and 10 weeks.
        PlanStagesModel served = ServerAccessManager.getPlanStages(ticket, 10, 10, 1, false);

        List<String> texts = Hosted.visibleTexts(preview.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("10公里计划 10周"));
        assertTrue(texts.toString(), texts.contains("基础期"));
        assertTrue(texts.toString(), texts.contains("4个阶段 每周5练"));
        assertEquals("10公里", text(preview, R.id.view_plan_info_type));
        assertEquals("10", text(preview, R.id.view_plan_info_week_count));
        // Only the end of the target line is checked, whatever label text precedes the served
        // target.
        assertTrue(text(preview, R.id.view_plan_info_train_target).endsWith(String.valueOf(served.target)));
        // The background URL is not shown as text, so it is read from the page's engine.
        assertEquals("http://images.example/plan_10.png", preview.getmEngine().getPlanBg());
        assertEquals(4, stages.getExpandableListAdapter().getGroupCount());
        // getGroupView builds the last stage's header off screen, so it can be checked without
        // scrolling.
        View lastStage = stages.getExpandableListAdapter().getGroupView(3, false, null, stages);
        assertTrue(Hosted.visibleTexts(lastStage).toString(), Hosted.visibleTexts(lastStage).contains("调整期"));

        // The class button opens the served classroom page full screen.
        preview.findViewById(R.id.view_plan_detail_view_class_button).performClick();
        assertWebPage(Hosted.nextStarted(), served.classRoomUrl);

        // The gallery exists only inside an expanded stage and gets its items after layout, hence
        // the settle and then the wait for children.
        stages.expandGroup(0);
        Hosted.settle(200);
        final View gallery = stages.findViewById(R.id.cell_plan_stage_child_gallery);
        assertNotNull(gallery);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) gallery).getChildCount() > 0;
            }
        }, WAIT));
        ((ViewGroup) gallery).getChildAt(0).performClick();
        // The first gallery item of the first stage links the first summary's run-type
        // introduction page.
        assertWebPage(Hosted.nextStarted(), served.stageDetails.get(0).stageSummaries.get(0).runTypeIntroduceUrl);
    }

    /** The preview's button starts the plan; the server makes the schedule, shown day by day. */
    @Test
    public void startingThePlanShowsTheNewScheduleDayByDay() throws Exception {
        String ticket = signIn();
        ActivityPlanInfo preview = openPreview();
        // The bottom button starts the plan on the server, opens the schedule page and closes the
        // preview.
        preview.findViewById(R.id.activity_plan_info_bottom_button).performClick();
        Intent next = Hosted.nextStarted();
        assertEquals(ActivityPlanDetail.class.getName(), next.getComponent().getClassName());
        assertTrue(preview.isFinishing());

        // Hosted.follow turns the started Intent into the next page under test, with its extras.
        Activity plan = Hosted.follow(next);
        final ExpandableListView days = (ExpandableListView) plan.findViewById(R.id.activity_plan_start_content_list);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return days.getExpandableListAdapter() != null;
            }
        }, WAIT));
        // 70 day rows: 10 weeks times 7 days.
        assertEquals(70, days.getExpandableListAdapter().getGroupCount());
        View today = days.getExpandableListAdapter().getGroupView(0, true, null, days);
        // Row 0 is today, and its day field shows the cell_plan_detail_sugg string.
        assertEquals(plan.getString(R.string.cell_plan_detail_sugg), text(today, R.id.cell_plan_Detail_day));
        assertEquals("基础期", text(plan, R.id.view_plan_stage_name));
        assertEquals("1", text(plan, R.id.view_plan_stage_week_index));
        // The plan name can arrive later than the days, so it is awaited rather than read at once.
        awaitText(plan, R.id.view_plan_info_type, "10公里计划");
        assertEquals("10", text(plan, R.id.view_plan_info_week_count));

        // The server now holds an enabled 10-week plan for this user.
        PlanModel held = ServerAccessManager.checkPlan(ticket);
        assertTrue(held.isPlanEnabled());
        assertEquals(10, held.getmTotalWeeks());
    }

    /** The old picker shows its six types and hands the chosen one's code on to the length. */
    @Test
    public void oldPlanTypePickerHandsTheChosenCodeOn() throws Exception {
        // Needs no sign-in: the choices are read from resources.
        ActivitySelectPlanType picker = Hosted.launch(ActivitySelectPlanType.class, new Intent());
        // The buttons are labelled from this string array, in the same order as the ids below.
        String[] names = picker.getResources().getStringArray(R.array.activity_select_plan_run_type);
        assertEquals(6, names.length);
        int[] ids = {R.id.activity_plan_type_selection_quickly, R.id.activity_plan_type_selection_marathon,
                R.id.activity_plan_type_selection_half_marathon, R.id.activity_plan_type_selection_10km,
                R.id.activity_plan_type_selection_5km, R.id.activity_plan_type_selection_3km};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], ((Button) picker.findViewById(ids[i])).getText().toString());
        }

        // 10 km is index 3 in both arrays; its code 10, its name and that index go on to the
        // length page.
        picker.findViewById(R.id.activity_plan_type_selection_10km).performClick();
        picker.findViewById(R.id.activity_select_plan_bottom_button).performClick();
        Intent next = Hosted.nextStarted();
        assertEquals(ActivitySelectPlanDuration.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("planTypeCode", 0));
        assertEquals(names[3], next.getStringExtra("planType"));
        assertEquals(3, next.getIntExtra("planTypeIndex", -1));
    }

    // ------------------------------------------------------------------ helpers

    /** A new user on the stub server, signed in the way the phone login does it. */
    static String signIn() throws Exception {
        // Routes the app's requests to the stub server before the login is attempted.
        stubserver.StubServer.installProxy();
        // A random 11-digit number starting 139, so each test gets a new user: for example 4321 is
        // padded to 00004321, giving 13900004321.
        String phone = "139" + String.format("%08d", new SecureRandom().nextInt(100000000));
        // Logs in through the phone login engine; the resulting ticket is read from the shared
        // User below.
        new EngineLoginPhone(RuntimeEnvironment.getApplication()).login(null, phone);
        String ticket = User.getSharedInstance().getmTicket();
        assertNotNull(ticket);
        return ticket;
    }

    /**
     * Opens a page while the server refuses the ticket (it has expired), waits for the loading
     * view's failure prompt, then gives the user a good ticket again for the retry.
     */
    private static <T extends Activity> T launchRefused(Class<T> type) throws Exception {
        String ticket = signIn();
        // A prefixed ticket is one the stub refuses, so the page's first load fails.
        User.getSharedInstance().setmTicket("expired" + ticket);
        T page = Hosted.launch(type, new Intent());
        awaitLoadFailed(page);
        // The good ticket comes back only after the failure has been seen, so the failure is
        // certain and the retry sends a valid ticket.
        User.getSharedInstance().setmTicket(ticket);
        return page;
    }

    /** Waits for the page's loading view to say the load failed. */
    private static void awaitLoadFailed(Activity page) {
        final TextView prompt = (TextView) page.findViewById(R.id.loading_view_prompt);
        // contentEquals compares characters with whatever CharSequence the prompt holds, whatever
        // its type.
        final String failed = page.getString(R.string.circle_progress_text_load_fail);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return failed.contentEquals(prompt.getText());
            }
        }, WAIT));
    }

    /** The preview of a 10-week 10 km plan, once its stages are loaded. */
    private static ActivityPlanInfo openPreview() {
        // Starts with the extras the length page sends, then waits for the stage adapter that
        // shows the stages have loaded.
        ActivityPlanInfo preview = Hosted.launch(ActivityPlanInfo.class, previewIntent());
        final ExpandableListView stages = (ExpandableListView) preview.findViewById(R.id.activity_plan_info_list);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return stages.getExpandableListAdapter() != null;
            }
        }, WAIT));
        return preview;
    }

    /** What the length page hands the preview for a 10-week 10 km plan. */
    private static Intent previewIntent() {
        Intent intent = new Intent();
        intent.putExtra("kanBanUid", 1);
        // Wheel item 4 agrees with the 10-week duration for a 6-week minimum.
        intent.putExtra("wheelViewCurrentItem", 4);
        intent.putExtra("selectPlanDuration", 10);
        intent.putExtra("planType", "10公里");
        intent.putExtra("planTypeWeekMin", 6);
        intent.putExtra("planTypeWeekMax", 16);
        intent.putExtra("planTypeCode", 10);
        intent.putExtra("planTypeViewPagerIndex", 1);
        intent.putExtra("backClass", ActivitySelectPlanDuration.class);
        return intent;
    }

    /**
     * Waits until the catalogue list has an adapter with at least one row and returns the list;
     * fails the test after WAIT.
     */
    private static ListView awaitRows(Activity catalogue) {
        final ListView list = (ListView) catalogue.findViewById(R.id.activity_select_plan_list_view);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, WAIT));
        return list;
    }

    /**
     * Goes through the list's item click path with a freshly built row view, the position and the
     * adapter's id, so the page's item click listener runs as it does on a real tap.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }

    /**
     * Every web link in these pages opens ActivityWeb with the URL to load and the full-screen
     * flag set to 1.
     */
    static void assertWebPage(Intent intent, String url) {
        assertEquals(ActivityWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("ActivityWebUrlToLoad"));
        assertEquals(1, intent.getIntExtra("ActivityWebFullScreen", 0));
    }

    /**
     * Reads the text of the TextView with this id anywhere in the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the TextView shows exactly the wanted text; the wanted text is also the failure
     * message.
     */
    static void awaitText(final Activity activity, final int id, final String wanted) {
        assertTrue(wanted, Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return wanted.equals(text(activity, id));
            }
        }, WAIT));
    }

    /**
     * The same reading as the Activity version, but searched within one view, such as a row built
     * off screen.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
