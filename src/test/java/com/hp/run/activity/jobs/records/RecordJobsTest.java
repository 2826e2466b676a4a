/*
 * Drives the main screen's record features end to end under Robolectric: the Mine tab's record
 * list and totals, run and strength record details, sharing a record as an image, and deleting a
 * record. Each test first calls `installProxy` and signs in a new user. It then creates records on
 * the server through `ServerAccessManager`, locally through `DbManager`, or both, and only then
 * launches `ActivityMain`, because the screens read those records as they start. Results are
 * checked by building row views from the list adapters, reading visible texts, intents, toasts,
 * popups and files. Asynchronous loading is waited out with `Hosted.await` polls bounded by
 * timeouts, so a failed wait shows up as a false assertion rather than a hang.
 */
package com.hp.run.activity.jobs.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.jobs.Session;
import com.hp.run.activity.model.ActionType;
import com.hp.run.activity.activity.pages.ActivityActionList;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.activity.pages.ActivityRecordDetailNew;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.engine.activities.EnginePhysicalTrainning;
import com.hp.run.activity.ui.cell.CellSideslipListView;
import com.hp.run.activity.ui.cell.CellSideslipView;
import com.hp.run.activity.util.ZipUtil;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The Mine tab's records, run and strength record details, sharing and deleting. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordJobsTest {

    /** Two sections as EngineRun.getPaceString writes them: km 1, then the last part under 1 km. */
    static final String PACES = "[{\"type\":\"1\",\"isRest\":\"1\",\"km\":\"1\",\"time\":\"330\",\"pace\":\"5'30''\"},"
            + "{\"type\":\"1\",\"isRest\":\"1\",\"km\":\"2(<1km)\",\"time\":\"500\",\"pace\":\"5'40''\"}]";

    // ------------------------------------------------------------------ 34 record list and totals

    @Test
    public void mineTabShowsAvatarTotalsAndRecordsNewestFirst() throws Exception {
        // Installed before `login` so that the sign-in and every upload below go through the stub
        // server's proxy.
        stubserver.StubServer.installProxy();
        login();
        // Gender 1 with no head image is what picks the male default avatar checked at the end.
        User.getSharedInstance().setGender(1);
        // Uploaded to the server only, never saved locally; its row shows the completion value 80.
        uploadRun("轻松跑 3公里", "2024-03-01 07:00:00 000", 80);
        // Uploaded and then saved locally under the returned server record id, so this record
        // exists in both places.
        saveCourse("1_hp_1", "核心激活", time("2024-03-02 18:00:00"));
        // Saved locally only, with no server record id; this is the row expected to carry the
        // not-submitted mark.
        DbManager.saveRecordForNoPlan(1, 0, "下肢力量", time("2024-03-03 19:30:00"), "2_hp_1");

        // `openMine` taps the Mine tab and returns only once the list has at least one row.
        ActivityMain main = openMine(Hosted.launch(ActivityMain.class, new Intent()));

        ListView list = recordList(main);
        // Three rows from four saves: the course kept both on the server and locally is listed
        // once, not twice.
        assertEquals(3, records(list).getCount());
        // Rows are sorted newest first by record time: 03-03, then 03-02, then 03-01.
        assertEquals(Arrays.asList("下肢力量", "2024-03-03 19:30:00"), row(list, 0));
        assertEquals(Arrays.asList("核心激活", "2024-03-02 18:00:00"), row(list, 1));
        // The run row also shows its completion, with the `%` text coming before the 80 in
        // visible-text order.
        assertEquals(Arrays.asList("轻松跑 3公里", "2024-03-01 07:00:00", "%", "80"), row(list, 2));
        // Only the local-only record at row 0 is marked.
        assertTrue(notSubmittedMark(list, 0));
        assertFalse(notSubmittedMark(list, 1));
        assertFalse(notSubmittedMark(list, 2));
        // Totals are the server's: two days with records, 1.5 km run; the local record is not there yet.
        assertEquals("2", text(main, R.id.fragment_mine_run_days));
        // The run's uploaded distance "1.50" km, shown with two decimals.
        assertEquals("1.50", text(main, R.id.fragment_mine_run_distance));
        // `avatarResId` reads which drawable resource the avatar image was created from.
        assertEquals(R.drawable.defaut_head_male, avatarResId(main));
    }

    /**
     * With gender 2 and no head image, the female default avatar is chosen instead.
     */
    @Test
    public void femaleUserWithoutHeadImageGetsTheFemaleDefault() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        // Set after `login` so that it overrides whatever the fresh sign-in stored.
        User.getSharedInstance().setGender(2);
        // Gives the list a row, which `openMine` needs before it returns.
        saveCourse("1_hp_1", "核心激活", time("2024-03-02 18:00:00"));

        ActivityMain main = openMine(Hosted.launch(ActivityMain.class, new Intent()));

        assertEquals(R.drawable.defaut_head_female, avatarResId(main));
    }

    @Test
    public void loadMorePagesOlderRecordsByReferTime() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        // All record times are whole hours offset from this base.
        long base = time("2024-01-01 08:00:00");
        // Expected order, newest first: the new local record, courses 24 down to 0, then the old
        // local record, 27 names in all.
        List<String> expected = new ArrayList<String>();
        expected.add("本地新");
        // Course i is uploaded at base + i hours, so a higher i is newer and is listed earlier.
        for (int i = 24; i >= 0; i--) {
            expected.add("课程" + i);
        }
        expected.add("本地旧");
        // 25 records need two server pages: courses 24 to 5, then courses 4 to 0.
        for (int i = 0; i < 25; i++) {
            uploadCourse("1_hp_1", "课程" + i, base + i * 3600000L);
        }
        // Not uploaded: one newer than every server record, one older than every one.
        DbManager.saveRecordForNoPlan(1, 0, "本地新", base + 30 * 3600000L, "1_hp_1");
        // At base − 1 h this is older than course 0, so no server page covers it until the server
        // runs out.
        DbManager.saveRecordForNoPlan(1, 0, "本地旧", base - 3600000L, "1_hp_1");

        ActivityMain main = openMine(Hosted.launch(ActivityMain.class, new Intent()));
        CellSideslipListView list = recordList(main);
        // The server's first page (20) and the local record inside its time span.
        assertEquals(expected.subList(0, 21), names(list));

        // The first pull-up loads the second server page.
        dragUpAtBottom(list);
        // 21 rows + 5 remaining server records = 26.
        assertTrue(awaitCount(list, 26));
        assertEquals(expected.subList(0, 26), names(list));

        // The server has no older page: the older local record comes last.
        dragUpAtBottom(list);
        // 26 + 1 = 27, with nothing more from the server.
        assertTrue(awaitCount(list, 27));
        assertEquals(expected, names(list));

        // A third pull-up finds nothing, and only the footer text changes.
        dragUpAtBottom(list);
        // The load-more footer is looked up through the list, because it sits in the list as a
        // footer view.
        final TextView footer = (TextView) list.findViewById(R.id.tv_more);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多了".equals(footer.getText().toString());
            }
        }, 20000));
        // The last pull-up added no rows and no duplicates.
        assertEquals(27, records(list).getCount());
    }

    @Test
    public void mainScreenSwitchesToMineTabAfterAWorkoutWasSaved() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        // Built with a controller rather than `Hosted.launch` so the test can drive pause, stop,
        // restart and resume itself.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup();
        Hosted.settle(500);
        ActivityMain main = controller.get();
        // A null list means the Mine tab's layout has not been created yet, so the exercise tab is
        // the one showing.
        assertNull(recordList(main));

        // Away and back without a workout: the exercise tab stays.
        controller.pause().stop();
        Hosted.settle(200);
        // Coming back in with no workout saved in between.
        controller.restart().start().resume();
        Hosted.settle(500);
        assertNull(recordList(main));

        controller.pause().stop();
        Hosted.settle(200);
        // A strength session of the plan is saved, as the training screen does at its end.
        assertTrue(new EnginePhysicalTrainning(main).submitRecord(1, "d1", "跑者力量试训"));
        // Resuming is the only trigger here; nothing taps the Mine tab.
        controller.restart().start().resume();

        final CellSideslipListView list = recordList(main);
        assertNotNull(list);
        // `isShown` proves the tab is the visible one, not just inflated.
        assertTrue(list.isShown());
        // The list fills asynchronously after resume, hence the wait for the single row.
        assertTrue(awaitCount(list, 1));
        assertEquals("跑者力量试训", row(list, 0).get(0));
    }

    @Test
    public void withoutServerTheLocalRecordsAreListed() throws Exception {
        // A proxy on a port nothing listens on: no request gets an answer.
        ServerSocket closed = new ServerSocket(0);
        String port = String.valueOf(closed.getLocalPort());
        closed.close();
        // Both the HTTPS and the HTTP proxy are set so that every request, whichever scheme it
        // uses, hits the dead port.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        // Id and ticket are set directly, because `login` would need a server that answers.
        User user = User.getSharedInstance();
        user.setUserId(77L);
        user.setmTicket("offline-ticket");
        // These two local saves differ in their first two arguments, and only the second save gets
        // the not-submitted mark.
        DbManager.saveRecordForNoPlan(0, 5, "核心激活", time("2024-03-02 18:00:00"), "1_hp_1");
        DbManager.saveRecordForNoPlan(1, 0, "下肢力量", time("2024-03-03 19:30:00"), "2_hp_1");

        ActivityMain main = openMine(Hosted.launch(ActivityMain.class, new Intent()));

        ListView list = recordList(main);
        // Newest first, as in the online case.
        assertEquals(Arrays.asList("下肢力量", "核心激活"), names(list));
        assertTrue(notSubmittedMark(list, 0));
        assertFalse(notSubmittedMark(list, 1));
    }

    // ------------------------------------------------------------------ 35 run record detail

    @Test
    public void runRowOpensDetailWithServerSectionPaces() throws Exception {
        // Detail values come from the server's record, and section paces come from its compressed
        // pace string.
        stubserver.StubServer.installProxy();
        login();
        uploadRun("轻松跑 3公里", "2024-03-01 07:00:00 000", 80);

        // The uploaded run is the only row, so it sits at position 0.
        Activity detail = openRunDetail(openMine(Hosted.launch(ActivityMain.class, new Intent())), 0);

        assertEquals("轻松跑 3公里", text(detail, R.id.activity_record_detail_plan));
        assertEquals("轻松跑", text(detail, R.id.activity_record_detail_type));
        assertEquals("80", text(detail, R.id.activity_record_detail_degree));
        // The distance is shown exactly as uploaded, "1.50".
        assertEquals("1.50", text(detail, R.id.activity_record_detail_distance));
        // The uploaded total time, 8 min 20 s, which is 500 s.
        assertEquals("00:08:20", text(detail, R.id.activity_record_detail_total_time));
        // 500 s over 1.5 km
        assertEquals("5'33''", text(detail, R.id.activity_record_detail_pace));
        // The upload date carried a trailing " 000"; the detail shows only up to the seconds.
        assertEquals("2024-03-01 07:00:00", text(detail, R.id.activity_record_detail_current_time));
        // The required pace is the last argument of the upload, shown with its label.
        assertEquals("设定配速：5'30''", text(detail, R.id.view_section_pace_setting_pace));
        // The time column is cumulative, taken from each section's `time`: 330 s gives 00:05:30
        // and 500 s gives 00:08:20. The pace column comes straight from each section's `pace`.
        assertEquals(Arrays.asList(Arrays.asList("1", "5'30''", "00:05:30"), Arrays.asList("2(<1km)", "5'40''", "00:08:20")),
                sections(detail));
    }

    @Test
    public void localRunShowsItsOwnPacesAndAMissingDetailIsReported() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        uploadRun("轻松跑 3公里", "2024-03-01 07:00:00 000", 80);
        // A run whose upload failed: kept locally with its compressed paces, as EngineRun saves it.
        DbManager.saveRunRecord(User.getSharedInstance().getUserId(), 1, 1, 60, "d2", time("2024-03-02 07:00:00"),
                "00:08:20", 1.5, "M", "马拉松配速跑 2公里", ZipUtil.compress(PACES), "5'30''");
        // The local run (03-02) is newer than the uploaded one (03-01), so it becomes row 0.
        ActivityMain main = openMine(Hosted.launch(ActivityMain.class, new Intent()));
        ListView list = recordList(main);
        assertTrue(notSubmittedMark(list, 0));

        Activity local = openRunDetail(main, 0);
        // The type shown comes from this record, not from the uploaded run.
        assertEquals("马拉松配速跑", text(local, R.id.activity_record_detail_type));
        // The completion value passed to `saveRunRecord`.
        assertEquals("60", text(local, R.id.activity_record_detail_degree));
        // The same sections as the server run, because both were built from `PACES`.
        assertEquals(Arrays.asList(Arrays.asList("1", "5'30''", "00:05:30"), Arrays.asList("2(<1km)", "5'40''", "00:08:20")),
                sections(local));

        // The uploaded run is gone from the server meanwhile: its detail cannot be had.
        assertEquals(0, ServerAccessManager.deleteRecord(serverRecord("轻松跑 3公里")).getErrcode());
        // Row 1 is the uploaded run, still listed from the data loaded earlier.
        clickRow(list, 1);
        // Followed by hand, because `openRunDetail` would wait for sections that never come.
        final Activity missing = Hosted.follow(Hosted.nextStarted());
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取记录详情失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000));
        // The title is still shown, because it travels with the row that was opened rather than
        // with the failed detail.
        assertEquals("轻松跑 3公里", text(missing, R.id.activity_record_detail_plan));
        // With no detail, no adapter is ever set on the section list.
        assertNull(((ListView) missing.findViewById(R.id.view_section_pace_listview)).getAdapter());
    }

    // ------------------------------------------------------------------ 36 strength record detail

    @Test
    public void courseRowOpensTheCourseInRecordMode() throws Exception {
        // A strength record opens the course's action list in record mode, with the share button
        // shown and the training controls hidden.
        stubserver.StubServer.installProxy();
        login();
        // The course definitions must already be stored, or the record page has no actions to list
        // for "2_hp_1".
        ActivityMain main = homeWithCourses();
        saveCourse("2_hp_1", "下肢力量", time("2024-03-02 18:00:00"));

        // `openCourseRecord` also checks that the page was started with `RECORD_MODULAR_EXERCISE`.
        Activity page = openCourseRecord(openMine(main), 0);

        assertEquals("训练记录", text(page, R.id.navi_title));
        // The right navigation button is the share button that the share tests click.
        assertTrue(page.findViewById(R.id.navi_layout_right).isShown());
        // Record mode hides the bottom training controls entirely, so their visibility is `GONE`
        // rather than `INVISIBLE`.
        assertEquals(View.GONE, page.findViewById(R.id.activity_action_bottom_controller).getVisibility());
        assertEquals("下肢力量", text(page, R.id.view_action_info_name));
        // The count label agrees with the four action names checked below.
        assertEquals("4个动作", text(page, R.id.view_plan_detail_procedure_count));
        ListView actions = (ListView) page.findViewById(R.id.activity_aciton_content_list);
        List<String> names = new ArrayList<String>();
        // Each action row is built fresh; its last visible text is the action name.
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            List<String> texts = Hosted.visibleTexts(actions.getAdapter().getView(i, null, actions));
            names.add(texts.get(texts.size() - 1));
        }
        assertEquals(Arrays.asList("深蹲", "弓步蹲", "臀桥", "提踵"), names);
    }

    @Test
    public void planStrengthRowOpensTheTrialCourseInRecordMode() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        ActivityMain main = homeWithCourses();
        // Saved through the training engine, as in the resume test.
        assertTrue(new EnginePhysicalTrainning(main).submitRecord(1, "d1", "跑者力量试训"));

        ListView list = recordList(openMine(main));
        // Only the started intent is checked; the page itself is never opened.
        clickRow(list, 0);

        Intent next = Hosted.nextStarted();
        assertEquals(ActivityActionList.class.getName(), next.getComponent().getClassName());
        assertEquals(ActionType.RECORD_PLAN_EXERCISE, next.getSerializableExtra("actionType"));
        // The course travels in the "orgnizedPlan" extra and is identified by its kanban id.
        assertEquals("6_hp_1", ((ExerciseModel) next.getSerializableExtra("orgnizedPlan")).getmKanbanId());
    }

    // ------------------------------------------------------------------ 37 share a record

    @Test
    public void shareRunRecordAsImageToWechatFriends() throws Exception {
        // Sharing a run record saves an image of the detail page with the QR image below it, and
        // picking a target deletes that image.
        stubserver.StubServer.installProxy();
        login();
        uploadRun("轻松跑 3公里", "2024-03-01 07:00:00 000", 80);
        Activity detail = openRunDetail(openMine(Hosted.launch(ActivityMain.class, new Intent())), 0);
        ScrollView page = (ScrollView) detail.findViewById(R.id.activity_record_detail_scroll_view);

        // The tap both shows the share popup and writes the share image.
        detail.findViewById(R.id.navi_layout_right).performClick();
        PopupWindow popup = awaitSharePopup();
        // The file exists once the popup shows, so no separate wait is needed for it.
        File image = onlyShareFile();
        // The page above the QR image, with 60 px above and below it.
        BitmapFactory.Options qr = bounds(null);
        BitmapFactory.decodeResource(detail.getResources(), R.mipmap.erweima_xhdpdi, qr);
        BitmapFactory.Options shared = bounds(image);
        // The image is exactly as wide as the scrolling page.
        assertEquals(page.getWidth(), shared.outWidth);
        // The scroll view's single child holds the full page height, including any part scrolled
        // out of view.
        assertEquals(page.getChildAt(0).getHeight() + 60 + qr.outHeight + 60, shared.outHeight);
        assertEquals("image/jpeg", shared.outMimeType);

        // Choosing a target closes the popup at once, while the image is removed asynchronously.
        popup.getContentView().findViewById(R.id.text_record_detail_share_friends).performClick();
        assertFalse(popup.isShowing());
        assertTrue(awaitGone(image));
    }

    @Test
    public void shareCourseRecordToMomentsOrCancel() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        ActivityMain main = homeWithCourses();
        saveCourse("2_hp_1", "下肢力量", time("2024-03-02 18:00:00"));
        Activity page = openCourseRecord(openMine(main), 0);

        page.findViewById(R.id.navi_layout_right).performClick();
        PopupWindow popup = awaitSharePopup();
        File first = onlyShareFile();
        // The screen below the status bar above the QR image, with 60 px above and below it.
        View screen = page.getWindow().getDecorView();
        Rect frame = new Rect();
        // `frame.top` is where the visible frame starts, below the status bar, so subtracting it
        // leaves the captured screen height.
        screen.getWindowVisibleDisplayFrame(frame);
        BitmapFactory.Options qr = bounds(null);
        BitmapFactory.decodeResource(page.getResources(), R.mipmap.erweima_xhdpdi, qr);
        assertEquals(screen.getHeight() - frame.top + 60 + qr.outHeight + 60, bounds(first).outHeight);
        // Cancel removes the image synchronously, so `first.exists()` is checked with no wait.
        popup.getContentView().findViewById(R.id.text_record_detail_share_cancel).performClick();
        assertFalse(popup.isShowing());
        assertFalse(first.exists());

        // A second share writes a new file, and `onlyShareFile` would fail if the first one were
        // still there.
        page.findViewById(R.id.navi_layout_right).performClick();
        popup = awaitSharePopup();
        File second = onlyShareFile();
        popup.getContentView().findViewById(R.id.text_record_detail_share_moments).performClick();
        // The moments target also deletes its image, but asynchronously.
        assertTrue(awaitGone(second));
    }

    // ------------------------------------------------------------------ 38 delete a record

    @Test
    public void swipeARowAndDeleteTheRecord() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        saveCourse("1_hp_1", "核心激活", time("2024-03-02 18:00:00"));
        // Kept so the local database can be queried by record time afterwards.
        long doomed = time("2024-03-03 19:30:00");
        saveCourse("2_hp_1", "下肢力量", doomed);
        ActivityMain main = openMine(Hosted.launch(ActivityMain.class, new Intent()));
        CellSideslipListView list = recordList(main);

        // Row 0 is the newest record, which is the one saved at `doomed`.
        CellSideslipView cell = swipeOpen(list, 0);
        cell.getDelView().performClick();

        assertTrue(awaitToast("记录已删除"));
        assertEquals(Arrays.asList("核心激活"), names(list));
        // Gone locally.
        assertEquals(0, DbManager.queryExerciseRecordByRecordTime(User.getSharedInstance().getUserId(), doomed).size());
        // Gone from the server too: only the other course record is left there.
        RecordReponseModel server = ServerAccessManager.getRecord(User.getSharedInstance().getmTicket(),
                User.getSharedInstance().getUserId());
        assertEquals(1, server.PTRecordList.size());
        assertEquals("核心激活", server.PTRecordList.get(0).name);
    }

    @Test
    public void deleteFailureKeepsTheRowAndALocalOnlyRecordGoesLocally() throws Exception {
        stubserver.StubServer.installProxy();
        login();
        long uploaded = time("2024-03-02 18:00:00");
        long local = time("2024-03-03 19:30:00");
        saveCourse("1_hp_1", "核心激活", uploaded);
        DbManager.saveRecordForNoPlan(1, 0, "下肢力量", local, "2_hp_1");
        ActivityMain main = openMine(Hosted.launch(ActivityMain.class, new Intent()));
        CellSideslipListView list = recordList(main);
        long userId = User.getSharedInstance().getUserId();

        // Already deleted elsewhere: the server refuses, and the row and its local copy stay.
        assertEquals(0, ServerAccessManager.deleteRecord(serverRecord("核心激活")).getErrcode());
        // Row 1 is the older, uploaded course whose server copy was just removed.
        swipeOpen(list, 1).getDelView().performClick();
        assertTrue(awaitToast("删除失败"));
        assertEquals(Arrays.asList("下肢力量", "核心激活"), names(list));
        // The local copy is kept whenever the server delete fails.
        assertEquals(1, DbManager.queryExerciseRecordByRecordTime(userId, uploaded).size());

        // Not uploaded: only the local row is there to delete.
        swipeOpen(list, 0).getDelView().performClick();
        assertTrue(awaitToast("记录已删除"));
        assertEquals(Arrays.asList("核心激活"), names(list));
        // The local-only record is removed from the database as well.
        assertEquals(0, DbManager.queryExerciseRecordByRecordTime(userId, local).size());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs a fresh user in on the stub the way the login screens do. */
    private static void login() {
        // Each call signs in with a new phone number, so every test starts as a user with no
        // records on the stub server.
        Session.signIn(Session.newPhone());
    }

    /**
     * Parsed in the default time zone with the same pattern the rows display, so a time string
     * here round-trips to the same row text.
     */
    private static long time(String local) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(local).getTime();
    }

    /** A run uploaded as the run screen uploads it (1.5 km in 8:20, easy pace, required 5'30''). */
    private static int uploadRun(String title, String date, int comp) {
        // Everything except the title, date and completion is fixed: paces from `PACES`, distance
        // "1.50" and time "00:08:20". Callers ignore the returned `object` value.
        return ServerAccessManager.uploadRunRecord(User.getSharedInstance().getmTicket(), 1, 1, comp, "d1", date,
                "00:08:20", "1.50", "E", title, ZipUtil.compress(PACES), "5'30''").object;
    }

    private static int uploadCourse(String kanbanId, String name, long time) {
        // Returns the server's record id, which `saveCourse` stores with the local copy.
        return ServerAccessManager.uploadExerciseRecord(User.getSharedInstance().getmTicket(),
                User.getSharedInstance().getUserId(), kanbanId, name, time).recordId;
    }

    /** A course session saved as the training screen saves it: uploaded, then kept locally. */
    private static void saveCourse(String kanbanId, String name, long time) {
        // The first argument is 0 and the second is the server id, unlike the local-only saves,
        // which pass 1 and 0.
        DbManager.saveRecordForNoPlan(0, uploadCourse(kanbanId, name, time), name, time, kanbanId);
    }

    /** The main screen once its exercise tab has stored the courses. */
    private static ActivityMain homeWithCourses() {
        // Waits up to 20 s for the exercise tab to store kanban "2_hp_1" exactly once and the one
        // looked up by "1".
        ActivityMain main = Hosted.launch(ActivityMain.class, new Intent());
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbManager.queryKanban("2_hp_1").size() == 1 && DbManager.queryDeathKanban("1") != null;
            }
        }, 20000));
        return main;
    }

    /** Taps the Mine tab and waits for its list. */
    private static ActivityMain openMine(final ActivityMain main) {
        // The pause gives the main screen's startup work time to run before the tab is tapped.
        Hosted.settle(300);
        main.findViewById(R.id.activity_main_controller_button_my).performClick();
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is null until the Mine tab is inflated. Since the wait needs at least
                // one row, callers must create a record before calling this.
                return recordList(main) != null && records(recordList(main)).getCount() > 0;
            }
        }, 20000));
        return main;
    }

    /**
     * Opens the row and returns once the detail has at least one section row, so it cannot be used
     * for a detail that fails to load.
     */
    private static Activity openRunDetail(ActivityMain main, int position) throws Exception {
        clickRow(recordList(main), position);
        // `nextStarted` returns the intent that the click started; `follow` then launches its
        // activity.
        Intent next = Hosted.nextStarted();
        assertEquals(ActivityRecordDetailNew.class.getName(), next.getComponent().getClassName());
        final Activity detail = Hosted.follow(next);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView sections = (ListView) detail.findViewById(R.id.view_section_pace_listview);
                return sections.getAdapter() != null && sections.getAdapter().getCount() > 0;
            }
        }, 20000));
        Hosted.settle(300);
        return detail;
    }

    /**
     * The same sequence for a strength record, with a longer 30 s wait for the action list.
     */
    private static Activity openCourseRecord(ActivityMain main, int position) throws Exception {
        clickRow(recordList(main), position);
        Intent next = Hosted.nextStarted();
        assertEquals(ActivityActionList.class.getName(), next.getComponent().getClassName());
        assertEquals(ActionType.RECORD_MODULAR_EXERCISE, next.getSerializableExtra("actionType"));
        final Activity page = Hosted.follow(next);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView actions = (ListView) page.findViewById(R.id.activity_aciton_content_list);
                return actions.getAdapter() != null && actions.getAdapter().getCount() > 0;
            }
        }, 30000));
        Hosted.settle(300);
        return page;
    }

    /**
     * Returns null while the Mine tab's layout does not exist yet.
     */
    private static CellSideslipListView recordList(Activity main) {
        return (CellSideslipListView) main.findViewById(R.id.fragment_mine_record_listview);
    }

    /** The list's own adapter, without the load-more footer. */
    private static ListAdapter records(ListView list) {
        // Once a footer is added, the list wraps its adapter in a `HeaderViewListAdapter`.
        // Unwrapping it keeps counts and positions free of the footer.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The user's record of this name as the server lists it. */
    private static RecordReponseModel.PtRecord serverRecord(String name) {
        // Run, strength and plain records are searched together; the first name match wins, and
        // null comes back if none matches.
        RecordReponseModel list = ServerAccessManager.getRecord(User.getSharedInstance().getmTicket(),
                User.getSharedInstance().getUserId());
        List<RecordReponseModel.PtRecord> all = new ArrayList<RecordReponseModel.PtRecord>();
        all.addAll(list.T_runRecordList);
        all.addAll(list.T_ForceRecordList);
        all.addAll(list.PTRecordList);
        for (RecordReponseModel.PtRecord record : all) {
            if (name.equals(record.name)) {
                return record;
            }
        }
        return null;
    }

    /** The texts of one record row, without its delete button. */
    private static List<String> row(ListView list, int position) {
        // Each call builds a fresh row view with no convert view, so rows that are off screen can
        // be read too.
        CellSideslipView cell = (CellSideslipView) records(list).getView(position, null, list);
        return Hosted.visibleTexts(cell.getContentView());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < records(list).getCount(); i++) {
            // The first visible text of every row is the record's name.
            names.add(row(list, i).get(0));
        }
        return names;
    }

    private static boolean notSubmittedMark(ListView list, int position) {
        // Built fresh like `row`, but the whole cell is searched for the mark.
        View cell = records(list).getView(position, null, list);
        return cell.findViewById(R.id.cell_exercise_record_whether_to_submit).getVisibility() == View.VISIBLE;
    }

    private static void clickRow(ListView list, int position) {
        Hosted.settle(200);
        // A ListView holds only the rows on screen, so the child index is the position minus the
        // first visible position.
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Hosted.settle(200);
    }

    private static boolean awaitCount(final ListView list, final int count) {
        return Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts the unwrapped adapter, so the footer is never counted.
                return records(list).getCount() == count;
            }
        }, 20000);
    }

    /** Scrolls to the end of the list and drags a finger up there, as a person asks for more. */
    private static void dragUpAtBottom(ListView list) {
        // The full adapter count includes the footer, so this selects the footer and reaches the
        // true bottom of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        Hosted.settle(300);
        float x = list.getWidth() / 2f;
        // Starts 20 px above the bottom and drags 120 px up.
        float y = list.getHeight() - 20;
        touch(list, x, y, x, y - 120);
    }

    /** Drags a row to the left and waits until it shows its delete button. */
    private static CellSideslipView swipeOpen(ListView list, int position) {
        Hosted.settle(200);
        // The same visible-child offset as in `clickRow`.
        final CellSideslipView cell = (CellSideslipView) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = cell.getTop() + cell.getHeight() / 2f;
        // Starts 40 px in from the right edge and drags 200 px left.
        float x = list.getWidth() - 40;
        touch(list, x, y, x - 200, y);
        // The cell counts as fully open once its horizontal scroll equals the delete view's width.
        final int width = cell.getDelView().getWidth();
        assertTrue(width > 0);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cell.getScrollX() == width;
            }
        }, 5000));
        return cell;
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        // Sends a DOWN, four MOVEs at quarter steps 20 ms apart, then an UP at 100 ms. For
        // example, a drag from y 500 to 380 moves through 470, 440, 410 and 380.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int avatarResId(Activity main) {
        ImageView avatar = (ImageView) main.findViewById(R.id.fragment_mine_profile_image);
        // The shadow records the resource id the drawable was created from, which can be compared
        // with the drawable constants.
        return shadowOf(avatar.getDrawable()).getCreatedFromResId();
    }

    /** The section rows of a run record detail: stage, pace, time. */
    private static List<List<String>> sections(Activity detail) {
        // Each section row is built fresh and read from its stage, pace and total-time views.
        ListView list = (ListView) detail.findViewById(R.id.view_section_pace_listview);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(Arrays.asList(((TextView) row.findViewById(R.id.cell_pace_record_stage)).getText().toString(),
                    ((TextView) row.findViewById(R.id.cell_pace_record_pace)).getText().toString(),
                    ((TextView) row.findViewById(R.id.cell_pace_record_total_time)).getText().toString()));
        }
        return rows;
    }

    private static PopupWindow awaitSharePopup() {
        assertTrue(Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest popup is checked, so this catches the share popup only when it
                // is the newest one shown.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        }, 20000));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The one share image in the app's external cache folder. */
    private static File onlyShareFile() {
        // The activity writes share images to this folder with the "_share.JPG" suffix. Exactly
        // one must be there, which also proves earlier images were removed.
        File[] files = RuntimeEnvironment.getApplication().getExternalCacheDir().listFiles();
        List<File> shares = new ArrayList<File>();
        for (File file : files) {
            if (file.getName().endsWith("_share.JPG")) {
                shares.add(file);
            }
        }
        assertEquals(1, shares.size());
        return shares.get(0);
    }

    private static BitmapFactory.Options bounds(File file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills `outWidth`, `outHeight` and `outMimeType` without loading
        // pixels. With a null file, the options come back unfilled for the caller to decode into.
        options.inJustDecodeBounds = true;
        if (file != null) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        return options;
    }

    private static boolean awaitGone(final File file) {
        return Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Share images are deleted asynchronously after a target is chosen, hence the
                // poll.
                return !file.exists();
            }
        }, 20000);
    }

    private static boolean awaitToast(final String text) {
        return Hosted.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text would
                // not satisfy a later wait once a different toast has followed it.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000);
    }
}
