/*
 * Drives the running-index pages of the app in a hosted Robolectric run against a stub server, and
 * checks the toasts, started intents, values kept in User and what ServerAccessManager reads back.
 * Each test first calls login(), which installs the stub-server proxy and signs in a new phone
 * user, then launches a page through Hosted. It waits with awaitReady before any click, because
 * the bottom button is only enabled once the page's data has arrived. Times and distances are
 * entered on popup wheels through pickTime and latestPopup. The User singleton and the latest
 * toast, dialog and popup are shared state, so each check reads what the click just before it
 * left.
 */
package com.hp.run.activity.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.activity.pages.ActivityPlanDetail;
import com.hp.run.activity.activity.pages.ActivityRunNumber;
import com.hp.run.activity.activity.pages.ActivitySelectPlan;
import com.hp.run.activity.activity.pages.ActivitySelectPlanTypeNew;
import com.hp.run.activity.activity.pages.ActivityStarPlanCustomizationNew;
import com.hp.run.activity.activity.pages.ActivityUpdateRunInfo;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ExpectedResultModel;
import com.hp.run.activity.jobs.Session;
import com.hp.run.activity.ui.view.ViewRunValue;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The running index from a race result or from the wheels. */
@RunWith(HostRunner.class)
public class RunIndexTest {

    // ---------------------------------------------------------------- index from a race result

    @Test
    public void raceResultFromTheHomeIndexUpdatesTheIndex() throws Exception {
        // The ticket from a new sign-in is kept so the server-side index can be compared at the
        // end.
        String ticket = login();
        homeRunValue().performClick();
        ActivityRunNumber page = (ActivityRunNumber) Hosted.follow(Hosted.nextStarted());
        awaitReady(page, R.id.activity_run_number_bottom_button);
        // A new user has no index yet, so the page shows its placeholder text instead of a value.
        assertTrue(Hosted.visibleTexts(page.getWindow().getDecorView()).contains("暂无跑力值"));

        pickTime(page, 0, 45, 0);
        page.findViewById(R.id.activity_run_number_bottom_button).performClick();
        // Submitting finishes the page only after the server answers, so the test waits up to
        // 20000 for finishing before it reads the toast.
        assertTrue(Hosted.await(Hosted.finishing(page), 20000));
        assertEquals("跑力已更新", ShadowToast.getTextOfLatestToast());
        int index = User.getSharedInstance().getPaoliIndex();
        assertTrue(index > 0);
        // The same index must be both in User and on the server for this ticket, which shows the
        // submit wrote through to both places.
        assertEquals(index, ServerAccessManager.getPaoliRunIndex(ticket).getRunIndex());
    }

    @Test
    public void levelFollowsTheTimeAndHalfOrFullMarathonCountsAsAdvanced() throws Exception {
        // Each submittedLevel call launches a fresh page under the same user, and each call reads
        // back the latest submitted level.
        String ticket = login();
        // 1:00:00 is 3600 s, which falls between 3300 and 4200, so the level is 2; 1:20:00 is 4800
        // s (level 1) and 0:50:00 is 3000 s (level 3).
        assertEquals(2, submittedLevel(ticket, 1, 0, 0, 0));   // 3300..4200 s
        assertEquals(1, submittedLevel(ticket, 1, 20, 0, 0));  // over 4200 s
        assertEquals(3, submittedLevel(ticket, 0, 50, 0, 0));  // under 3300 s
        // A half-marathon result of 1:30:00 still yields level 3, because a half or full distance
        // counts as advanced whatever the time.
        assertEquals(3, submittedLevel(ticket, 1, 30, 0, R.id.view_run_number_best_grade_radio_group_half));
        // The half-marathon field of the stored race result holds the last submission exactly as
        // entered.
        assertEquals("01:30:00", ServerAccessManager.getPaoliInfo(ticket).getRecres().getHm());
    }

