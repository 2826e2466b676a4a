/*
 * Robolectric tests, run under HostRunner, that drive the app's strength-course screens against a
 * stub server. Each test signs in a fresh user first, since signIn also installs the stub server
 * proxy. A test then opens a course page from the home list and downloads its media under a chosen
 * network state. It follows the session activity the page starts, grants storage, plays the
 * session and checks the screen, DbManager and what the server returns. The helpers share
 * process-wide state: the User singleton, the shadow connectivity manager, ShadowMediaPlayer's
 * provider and listener, ShadowDialog, and the proxy system properties. So network must be set
 * before a bottom-button click, and mediaLasting must run before the session creates its players.
 */
package com.hp.run.activity.jobs.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.activity.pages.ActivityActionList;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.activity.pages.ActivityPhysicalExercise;
import com.hp.run.activity.activity.pages.ActivityTeaching;
import com.hp.run.activity.activity.pages.ActivityVideoPlay;
import com.hp.run.activity.dao.DaoManager;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.entity.ExerciseRecord;
import com.hp.run.activity.dao.entity.PlanDetailItem;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.dao.model.ModelPlanDetailListV3;
import com.hp.run.activity.dao.model.RecordReponseModel;
import com.hp.run.activity.engine.activities.EngineLoginPhone;
import com.hp.run.activity.model.ActionType;
import com.hp.run.activity.model.OrgnizedPlan;
import com.hp.run.activity.model.PlanType;
import com.hp.run.activity.model.PlayType;
import com.hp.run.activity.model.Section;
import com.hp.run.activity.ui.view.DownLoadPromptDialog;
import com.hp.run.activity.ui.view.UniversalVideoView;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;

import java.io.File;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Strength courses from the home screen's course row (its CSV, its media,
 * the training session and its records), plan strength sessions, the video player and the
 * teaching pages, against the stub server. The course used is "核心激活" (1_hp_1, series A with
 * 2_hp_1): 8 CSV actions of 195 s in all, 4 counted actions, 12 media files.
 */
@RunWith(HostRunner.class)
public class CourseJobsTest {

    /**
     * Poll limit in milliseconds for each Hosted.await; awaitFinished allows twice this so a whole
     * session can run to its end.
     */
    private static final long WAIT = 30000;
    /**
     * The course's kanban id, used in intent extras and DbManager queries, and as the prefix of
     * its CSV, GIF, WAV and MP4 file names.
     */
    private static final String COURSE = "1_hp_1";
    /** The names of 1_hp_1's CSV actions, in order. */
    private static final String[] ACTIONS = {"准备", "平板支撑", "休息", "仰卧卷腹", "休息", "侧桥", "休息", "死虫"};
    /**
     * Two shared files each for prepare and rest, plus a GIF and a WAV for each of the 4 counted
     * actions: 4 + 4 × 2 = 12 keys. Each is checked both as a file under the app's "resources" dir
     * and as marked downloaded in DbManager.
     */
    private static final String[] MEDIA = {"prepare.gif", "prepare.wav", "rest.gif", "rest.wav",
            "1_hp_1_g1.gif", "1_hp_1_a1.wav", "1_hp_1_g2.gif", "1_hp_1_a2.wav",
            "1_hp_1_g3.gif", "1_hp_1_a3.wav", "1_hp_1_g4.gif", "1_hp_1_a4.wav"};