    @Test
    public void customPlanFlowAsksForATimeAndGoesOnToPlanTypes() throws Exception {
        login();
        Bundle bundle = new Bundle();
        bundle.putInt("kanBanUid", 1);
        bundle.putInt("isCustom", 1);
        bundle.putSerializable("backClass", ActivitySelectPlan.class);
        // The extras mark the custom-plan flow; backClass is passed as a Serializable class
        // object.
        ActivityRunNumber page = Hosted.launch(ActivityRunNumber.class, new Intent().putExtras(bundle));
        awaitReady(page, R.id.activity_run_number_bottom_button);

        // Tapping before any time is picked only shows the prompt toast and starts nothing.
        page.findViewById(R.id.activity_run_number_bottom_button).performClick();
        assertEquals("请选择完成时间", ShadowToast.getTextOfLatestToast());
        pickTime(page, 0, 50, 0);
        Hosted.settle(500);
        // In the custom flow the target-grade predictions stay hidden even after a time is picked,
        // unlike the plain launch in the later tests.
        assertFalse(page.findViewById(R.id.activity_run_number_target_grade).isShown());

        page.findViewById(R.id.activity_run_number_bottom_button).performClick();
        Intent next = Hosted.awaitStarted(20000);
        assertNotNull(next);
        assertEquals(ActivitySelectPlanTypeNew.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isCustom", 0));
        assertEquals(1, next.getIntExtra("kanBanUid", 0));
        assertTrue(page.isFinishing());
        assertTrue(User.getSharedInstance().getPaoliIndex() > 0);
    }

    @Test
    public void planDetailAsksOnceForARaceResult() throws Exception {
        String ticket = login();
        // Prepares plan-detail data on the stub server for this ticket, so ActivityPlanDetail has
        // plans to load.
        ServerAccessManager.getPlanDetailListV3(ticket, "5公里入门计划", 3, 5, 8);
        Intent intent = new Intent().putExtra("planEnabled", true);
        Hosted.launch(ActivityPlanDetail.class, intent);
        // The dialog appears only after the page's server calls return, hence the poll of up to
        // 30000.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }, 30000));
        // The dialog's button is found by its label, because its id is not used here.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        assertEquals(ActivityRunNumber.class.getName(), Hosted.nextStarted().getComponent().getClassName());

        // Clearing the shadow's latest dialog makes the null check at the end reflect only the
        // second launch.
        ShadowDialog.reset();
        final ExpandableListView days = (ExpandableListView) Hosted.launch(ActivityPlanDetail.class, intent)
                .findViewById(R.id.activity_plan_start_content_list);
        // Waiting for the list adapter ensures the second launch finished loading before the
        // absence of a dialog is taken as meaningful.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return days.getExpandableListAdapter() != null;
            }
        }, 30000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void systemRecommendDropsTheTimeAndSubmitsTheLevelAlone() throws Exception {
        login();
        ActivityRunNumber page = Hosted.launch(ActivityRunNumber.class, new Intent());
        awaitReady(page, R.id.activity_run_number_bottom_button);
        pickTime(page, 0, 45, 0);
        // On a plain launch, picking a time makes the prediction block appear, which sets up the
        // switch below.
        assertTrue(Hosted.await(visible(page.findViewById(R.id.activity_run_number_target_grade)), 20000));

        // The left text switches to the system-recommend mode: the time row hides, the reminder
        // shows and the predictions go away.
        page.findViewById(R.id.view_run_number_left_text).performClick();
        assertEquals("没有10公里成绩时，由系统推荐训练水平", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.view_run_number_best_grade_time).isShown());
        assertTrue(page.findViewById(R.id.view_run_number_best_grade_reminder).isShown());
        assertFalse(page.findViewById(R.id.activity_run_number_target_grade).isShown());

        // With no time, the submit sends only the level, yet it still produces a positive index.
        page.findViewById(R.id.activity_run_number_bottom_button).performClick();
        assertTrue(Hosted.await(Hosted.finishing(page), 20000));
        assertEquals("跑力已更新", ShadowToast.getTextOfLatestToast());
        int index = User.getSharedInstance().getPaoliIndex();
        assertTrue(index > 0);
        // The home screen asks the server again and shows the index the submit returned.
        View cell = homeRunValue();
        // The cell is opened after the submit, so its value comes from a fresh server read, not
        // from the page just closed.
        assertEquals(index, ((ViewRunValue) cell.findViewById(R.id.cell_run_value_value_view)).getPaoliValue());
    }

    // ---------------------------------------------------------------- predictions

    @Test
    public void predictionsFollowTheTimeAndTheDistance() throws Exception {
        login();
        ActivityRunNumber page = Hosted.launch(ActivityRunNumber.class, new Intent());
        awaitReady(page, R.id.activity_run_number_bottom_button);
        final TextView half = (TextView) page.findViewById(R.id.activity_run_number_target_grade_hm);
        final TextView full = (TextView) page.findViewById(R.id.activity_run_number_target_grade_wm);

        // 10 km in 45:00 predicts a half marathon in 1:39 and a marathon in 3:27 (hours and minutes).
        pickTime(page, 0, 45, 0);
        // Predictions are shown as hours followed by two-digit minutes, so 1:39 reads "139"; only
        // the half value is awaited, and the full one is read right after.
        assertTrue(Hosted.await(textIs(half, "139"), 20000));
        assertEquals("327", full.getText().toString());
        assertTrue(page.findViewById(R.id.activity_run_number_target_grade).isShown());

        // The same time over a full marathon: a half in 0:21, a marathon in 0:45.
        page.findViewById(R.id.view_run_number_best_grade_radio_group_whole).performClick();
        // Switching the distance to a full marathon recomputes both predictions from the same
        // 45:00.
        assertTrue(Hosted.await(textIs(half, "21"), 20000));
        assertEquals("45", full.getText().toString());
    }

    // ---------------------------------------------------------------- index from the wheels

    @Test
    public void indexByWheelsIsStoredAndTheCustomisationGoesOnToPlanTypes() throws Exception {
        String ticket = login();
        // Nothing in the app calls this launcher; the home screen is where it would be called from.
        ActivityCoordinator.showPaoliChangeActivity(Hosted.launch(ActivityMain.class, new Intent()), null);
        // The launcher starts ActivityUpdateRunInfo; follow turns the started intent into a live
        // page.
        ActivityUpdateRunInfo page = (ActivityUpdateRunInfo) Hosted.follow(Hosted.nextStarted());
        awaitReady(page, R.id.activity_update_run_info_bottom_button);

        page.findViewById(R.id.activity_update_run_info_type_selection).performClick();
        View distance = latestPopup();
        ((WheelVerticalView) distance.findViewById(R.id.popwindow_wheelview_left)).setCurrentItem(2); // 10km
        // The left wheel's confirm button closes the distance popup; the three right wheels then
        // give hours, minutes and seconds.
        distance.findViewById(R.id.popwindow_wheelview_left_sure).performClick();
        page.findViewById(R.id.activity_update_run_info_time_selection).performClick();
        View time = latestPopup();
        ((WheelVerticalView) time.findViewById(R.id.popwindow_wheelview_rigth_first)).setCurrentItem(0);
        ((WheelVerticalView) time.findViewById(R.id.popwindow_wheelview_rigth_second)).setCurrentItem(45);
        ((WheelVerticalView) time.findViewById(R.id.popwindow_wheelview_rigth_last)).setCurrentItem(0);
        time.findViewById(R.id.popwindow_wheelview_rigth_sure).performClick();

        // The expected results the server works out are kept for the user.
        ExpectedResultModel expected = ServerAccessManager.getExpectedResult(ticket, 10000, "00:45:00");
        // The page asks for these results in the background after the time is confirmed, so the
        // test polls User until the half target appears.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return User.getSharedInstance().getHmTargetResult(null) != null;
            }
        }, 20000));
        assertEquals(expected.getHmTarget(), User.getSharedInstance().getHmTargetResult(null));
        assertEquals(expected.getWmTarget(), User.getSharedInstance().getWmTargetResult(null));

        // "Regular running" (the third level) as the recent level, then submit.
        ListView levels = (ListView) page.findViewById(R.id.activity_update_run_info_recent_state_listview);
        // Position 2 of the list is the third level; both the position and id passed are 2.
        levels.performItemClick(levels.getAdapter().getView(2, null, levels), 2, 2);
        page.findViewById(R.id.activity_update_run_info_bottom_button).performClick();
        assertTrue(Hosted.await(Hosted.finishing(page), 20000));
        assertEquals("跑力已更新", ShadowToast.getTextOfLatestToast());
        int index = ServerAccessManager.getPaoliRunIndex(ticket).getRunIndex();
        assertTrue(index > 0);
        assertEquals(index, User.getSharedInstance().getPaoliIndex());
        // The server keeps the chosen level as the last running status, matching the third item
        // picked above.
        assertEquals(3, ServerAccessManager.getPaoliInfo(ticket).getLastRunningStatus());

        // The customisation page shows the stored result, keeps it in User and goes on to plan types.
        ActivityStarPlanCustomizationNew custom = Hosted.launch(ActivityStarPlanCustomizationNew.class, new Intent());
        // The customisation page reads the distance and time stored by the wheel flow, so no new
        // entry is needed before its bottom button.
        awaitReady(custom, R.id.activity_update_run_info_new_bottom_button);
        assertEquals(10000f, User.getSharedInstance().getStringDistance(0f), 0f);
        assertEquals("00:45:00", User.getSharedInstance().getStringTime(null));
        assertTrue(Hosted.visibleTexts(custom.getWindow().getDecorView()).contains("10km"));
        custom.findViewById(R.id.activity_update_run_info_new_bottom_button).performClick();
        Intent next = Hosted.awaitStarted(20000);
        assertNotNull(next);
        assertEquals(ActivitySelectPlanTypeNew.class.getName(), next.getComponent().getClassName());
        assertTrue(custom.isFinishing());
    }

    @Test
    public void customisationAsksForDistanceThenTime() throws Exception {
        login();
        // A fresh user has no stored distance or time, so both prompts appear in turn.
        ActivityStarPlanCustomizationNew custom = Hosted.launch(ActivityStarPlanCustomizationNew.class, new Intent());
        awaitReady(custom, R.id.activity_update_run_info_new_bottom_button);
        View bottom = custom.findViewById(R.id.activity_update_run_info_new_bottom_button);
        bottom.performClick();
        assertEquals("请选择比赛距离", ShadowToast.getTextOfLatestToast());
        custom.findViewById(R.id.activity_update_run_info_new_run_distance_selection).performClick();
        // Confirming the distance popup without turning the wheel accepts its first item.
        latestPopup().findViewById(R.id.popwindow_wheelview_left_sure).performClick();
        bottom.performClick();
        assertEquals("请选择完成时间", ShadowToast.getTextOfLatestToast());
        Hosted.settle(500);
        assertNull(Hosted.nextStarted());
        assertEquals(0, User.getSharedInstance().getPaoliIndex());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs a new user in on the stub server as the phone login does; returns the ticket. */
    private static String login() throws Exception {
        // The proxy goes in before signIn, so that the sign-in request itself goes to the stub
        // server.
        stubserver.StubServer.installProxy();
        return Session.signIn(Session.newPhone());
    }

    /** Opens the home screen and returns its running-index cell once the server's index is in. */
    private static View homeRunValue() {
        // The home screen fills its list after a server call; the cell is looked up from the root
        // view and polled for up to 30000.
        final View list = Hosted.launch(ActivityMain.class, new Intent()).findViewById(R.id.fragment_exercise_content_list);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getRootView().findViewById(R.id.cell_run_value_relative) != null;
            }
        }, 30000));
        return list.getRootView().findViewById(R.id.cell_run_value_relative);
    }

    /** Enters a race result on a white ActivityRunNumber and returns the level the server got. */
    private static int submittedLevel(String ticket, int h, int m, int s, int distanceButton) throws Exception {
        ActivityRunNumber page = Hosted.launch(ActivityRunNumber.class, new Intent());
        awaitReady(page, R.id.activity_run_number_bottom_button);
        pickTime(page, h, m, s);
        // A distanceButton of 0 keeps the page's default distance; any other value is a
        // radio-button id to tap before submitting.
        if (distanceButton != 0) {
            page.findViewById(distanceButton).performClick();
        }
        page.findViewById(R.id.activity_run_number_bottom_button).performClick();
        assertTrue(Hosted.await(Hosted.finishing(page), 20000));
        // The level is read back from the server after the page finishes, so it reflects this
        // submission.
        return ServerAccessManager.getPaoliInfo(ticket).getLastRunningStatus();
    }

    /**
     * Waits until the page's data arrived, which enables its bottom button. The page's start also
     * asks for target grades with no time yet, which worker threads refuse; their answers are let
     * in before the test goes on, as they are before a person picks a time.
     */
    private static void awaitReady(Activity page, int bottomButton) {
        // The enabled state is read from the root_view_bottom child inside the bottom button, not
        // from the button view itself.
        final View root = page.findViewById(bottomButton).findViewById(R.id.root_view_bottom);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return root.isEnabled();
            }
        }, 20000));
        // The short settle lets the refused target-grade answers in, as the Javadoc describes.
        Hosted.settle(300);
    }

    /** Taps the best time and picks h:m:s on ViewRunNumberPopupWindow's wheels. */
    private static void pickTime(Activity page, int h, int m, int s) {
        View time = page.findViewById(R.id.view_run_number_best_grade_time_linear);
        (time.isShown() ? time : page.findViewById(R.id.view_run_number_best_grade_reminder)).performClick();
        // Wheel item positions are used directly as the hour, minute and second values.
        View wheels = latestPopup();
        ((WheelVerticalView) wheels.findViewById(R.id.view_run_number_wheel_left)).setCurrentItem(h);
        ((WheelVerticalView) wheels.findViewById(R.id.view_run_number_wheel_middle)).setCurrentItem(m);
        ((WheelVerticalView) wheels.findViewById(R.id.view_run_number_wheel_right)).setCurrentItem(s);
        wheels.findViewById(R.id.view_run_number_text_sure).performClick();
    }

    private static View latestPopup() {
        // Asserting the popup is showing makes a stale, already-closed popup fail the test instead
        // of being clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Searches the view tree depth-first and clicks every TextView whose full text matches, not
     * only the first.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * Wraps isShown, which is true only when the view and all its ancestors are visible, as a
     * condition for Hosted.await to poll.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.isShown();
            }
        };
    }

    /**
     * Compares the whole text exactly, so "21" does not match a value such as "121".
     */
    private static Callable<Boolean> textIs(final TextView view, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }
}