    /** The course row opens the course page from the media host's CSV; the next open reads the database. */
    @Test
    public void courseRowShowsTheCsvActionsAndTheNextOpenReadsTheDatabase() throws Exception {
        // Comes first in every test, because it also installs the stub server proxy that the home
        // list and the downloads need.
        signIn();
        Intent open = tapCourseRow(COURSE);
        assertEquals(ActivityActionList.class.getName(), open.getComponent().getClassName());
        // follow turns the intent into the running page; awaitLoaded then waits until the action
        // list has an adapter, so the CSV has been read.
        ActivityActionList page = awaitLoaded((ActivityActionList) Hosted.follow(open));

        assertEquals("核心激活", text(page, R.id.view_action_info_name));
        // A fresh user has downloaded and trained nothing, so both status lines show their empty
        // state.
        assertEquals("未下载", text(page, R.id.view_action_info_downloaded));
        assertEquals("未训练", text(page, R.id.view_action_info_last_train));
        // "1/2" is this course's place in series A of two courses; the 195 s of actions appear as
        // 4 minutes.
        assertEquals("1/2 4分钟", text(page, R.id.view_plan_detail_duration));
        assertEquals("4个动作", text(page, R.id.view_plan_detail_procedure_count));
        // Only the 4 counted actions get rows, numbered 1 to 4; 准备 and the rests are left out, and
        // the held actions 平板支撑 and 侧桥 show 1次.
        assertEquals(Arrays.asList("动作1 平板支撑 1次", "动作2 仰卧卷腹 15次", "动作3 侧桥 1次", "动作4 死虫 12次"), actionRows(page));
        // The database keeps all 8 CSV rows in CSV order, prepare and rests included, so index 3
        // is 仰卧卷腹 as in ACTIONS.
        List<PlanDetailItem> stored = DbManager.queryPlanDetailItems(COURSE);
        assertEquals(ACTIONS.length, stored.size());
        assertEquals("仰卧卷腹", stored.get(3).getName());
        // The 40 s that the session later spreads 15 repetitions over.
        assertEquals(40, stored.get(3).getDuration());
        assertTrue(DbManager.isCsvParsed(COURSE));

        // The CSV file is written only when it is downloaded: the second open must not bring it back.
        File csv = resource(COURSE + ".csv");
        // delete returns true only if the file existed, which proves the first open wrote it.
        assertTrue(csv.delete());
        ActivityActionList again = openCourse(COURSE);
        assertEquals(Arrays.asList("动作1 平板支撑 1次", "动作2 仰卧卷腹 15次", "动作3 侧桥 1次", "动作4 死虫 12次"), actionRows(again));
        assertEquals("1/2 4分钟", text(again, R.id.view_plan_detail_duration));
        // The file is still gone, so the second open took its rows from the database and did not
        // fetch the CSV again.
        assertFalse(csv.exists());
    }

    /** On Wi-Fi the bottom button downloads every GIF and audio, with progress, then starts the session. */
    @Test
    public void bottomButtonOnWifiDownloadsEveryGifAndAudioThenStartsTheSession() throws Exception {
        signIn();
        ActivityActionList page = openCourse(COURSE);
        // Set before the click, because the click checks the active network to choose between
        // downloading, prompting and a toast.
        network(ConnectivityManager.TYPE_WIFI);
        page.findViewById(R.id.activity_action_bottom_controller).performClick();
        assertEquals("正在下载…", text(page, R.id.view_bottom_button_title));
        // The button is disabled while the download runs, so a second tap cannot start another
        // one.
        assertFalse(page.findViewById(R.id.activity_action_bottom_controller).isEnabled());

        // The session intent is started only after every file is in, so waiting for it also waits
        // for the download.
        Intent session = awaitStarted();
        assertEquals(ActivityPhysicalExercise.class.getName(), session.getComponent().getClassName());
        assertEquals(COURSE, session.getStringExtra("kanbanId"));
        assertEquals("核心激活 1/2", session.getStringExtra("trainTitle"));
        assertEquals(PlanType.ISNOTPLAN, session.getSerializableExtra("plan"));
        for (String key : MEDIA) {
            // The key is the assertion message, so a failure names the missing file.
            assertTrue(key, resource(key).length() > 0);
            assertTrue(key, DbManager.isDownloaded(key));
        }
        // Course-level flag; the mobile-data test relies on it to start without a prompt.
        assertTrue(DbManager.isResourceDownloaded(COURSE));
        // One step per action, both of its files done: 8 of 8 at the end.
        final View progress = page.findViewById(R.id.view_bottom_button_progress);
        // The bar's maximum is the 8 actions, not the 12 files: one step per action once both of
        // its files are done.
        assertEquals(ACTIONS.length, (int) (Integer) ReflectionHelpers.getField(progress, "mMaxProgress"));
        // The bar may be updated after the session intent is sent, so it is polled until it
        // reaches 8 of 8.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return ACTIONS.length == (Integer) ReflectionHelpers.getField(progress, "mProgress");
            }
        }, WAIT));
        assertEquals("开始训练", text(page, R.id.view_bottom_button_title));
    }

    /** Rules: mobile data asks first, no network only tells, downloaded media start on any network. */
    @Test
    public void mobileDataAsksFirstNoNetworkOnlyTellsAndDownloadedMediaStartAtOnce() throws Exception {
        signIn();
        ActivityActionList page = openCourse(COURSE);
        View bottom = page.findViewById(R.id.activity_action_bottom_controller);
        // Clears earlier dialogs so that a null latest dialog below proves that the no-network
        // click showed none.
        ShadowDialog.reset();

        // -1 makes network() set no active network at all.
        network(-1);
        bottom.performClick();
        assertEquals("网络不可用，无法下载训练资源", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        network(ConnectivityManager.TYPE_MOBILE);
        bottom.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof DownLoadPromptDialog);
        assertTrue(prompt.isShowing());
        // After a second of looper time nothing has started and nothing is downloaded: the prompt
        // holds the download until it is confirmed.
        Hosted.settle(1000);
        assertNull(Hosted.nextStarted());
        assertFalse(DbManager.isDownloaded("prepare.gif"));

        // Confirming dismisses the prompt and runs the same download and start as on Wi-Fi.
        prompt.findViewById(R.id.view_load_gif_dialog_sure).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(ActivityPhysicalExercise.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(DbManager.isResourceDownloaded(COURSE));

        // Downloaded: the button starts the session at once, with no prompt, even on mobile data.
        ShadowDialog.reset();
        // The network is still mobile, yet the course-level downloaded flag skips the prompt.
        bottom.performClick();
        assertEquals(ActivityPhysicalExercise.class.getName(), awaitStarted().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The session plays each action's local GIF and audio, counts time and repetitions, and obeys its controls. */
    @Test
    public void sessionPlaysTheLocalMediaCountsAndFollowsItsControls() throws Exception {
        signIn();
        // 60 s clips outlast the test, so the audio is never found at its end; the list lets the
        // test read the player the session made last.
        final List<ShadowMediaPlayer> players = mediaLasting(60000);
        ActivityPhysicalExercise session = (ActivityPhysicalExercise) Hosted.follow(downloadOnWifi(openCourse(COURSE)));
        // On start the session asks only for WRITE_EXTERNAL_STORAGE, with request code 100.
        ShadowActivity.PermissionsRequest storage = shadowOf(session).getLastRequestedPermission();
        assertEquals(100, storage.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(storage.requestedPermissions));
        Hosted.settle(1000);
        // Until the request is answered the session loads nothing, so the name is still empty
        // after a second.
        assertEquals("", text(session, R.id.activity_physical_exercise_name));
        allowStorage(session);

        assertEquals("准备", text(session, R.id.activity_physical_exercise_name));
        assertEquals("调整呼吸 准备开始", text(session, R.id.activity_physical_exercise_effect));
        // The 195 s total is shown as 03:15.
        assertEquals("剩余时间：03:15", text(session, R.id.activity_physical_time));
        // The GIF controller's text holds the local file path, so the GIF is shown from the
        // downloaded copy.
        assertTrue(gifShown(session).contains(resource("prepare.gif").getPath()));
        // The last player created is the session's audio for the current action.
        ShadowMediaPlayer audio = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(resource("prepare.wav").getPath()), audio.getDataSource());
        // The progress view's sections mirror the 8 CSV actions: PREPARE, then EXERCISE and REST
        // in turn.
        List<Section> sections = ReflectionHelpers.getField(session.findViewById(R.id.activity_physical_exercise_progress), "mSectionList");
        assertEquals(Arrays.asList(Section.TYPE.PREPARE, Section.TYPE.EXERCISE, Section.TYPE.REST, Section.TYPE.EXERCISE,
                Section.TYPE.REST, Section.TYPE.EXERCISE, Section.TYPE.REST, Section.TYPE.EXERCISE), types(sections));

        session.findViewById(R.id.activity_physical_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());
        // 3.5 s of looper time counts 3 whole seconds: 03:15 becomes 03:12.
        idle(3500);
        assertEquals("剩余时间：03:12", text(session, R.id.activity_physical_time));
        session.findViewById(R.id.activity_physical_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, audio.getState());
        // Paused, 3 s more change nothing: the clock stops with the audio.
        idle(3000);
        assertEquals("剩余时间：03:12", text(session, R.id.activity_physical_time));

        // Next three times: 仰卧卷腹, 15 repetitions over its 40 s (one every 2.67 s), 140 s of the
        // session left; its GIF and audio are local.
        session.findViewById(R.id.activity_physical_next).performClick();
        session.findViewById(R.id.activity_physical_next).performClick();
        session.findViewById(R.id.activity_physical_next).performClick();
        // A short idle lets the UI updates posted by the three clicks run before anything is read.
        idle(100);
        assertEquals("仰卧卷腹", text(session, R.id.activity_physical_exercise_name));
        assertEquals("下背部贴地 用腹部力量卷起上身", text(session, R.id.activity_physical_exercise_effect));
        assertEquals("1", text(session, R.id.activity_physical_times_index));
        assertEquals("15", text(session, R.id.activity_physical_times_count));
        assertTrue(gifShown(session).contains(resource("1_hp_1_g2.gif").getPath()));
        assertEquals(DataSource.toDataSource(resource("1_hp_1_a2.wav").getPath()), audio.getDataSource());
        // At one repetition every 40 / 15 ≈ 2.67 s, the count moves 1 → 2 at 2.67 s and 2 → 3 at
        // 5.33 s, so it reads 3 at 5.4 s. The 140 s left become about 02:14, hence the "02:1"
        // prefix.
        idle(5400);
        assertEquals("3", text(session, R.id.activity_physical_times_index));
        assertTrue(text(session, R.id.activity_physical_time).startsWith("剩余时间：02:1"));

        // Previous steps back one action, onto the rest before 仰卧卷腹; a rest has no repetitions, so
        // its count is 0.
        session.findViewById(R.id.activity_physical_previous).performClick();
        idle(100);
        assertEquals("休息", text(session, R.id.activity_physical_exercise_name));
        assertEquals("0", text(session, R.id.activity_physical_times_count));

        // Back asks first; cancelling keeps the session, confirming abandons it.
        session.findViewById(R.id.button_physical_back).performClick();
        // The back button pauses the audio while it asks.
        assertEquals(ShadowMediaPlayer.State.PAUSED, audio.getState());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Hosted.visibleTexts(ask.getWindow().getDecorView()).contains("确定要结束本次训练吗？"));
        click(ask, "取消");
        assertFalse(session.isFinishing());
        // The system back key brings up the same question as the on-screen back button.
        session.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(session.isFinishing());
        // 20005 is the result code of an abandoned session, against 20004 for a finished one; no
        // record is stored for it.
        assertEquals(20005, shadowOf(session).getResultCode());
        assertTrue(DbManager.queryExerciseRecord(User.getSharedInstance().getUserId(), 0).isEmpty());
    }

    /** End of the session: the last action finishes the session; the record is posted and stored, the series moves on. */
    @Test
    public void finishedCourseSessionIsPostedStoredAndMovesTheSeriesOn() throws Exception {
        String ticket = signIn();
        // One-second clips, so no action's audio holds the session up before it can run to its
        // end.
        mediaLasting(1000);
        ActivityActionList page = openCourse(COURSE);
        Intent started = downloadOnWifi(page);
        ActivityPhysicalExercise session = allowStorage((ActivityPhysicalExercise) Hosted.follow(started));
        session.findViewById(R.id.activity_physical_play).performClick();
        // The session runs through its 8 actions by itself; awaitFinished allows it 60 s.
        awaitFinished(session);
        assertEquals(20004, shadowOf(session).getResultCode());

        long userId = User.getSharedInstance().getUserId();
        List<ExerciseRecord> local = DbManager.queryExerciseRecord(userId, 0);
        assertEquals(1, local.size());
        ExerciseRecord record = local.get(0);
        // 201 is the record type of a standalone course, against 102 for a plan session. isSubmit
        // 0 here, against 1 for the pending record in the no-server test.
        assertEquals(201, record.getRecordType());
        assertEquals(0, (int) record.getIsSubmit());
        assertEquals(COURSE, record.getKanBanId());
        assertEquals("核心激活 1/2", record.getRecordName());
        // The server holds one PT record whose id equals the stored record's id, so the local
        // record took the id the server gave.
        RecordReponseModel served = ServerAccessManager.getRecord(ticket, userId);
        assertEquals(1, served.PTRecordList.size());
        assertEquals((int) record.getRecordId(), served.PTRecordList.get(0).recordId);
        assertEquals(COURSE, served.PTRecordList.get(0).kanBanId);
        assertEquals("核心激活 1/2", served.PTRecordList.get(0).name);

        // The course page takes the result, moves series A on and closes; the home row now opens 2_hp_1.
        shadowOf(page).receiveResult(started, 20004, null);
        assertTrue(page.isFinishing());
        // Index 1 is the second course of series A, so rowOf now finds the home row under 2_hp_1.
        assertEquals(1, DbManager.getExecutingIndex(COURSE));
        Intent next = tapCourseRow("2_hp_1");
        assertEquals("下肢力量", ((ExerciseModel) next.getSerializableExtra("orgnizedPlan")).getmName());
    }

    /** Rule: with no server the finished session stays a local record, marked to be uploaded later. */
    @Test
    public void withoutServerTheRecordStaysLocalMarkedNotSubmitted() throws Exception {
        signIn();
        mediaLasting(1000);
        ActivityActionList page = openCourse(COURSE);
        Intent started = downloadOnWifi(page);
        // Called after the download but before the session starts, so the media are local and only
        // the record post fails.
        serverGone();
        ActivityPhysicalExercise session = allowStorage((ActivityPhysicalExercise) Hosted.follow(started));
        session.findViewById(R.id.activity_physical_play).performClick();
        awaitFinished(session);
        assertEquals(20004, shadowOf(session).getResultCode());
        assertEquals("训练记录提交失败", ShadowToast.getTextOfLatestToast());

        // isSubmit 1 is the pending state, the one a later upload would look for.
        List<ExerciseRecord> pending = DbManager.queryExerciseRecordByIsSubmit(User.getSharedInstance().getUserId(), 1);
        assertEquals(1, pending.size());
        assertEquals(201, pending.get(0).getRecordType());
        // No server answered, so the record keeps id 0 instead of a server-given id.
        assertEquals(0, (int) pending.get(0).getRecordId());
        assertEquals(COURSE, pending.get(0).getKanBanId());
    }

    /**
     * Plan branch: the plan's training course opened in plan mode, as the plan
     * screen's button opens it on a strength day, replaces itself with the session; the finished
     * session is posted as a plan record against the plan day and stored as type 102.
     */
    @Test
    public void planStrengthSessionIsRecordedAgainstThePlanDay() throws Exception {
        String ticket = signIn();
        mediaLasting(1000);
        courseRows();
        // Fetches the plan from the stub server; the loop below keeps the first day whose
        // trainType is 1.
        ModelPlanDetailListV3 plan = ServerAccessManager.getPlanDetailListV3(ticket, "10公里", 0, 10, 10);
        ModelPlanDetailListV3.TrainPlanListBean strengthDay = null;
        for (ModelPlanDetailListV3.TrainPlanListBean day : plan.getTrainPlanList()) {
            // The null check stops later strength days from replacing the first one found.
            if (strengthDay == null && day.getDailyPlanTitle().getTrainType() == 1) {
                strengthDay = day;
            }
        }
        String dailyId = strengthDay.getDailyTrainDetails().get(0).getDailyId();
        ExerciseModel course = DaoManager.getTrainExerciseModel();
        assertEquals("跑者力量试训", course.getmName());

        // The same extras the plan screen's button passes on a strength day: plan mode, plan id,
        // day id, the course model and PLAN_EXERCISE.
        Bundle extras = new Bundle();
        extras.putSerializable("plan", PlanType.ISPLAN);
        extras.putInt("planId", plan.getPlanId());
        extras.putString("dailyId", dailyId);
        extras.putSerializable("orgnizedPlan", course);
        extras.putSerializable("actionType", ActionType.PLAN_EXERCISE);
        // Launched directly with these extras rather than through a home row.
        ActivityActionList page = awaitLoaded(Hosted.launch(ActivityActionList.class, new Intent().putExtras(extras)));
        // In plan mode there is no last-train line, and the duration shows 单次 in place of a series
        // position.
        assertEquals(View.GONE, page.findViewById(R.id.view_action_info_last_train).getVisibility());
        assertEquals("单次 4分钟", text(page, R.id.view_plan_detail_duration));

        Intent started = downloadOnWifi(page);
        // Unlike course mode, where the page waits for the session's result, the plan page closes
        // itself as it starts the session.
        assertTrue(page.isFinishing());
        assertEquals(PlanType.ISPLAN, started.getSerializableExtra("plan"));
        assertEquals(dailyId, started.getStringExtra("dailyId"));
        ActivityPhysicalExercise session = allowStorage((ActivityPhysicalExercise) Hosted.follow(started));
        session.findViewById(R.id.activity_physical_play).performClick();
        awaitFinished(session);
        assertEquals(20004, shadowOf(session).getResultCode());

        List<ExerciseRecord> local = DbManager.queryExerciseRecord(User.getSharedInstance().getUserId(), 0);
        assertEquals(1, local.size());
        // The plan record carries type 102 with the plan id and the day id, so it can be matched
        // to the plan day.
        assertEquals(102, local.get(0).getRecordType());
        assertEquals(0, (int) local.get(0).getIsSubmit());
        assertEquals(plan.getPlanId(), (int) local.get(0).getPlanId());
        assertEquals(dailyId, local.get(0).getDailyId());
        assertEquals("跑者力量试训", local.get(0).getRecordName());
        // The server lists it under T_ForceRecordList, not PTRecordList.
        RecordReponseModel served = ServerAccessManager.getRecord(ticket, User.getSharedInstance().getUserId());
        assertEquals(1, served.T_ForceRecordList.size());
        assertEquals((int) local.get(0).getRecordId(), served.T_ForceRecordList.get(0).recordId);
        ModelPlanDetailListV3.TrainPlanListBean done = null;
        // Re-reads the plan and picks the same day by dayIndex, because it is the server's copy of
        // that day that is checked.
        for (ModelPlanDetailListV3.TrainPlanListBean day : ServerAccessManager.getPlanDetailListV3(ticket, null, 0, 0, 0).getTrainPlanList()) {
            if (day.getDailyPlanTitle().getDayIndex() == strengthDay.getDailyPlanTitle().getDayIndex()) {
                done = day;
            }
        }
        assertEquals(20, done.getDailyPlanTitle().getSugg());
    }

    /** The player downloads its video and plays it with its controller; back from elsewhere it is where it was. */
    @Test
    public void videoPlaysWithItsControllerAndResumesWhereItWas() throws Exception {
        signIn();
        mediaLasting(60000);
        Bundle extras = new Bundle();
        extras.putSerializable("playVideoWay", PlayType.WEB);
        // courseRows both loads the home screen and gives a context to start the player from.
        ActivityCoordinator.playVideo(courseRows().getContext(), extras);
        // Building the player through an ActivityController lets the test step its lifecycle
        // below.
        ActivityController<ActivityVideoPlay> player = Robolectric.buildActivity(ActivityVideoPlay.class, Hosted.nextStarted()).setup();
        final UniversalVideoView video = (UniversalVideoView) player.get().findViewById(R.id.activity_video_play_videoview);
        // Playback begins only after 5_hp_1.mp4 is downloaded, so waiting for it also waits for
        // the file.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        }, WAIT));
        assertTrue(resource("5_hp_1.mp4").length() > 0);
        // The duration comes from mediaLasting(60000), since the host has no codecs.
        assertEquals(60000, video.getDuration());
        View controller = player.get().findViewById(R.id.activity_video_play_controller);
        assertTrue(Hosted.visibleTexts(controller).contains("返回"));

        idle(4000);
        player.pause().stop();
        assertFalse(video.isPlaying());
        int left = video.getCurrentPosition();
        // After 4 s of playing, pause and stop keep the position at 4000 ms or more.
        assertTrue(left >= 4000);
        // Coming back runs restart, start and resume; the video stays paused at the same position
        // rather than restarting or playing on.
        player.restart().start().resume();
        idle(1000);
        assertFalse(video.isPlaying());
        assertEquals(left, video.getCurrentPosition());
        ((View) ReflectionHelpers.getField(controller, "mPauseButton")).performClick();
        assertTrue(video.isPlaying());
        idle(1000);
        int played = video.getCurrentPosition() - left;
        // One second of looper time moves the position by 1000 to 1099 ms, so playback went on
        // from left rather than from 0.
        assertTrue(String.valueOf(played), played >= 1000 && played < 1100);
    }

    /** The course's teaching pages, one per action; the video button downloads the course's video and plays it. */
    @Test
    public void teachingPagesShowTheCourseActionsAndTheVideoButtonDownloadsAndPlays() throws Exception {
        signIn();
        mediaLasting(60000);
        ActivityActionList page = openCourse(COURSE);
        Bundle extras = new Bundle();
        // The teaching screen gets the same course model the course page was opened with.
        extras.putSerializable("orgnizedPlan", page.getIntent().getSerializableExtra("orgnizedPlan"));
        ActivityCoordinator.showTeaching(page, extras);
        ActivityTeaching teaching = (ActivityTeaching) Hosted.follow(Hosted.nextStarted());

        ViewPager pager = (ViewPager) teaching.findViewById(R.id.activity_teaching_view_pager);
        // One page for each of the 4 counted actions; prepare and rests get none.
        assertEquals(4, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        assertEquals("平板支撑", text(first, R.id.cell_exercise_intro_title));
        assertEquals("1次", text(first, R.id.cell_exercise_intro_content));
        // The second page is read as child 1 only after the pager is moved to item 1.
        pager.setCurrentItem(1);
        View second = pager.getChildAt(1);
        assertEquals("仰卧卷腹", text(second, R.id.cell_exercise_intro_title));
        assertEquals("15次", text(second, R.id.cell_exercise_intro_content));
        assertTrue(Hosted.visibleTexts(teaching.getWindow().getDecorView()).contains("核心激活"));

        View button = second.findViewById(R.id.cell_exercise_intro_teach_video);
        button.performClick();
        // The button is disabled while the video downloads.
        assertFalse(button.isEnabled());
        Intent play = awaitStarted();
        assertEquals(ActivityVideoPlay.class.getName(), play.getComponent().getClassName());
        // PlayType.OTHER with the local file, against WEB in the player test.
        assertEquals(PlayType.OTHER, play.getSerializableExtra("playVideoWay"));
        assertEquals(resource("1_hp_1.mp4"), play.getSerializableExtra("playVideoPath"));
        assertTrue(resource("1_hp_1.mp4").length() > 0);
        assertTrue(DbManager.isDownloaded("1_hp_1.mp4"));
        // Once the file is in, the button is enabled again and its progress stays visible at 100.
        assertTrue(button.isEnabled());
        View progress = button.findViewById(R.id.view_video_button_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(100, (int) (Integer) ReflectionHelpers.getField(progress, "mProgress"));

        ActivityVideoPlay player = (ActivityVideoPlay) Hosted.follow(play);
        final UniversalVideoView video = (UniversalVideoView) player.findViewById(R.id.activity_video_play_videoview);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return video.isPlaying();
            }
        }, WAIT));
    }

    // ------------------------------------------------------------------ helpers

    /** A new user on the stub server, signed in the way the phone login does it. */
    private static String signIn() throws Exception {
        stubserver.StubServer.installProxy();
        // A random 8-digit tail, zero padded, so a fresh user signs up each time: nextInt giving
        // 42 yields 13800000042.
        String phone = "138" + String.format("%08d", new SecureRandom().nextInt(100000000));
        new EngineLoginPhone(RuntimeEnvironment.getApplication()).login(null, phone);
        // A non-null ticket proves the login went through; the plan and record queries pass it to
        // the server.
        String ticket = User.getSharedInstance().getmTicket();
        assertNotNull(ticket);
        return ticket;
    }

    /** The home screen's list once its course rows are there. */
    private static ListView courseRows() {
        ActivityMain home = Hosted.launch(ActivityMain.class, new Intent());
        final ListView list = (ListView) home.findViewById(R.id.fragment_exercise_content_list);
        // Waits until the adapter holds at least one course row, since rows arrive after the home
        // screen starts.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(list, null) >= 0;
            }
        }, WAIT));
        return list;
    }

    /** Position of the course row whose current course is this one (any course row for null). */
    private static int rowOf(ListView list, String kanbanId) {
        ListAdapter adapter = list.getAdapter();
        // The null check sits in the loop condition, so an adapter not yet set gives -1 and
        // courseRows keeps polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only OrgnizedPlan items are course rows; they match on their current exercise's
            // kanban id, which is why a row moves from 1_hp_1 to 2_hp_1 once the series moves on.
            if (item instanceof OrgnizedPlan && (kanbanId == null
                    || kanbanId.equals(((OrgnizedPlan) item).getCurrentExercise().getmKanbanId()))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the home row showing this course and returns what it started. */
    private static Intent tapCourseRow(String kanbanId) {
        ListView list = courseRows();
        int row = rowOf(list, kanbanId);
        assertTrue(kanbanId, row >= 0);
        // Gives the list a fresh view from the adapter, with the row's position and id, as a real
        // tap would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        return Hosted.nextStarted();
    }

    private static ActivityActionList openCourse(String kanbanId) throws Exception {
        // Tap, follow the started intent, then wait for the action list.
        return awaitLoaded((ActivityActionList) Hosted.follow(tapCourseRow(kanbanId)));
    }

    private static ActivityActionList awaitLoaded(ActivityActionList page) {
        final ListView actions = (ListView) page.findViewById(R.id.activity_aciton_content_list);
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                // The action list gets its adapter only once the course's actions are read.
                return actions.getAdapter() != null;
            }
        }, WAIT));
        return page;
    }

    /** The course page's action rows as the user reads them: index, name, times. */
    private static List<String> actionRows(ActivityActionList page) {
        ListView actions = (ListView) page.findViewById(R.id.activity_aciton_content_list);
        List<String> rows = new ArrayList<String>();
        // Rows come from the adapter's getView rather than from on-screen children, so every row
        // is read even if it is not laid out.
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            View row = actions.getAdapter().getView(i, null, actions);
            // For example "动作2 仰卧卷腹 15次".
            rows.add(text(row, R.id.cell_action_index) + " " + text(row, R.id.cell_action_intro) + " " + text(row, R.id.cell_action_times));
        }
        return rows;
    }

    /** Sets the active network: a connected one of this type, or none for -1. */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any type of 0 or more gives a CONNECTED network of that type, subtype 0, available and
        // connected.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    /** On Wi-Fi, the bottom button's download; returns the session it starts. */
    private static Intent downloadOnWifi(ActivityActionList page) {
        // Wi-Fi, so the click downloads at once with no prompt.
        network(ConnectivityManager.TYPE_WIFI);
        page.findViewById(R.id.activity_action_bottom_controller).performClick();
        Intent started = awaitStarted();
        assertEquals(ActivityPhysicalExercise.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The session's request for storage, answered by the user: allow. The session then loads. */
    private static ActivityPhysicalExercise allowStorage(final ActivityPhysicalExercise session) {
        // Answers the session's last permission request: grants it in the shadow application, then
        // delivers the result as the system would.
        ShadowActivity.PermissionsRequest ask = shadowOf(session).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // One PERMISSION_GRANTED per permission; the session asks for one.
        session.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                // The session counts as loaded once its action name is non-empty.
                return text(session, R.id.activity_physical_exercise_name).length() > 0;
            }
        }, WAIT));
        return session;
    }

    private static void awaitFinished(final Activity session) {
        // Hosted.finishing gives the condition; 2 × WAIT gives a whole session 60 s.
        assertTrue(Hosted.await(Hosted.finishing(session), 2 * WAIT));
    }

    private static Intent awaitStarted() {
        // Hosted.awaitStarted gives null on a timeout, and the assertion turns that into a
        // failure.
        Intent started = Hosted.awaitStarted(WAIT);
        assertNotNull(started);
        return started;
    }

    /**
     * The host has no codecs: every audio or video file the app opens plays for this long. Returns
     * the players the app creates, in order.
     */
    private static List<ShadowMediaPlayer> mediaLasting(final int millis) {
        // Every data source reports this duration with no preparation delay, whatever file it
        // names.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(millis, 0);
            }
        });
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Each player the app creates is added as it is created, so the list grows after this
        // returns and is read only once the session has started.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        return players;
    }

    /**
     * The server stops answering: the proxy the app's requests go through is now a closed port, and
     * the connections the app's HTTP client still holds open to it are dropped.
     */
    private static void serverGone() throws Exception {
        // Port 0 gets a free port from the system; closing it leaves nothing listening there.
        ServerSocket socket = new ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        // Both HTTP and HTTPS proxy ports now point at the closed port.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        System.setProperty("https.proxyPort", String.valueOf(closed));
        OkHttpClient client = ReflectionHelpers.getStaticField(ServerAccessManager.class, "sOkHttpClient");
        // Pooled keep-alive connections to the old proxy would still reach the server, so they are
        // evicted from the app's static OkHttpClient.
        client.connectionPool().evictAll();
    }

    /** Runs the main looper for this much of its time. */
    private static void idle(long millis) {
        // Advances the shadow main looper's clock by this much and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the session's GIF view was given to show (its controller names the image request's URI). */
    private static String gifShown(ActivityPhysicalExercise session) {
        SimpleDraweeView gif = (SimpleDraweeView) session.findViewById(R.id.activity_physical_gif);
        // String.valueOf also copes with a view that has no controller yet, giving "null".
        return String.valueOf(gif.getController());
    }

    /**
     * Section types in list order, for comparing with an expected sequence.
     */
    private static List<Section.TYPE> types(List<Section> sections) {
        List<Section.TYPE> types = new ArrayList<Section.TYPE>();
        for (Section section : sections) {
            types.add(section.getmType());
        }
        return types;
    }

    private static File resource(String key) {
        // The app's private "resources" dir, where the tests expect the downloaded CSV, GIF, WAV
        // and MP4 files.
        return new File(RuntimeEnvironment.getApplication().getDir("resources", Context.MODE_PRIVATE), key);
    }

    private static void click(Dialog dialog, String label) {
        // The label is the assertion message, so a failure names the button that was not found.
        assertTrue(label, clickText(dialog.getWindow().getDecorView(), label));
    }

    /**
     * Depth-first search for a TextView whose text equals the label. Its performClick result is
     * returned, false if it has no click listener, and the search then goes on to the next
     * sibling.
     */
    private static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // Searches the window's decor view, so any view in the window can be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws if the id is absent or the view is not a TextView, and the test fails there.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
