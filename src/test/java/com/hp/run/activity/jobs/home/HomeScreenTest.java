/*
 * Runs the app under HostRunner with Robolectric and checks, against the stub server's proxy, what
 * happens at boot and on the main screen: SDK setup, the course list and its headers, failed loads
 * and retry, tabs and back-press exit, the running index, the update dialog, push tags, ads, Umeng
 * and JPush message dialogs, and the first-run guide. Most tests sign in with login(), open
 * ActivityMain through launchHome(), and read rows by asking the list's adapter for views.
 * Background work is awaited either by polling a Callable with Hosted.await or by drainWorkers.
 * Started activities are taken with Hosted.nextStarted and run with Hosted.follow.
 */
package com.hp.run.activity.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hp.run.activity.R;
import com.hp.run.activity.activity.pages.ActivityMain;
import com.hp.run.activity.activity.pages.ActivityWeb;
import com.hp.run.activity.activity.pages.JpushDialogActivity;
import com.hp.run.activity.activity.pages.UMDialogActivity;
import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.dao.DbManager;
import com.hp.run.activity.dao.ServerAccessManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.dao.model.UMPushTagModel;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.jobs.Session;
import com.hp.run.activity.ui.cell.CellRunValue;
import com.hp.run.activity.ui.view.CustomUpdateVersionDialog;
import com.hp.run.activity.ui.view.ViewAdInfo;
import com.hp.run.activity.ui.view.ViewExercisePlan;
import com.hp.run.activity.ui.view.ViewIntroduce;
import com.hp.run.activity.ui.view.ViewMyExercise;
import com.hp.run.activity.ui.view.ViewRunValue;
import com.hp.run.host.HostRunner;
import com.hp.run.host.Hosted;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start and its main screen, with what reaches it from outside. */
@RunWith(HostRunner.class)
@Config(shadows = HomeScreenTest.RecordedEvents.class)
public class HomeScreenTest {

    /** Records the Umeng analytics events the app sends. */
    @Implements(MobclickAgent.class)
    public static class RecordedEvents {
        /**
         * Static, so one list serves every test in the class; the ad test expects it to hold
         * exactly the one event its click produces.
         */
        static final List<String> EVENTS = new ArrayList<String>();

        /**
         * Robolectric runs this in place of MobclickAgent.onEvent(Context, String) for every test
         * under this Config; only the event id is kept and the context is ignored.
         */
        @Implementation
        protected static void onEvent(Context _context, String _eventId) {
            EVENTS.add(_eventId);
        }
    }

    /**
     * The page the first ad row must open, so the stub server's ad data has to list this link
     * first.
     */
    private static final String AD_LINK_1 = "https://www.sample-host.example/appH5/ad/1.html";

    // ---------------------------------------------------------------- start

    @Test
    public void bootStartsEverySdk() throws Exception {
        // The application Robolectric built from the manifest; the instanceof check shows the
        // app's own class was created.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SRApplication);
        // Each check reads state that the application's startup leaves behind: Fresco set up, a
        // global uncaught-exception handler, Umeng's notification click handler and the static
        // context.
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertNotNull(PushAgent.getInstance(app).getNotificationClickHandler());
        assertNotNull(SRApplication.getContext());
    }

    // ---------------------------------------------------------------- home screen

    @Test
    public void homeShowsCoursesBySeriesAndKeepsThemLocally() throws Exception {
        // Signing in first lets the home screen fetch this user's courses from the stub server.
        login();
        ActivityMain main = launchHome();
        ListView list = homeList(main);
        List<String> texts = new ArrayList<String>();
        // Starts at the header count because getCount includes headers; with four headers and two
        // courses, i runs over positions 4 and 5 only.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            texts.add(Hosted.visibleTexts(row(list, i)).toString());
        }
        // Series A (two courses) is one row at its first course, series B one; deathFlag 1 and 2 stay hidden.
        assertEquals(2, texts.size());
        // The row's text is passed as the failure message, so a mismatch prints what the row
        // actually showed.
        assertTrue(texts.get(0), texts.get(0).contains("核心激活") && texts.get(0).contains("1/2"));
        assertTrue(texts.get(1), texts.get(1).contains("跑后放松"));
        // Headers: the ads, the running index, the plan card (no plan yet) and the title row.
        assertTrue(row(list, 0) instanceof ViewAdInfo);
        assertTrue(header(list, CellRunValue.class) != null);
        assertTrue(Hosted.visibleTexts(header(list, ViewExercisePlan.class)).contains("定制跑步计划"));
        assertTrue(Hosted.visibleTexts(header(list, ViewMyExercise.class)).contains("我的训练"));
        // Every course the server sent, hidden ones too, is in the local kanban table.
        for (String id : new String[] {"1_hp_1", "2_hp_1", "3_hp_1", "4_hp_1", "5_hp_1", "6_hp_1"}) {
            // Exactly one row per id, so a course saved twice fails as surely as one never saved.
            assertEquals(id, 1, DbManager.queryKanban(id).size());
        }
    }

    @Test
    public void planCardShowsTheEnabledPlan() throws Exception {
        String ticket = login();
        // The plan is created on the server before launch, so the home screen's first plan request
        // already finds it.
        ServerAccessManager.getPlanDetailListV3(ticket, "5公里入门计划", 3, 5, 8);
        ActivityMain main = launchHome();
        List<String> card = Hosted.visibleTexts(header(homeList(main), ViewExercisePlan.class));
        assertTrue(card.toString(), card.contains("5公里入门计划"));
        assertTrue(card.toString(), card.contains("1/8周"));
        // The no-plan prompt must be gone once a plan exists, not shown beside it.
        assertFalse(card.contains("定制跑步计划"));
    }

    @Test
    public void failedLoadOffersRetryAndRetryLoads() throws Exception {
        login();
        // Going offline before launch makes the first course request fail; the list then holds no
        // rows at all, headers included, which the zero count checks.
        setOnline(false);
        ActivityMain main = Hosted.launch(ActivityMain.class, new Intent());
        final View retry = main.findViewById(R.id.fragment_exercise_button_load_failed);
        // await returns whether the condition turned true within the limit; the retry button only
        // appears after the failed request returns.
        assertTrue(Hosted.await(visible(retry), 20000));
        assertEquals(0, homeList(main).getCount());

        // The network is back before the click, so the retry request reaches the stub server.
        setOnline(true);
        retry.performClick();
        assertTrue(Hosted.await(hasRows(homeList(main)), 20000));
        assertFalse(retry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void loadOnReturnAfterAFailureHidesTheRetry() throws Exception {
        login();
        setOnline(false);
        // A controller is used instead of Hosted.launch so the same activity instance can be
        // paused and resumed.
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup();
        View retry = home.get().findViewById(R.id.fragment_exercise_button_load_failed);
        assertTrue(Hosted.await(visible(retry), 20000));

        setOnline(true);
        // Pausing and resuming runs onResume again, which must reload on its own without any tap
        // on retry.
        home.pause().resume();
        assertTrue(Hosted.await(hasRows(homeList(home.get())), 20000));
        assertFalse(retry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void bottomTabsSwitchAndBackTwiceLeaves() throws Exception {
        login();
        // The nickname is set before launch because the My tab shows it as the navigation title.
        User.getSharedInstance().setUserNickName("跑者小王");
        ActivityMain main = launchHome();
        View exercise = homeList(main);
        TextView title = (TextView) main.findViewById(R.id.navi_title);

        main.findViewById(R.id.activity_main_controller_button_my).performClick();
        // settle lets posted UI work run; isShown also checks parents, so the list reads hidden
        // when its tab's container is hidden.
        Hosted.settle(300);
        assertFalse(exercise.isShown());
        assertEquals("跑者小王", title.getText().toString());

        main.findViewById(R.id.activity_main_controller_button_exercise).performClick();
        Hosted.settle(300);
        assertTrue(exercise.isShown());
        assertEquals("训练", title.getText().toString());

        // One press warns, a second one more than 2 s later warns again, a third within 2 s leaves.
        pressBack(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app times the presses by the wall clock
        // This press comes more than 2 s after the first, so it counts as a new first press and
        // only warns; for example presses at 0 s and 2.1 s both warn.
        pressBack(main);
        assertFalse(main.isFinishing());
        // This press comes well within 2 s of the one before, so the activity finishes.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    // ---------------------------------------------------------------- running index

    @Test
    public void storedIndexShowsAndKnowLinkOpensIntro() throws Exception {
        String ticket = login();
        // The index comes from the server's reply to this upload instead of a fixed number, so the
        // test holds whatever the server computes.
        int index = ServerAccessManager.uploadPaoliIndex(ticket, 10000, "00:45:00", 2, 1).getRunIndex();
        ActivityMain main = launchHome();
        CellRunValue cell = header(homeList(main), CellRunValue.class);
        // The fetched index is kept on the shared User as well as shown in the cell.
        assertEquals(index, User.getSharedInstance().getPaoliIndex());
        ViewRunValue value = (ViewRunValue) cell.findViewById(R.id.cell_run_value_value_view);
        assertEquals(index, value.getPaoliValue());
        assertTrue(value.getStrText(), value.getStrText().contains(String.valueOf(index)));
        // The prompt shows only while no index exists.
        assertFalse(cell.findViewById(R.id.cell_run_value_prompt).isShown());

        cell.findViewById(R.id.cell_run_value_know).performClick();
        // The URL travels in the "ActivityWebUrlToLoad" extra and the full-screen flag as 1 in
        // "ActivityWebFullScreen".
        Intent web = Hosted.nextStarted();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.sample-host.example/appH5/runindex.html", web.getStringExtra("ActivityWebUrlToLoad"));
        assertEquals(1, web.getIntExtra("ActivityWebFullScreen", 0));
        // Actually starts the web page so its own startup runs with these extras.
        Hosted.follow(web);
    }

    // ---------------------------------------------------------------- update check

    @Test
    public void newerVersionShowsUpdateDialogThatOpensTheLink() throws Exception {
        // No login here: the version check runs for a user who is not signed in.
        stubserver.StubServer.installProxy();
        Hosted.launch(ActivityMain.class, new Intent());
        // The dialog appears only after a background request returns, so the test polls for it.
        assertTrue(Hosted.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CustomUpdateVersionDialog;
            }
        }, 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = Hosted.visibleTexts(dialog.getWindow().getDecorView());
        // The expected version is read from the stub server's data file, so editing that file
        // keeps this test in step.
        assertTrue(texts.toString(), texts.contains("发现新版本：v" + serverVersion()));
        assertTrue(texts.toString(), texts.contains("1.训练计划支持调整本周训练顺序\n2.修复已知问题"));

        // Update and message dialogs share this confirm button id, as the later message tests
        // show.
        dialog.findViewById(R.id.view_custom_update_version_alter_dialog_sure).performClick();
        Intent view = Hosted.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/download/hprun.apk", view.getDataString());
        // Confirming both opens the download link and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        stubserver.StubServer.installProxy();
        // The app is installed as the very version the server offers.
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info; setting versionName before launch makes the app see
        // itself as the offered version.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = serverVersion();
        // Confirms the server really offers this version before the launch, so a pass can't come
        // from a mismatch.
        assertEquals(info.versionName, ServerAccessManager.checkVersion().getVersion());
        Hosted.launch(ActivityMain.class, new Intent());
        // Absence can't be polled for, so the test waits for the worker pool to finish the version
        // request and then lets its posts run.
        drainWorkers();
        Hosted.settle(300);
        // Null means no dialog of any kind was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- push tags

    @Test
    public void serverTagsBecomeTheUmengTagSet() throws Exception {
        String ticket = login();
        TagManager tags = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager();
        // A tag the server never sends is added first, so the test proves the app replaces the
        // whole set instead of adding to it.
        tags.add(null, "stale_tag");
        List<String> expected = new ArrayList<String>();
        // The expected tags come from the same server call with the same ticket, in the server's
        // order.
        for (UMPushTagModel.TypeTagModel tag : ServerAccessManager.getPushTagList(ticket).getObject()) {
            expected.add(tag.getTagType());
        }
        Hosted.launch(ActivityMain.class, new Intent());
        drainWorkers();
        // Copying into an ArrayList makes equals compare element by element in order against the
        // expected list.
        assertEquals(expected, new ArrayList<String>(tagsOf(tags)));
    }

    @Test
    public void unreachableTagListClearsTheUmengTags() throws Exception {
        login();
        TagManager tags = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager();
        tags.add(null, "stale_tag");
        // With the tag request failing, the app must still clear the tags rather than keep the old
        // set.
        setOnline(false);
        Hosted.launch(ActivityMain.class, new Intent());
        drainWorkers();
        assertTrue(tagsOf(tags).isEmpty());
    }

    // ---------------------------------------------------------------- ads

    @Test
    public void adsHeadTheListAndATapOpensTheAdPage() throws Exception {
        login();
        ActivityMain main = launchHome();
        ListView list = homeList(main);
        // Two ad rows come first and the running index cell follows at position 2.
        assertTrue(row(list, 0) instanceof ViewAdInfo);
        assertTrue(row(list, 1) instanceof ViewAdInfo);
        assertTrue(row(list, 2) instanceof CellRunValue);

        row(list, 0).performClick();
        // Exactly one analytics event, the ad click, is recorded.
        assertEquals(Arrays.asList("AdViewClick"), RecordedEvents.EVENTS);
        Intent web = Hosted.nextStarted();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(AD_LINK_1, web.getStringExtra("ActivityWebUrlToLoad"));
        Hosted.follow(web);
    }

    // ---------------------------------------------------------------- Umeng messages

    @Test
    public void umengMessageShowsDialogThatOpensItsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.text = "周末线上跑活动开始了";
        message.custom = "https://www.sample-host.example/appH5/event.html";
        // Calls the click handler the application registered, as a tap on the notification would.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        Hosted.settle(200);

        Intent started = Hosted.nextStarted();
        assertEquals(UMDialogActivity.class.getName(), started.getComponent().getClassName());
        // The dialog screen is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity dialogScreen = Hosted.follow(started);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Hosted.visibleTexts(dialog.getWindow().getDecorView()).contains(message.text));

        dialog.findViewById(R.id.view_custom_update_version_alter_dialog_sure).performClick();
        Intent web = Hosted.nextStarted();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(message.custom, web.getStringExtra("ActivityWebUrlToLoad"));
        // Opening the page also finishes the dialog screen.
        assertTrue(dialogScreen.isFinishing());
    }

    @Test
    public void umengMessageWithoutPageOnlyCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.text = "今天适合休息";
        // A custom value of only a space counts as no page, so the confirm button is hidden and
        // cancel is the only way out.
        message.custom = " ";
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        Hosted.settle(200);
        Activity dialogScreen = Hosted.follow(Hosted.nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.view_custom_update_version_alter_dialog_sure).isShown());
        dialog.findViewById(R.id.view_custom_update_version_alter_dialog_cancel).performClick();
        assertTrue(dialogScreen.isFinishing());
        // Null means the cancel tap started no other activity.
        assertNull(Hosted.nextStarted());
    }

    @Test
    public void pushesWithoutAPageShowTheirText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.text = "今天适合休息";
        // Here custom is left unset, unlike the blank value in the test above, and the text must
        // still show.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        Hosted.settle(200);
        Hosted.follow(Hosted.nextStarted());
        assertTrue(Hosted.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message.text));

        // A JPush dialog with only the alert extra and no EXTRA_EXTRA still shows its text.
        Hosted.launch(JpushDialogActivity.class, new Intent(app, JpushDialogActivity.class)
                .putExtra(JPushInterface.EXTRA_ALERT, "新的训练计划已上线"));
        assertTrue(Hosted.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新的训练计划已上线"));
    }

    // ---------------------------------------------------------------- JPush messages

    @Test
    public void jpushMessageShowsDialogThatOpensItsUrl() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), JpushDialogActivity.class);
        push.putExtra(JPushInterface.EXTRA_ALERT, "新的训练计划已上线");
        // EXTRA_EXTRA carries a JSON string; the app takes the page from its "Url" key.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Url\":\"https://www.sample-host.example/appH5/news.html\"}");
        Activity dialogScreen = Hosted.launch(JpushDialogActivity.class, push);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Hosted.visibleTexts(dialog.getWindow().getDecorView()).contains("新的训练计划已上线"));

        dialog.findViewById(R.id.view_custom_update_version_alter_dialog_sure).performClick();
        Intent web = Hosted.nextStarted();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.sample-host.example/appH5/news.html", web.getStringExtra("ActivityWebUrlToLoad"));
        assertTrue(dialogScreen.isFinishing());
    }

    // ---------------------------------------------------------------- guide

    @Test
    public void firstStartShowsTheSixPageGuideAndTheIconShowsItAgain() throws Exception {
        // No login and no earlier launch, so this is a first start and the guide shows at once.
        ActivityMain first = Hosted.launch(ActivityMain.class, new Intent());
        ViewIntroduce guide = (ViewIntroduce) first.findViewById(R.id.activity_main_view_introduce);
        ImageView page = (ImageView) guide.findViewById(R.id.view_introduce_simple_view);
        assertTrue(guide.isShown());
        int[] pages = {R.mipmap.introduce1, R.mipmap.introduce2, R.mipmap.introduce3,
                R.mipmap.introduce4, R.mipmap.introduce5, R.mipmap.introduce6};
        for (int i = 0; i < pages.length; i++) {
            // getCreatedFromResId tells which mipmap the image holds; each click moves one page
            // on, and the sixth click closes the guide.
            assertEquals(pages[i], shadowOf(page.getDrawable()).getCreatedFromResId());
            page.performClick();
        }
        assertFalse(guide.isShown());

        // Later starts go without it, until the Exercise tab's right icon asks for it.
        ActivityMain second = Hosted.launch(ActivityMain.class, new Intent());
        ViewIntroduce again = (ViewIntroduce) second.findViewById(R.id.activity_main_view_introduce);
        // The guide's seen state outlives the first activity, so a second launch in the same test
        // starts without it.
        assertFalse(again.isShown());
        second.findViewById(R.id.navi_layout_right).performClick();
        assertTrue(again.isShown());
        ImageView firstPage = (ImageView) again.findViewById(R.id.view_introduce_simple_view);
        // A guide opened from the icon starts again at page one.
        assertEquals(R.mipmap.introduce1, shadowOf(firstPage.getDrawable()).getCreatedFromResId());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs a new user in on the stub server as the phone login does; returns the ticket. */
    private static String login() throws Exception {
        // The proxy goes in before signIn so the login request reaches the stub server.
        stubserver.StubServer.installProxy();
        return Session.signIn(Session.newPhone());
    }

    private static ActivityMain launchHome() throws Exception {
        ActivityMain main = Hosted.launch(ActivityMain.class, new Intent());
        // Returns only after at least one course row beyond the headers exists, or fails after the
        // limit.
        assertTrue(Hosted.await(hasRows(homeList(main)), 30000));
        return main;
    }

    private static ListView homeList(Activity main) {
        return (ListView) main.findViewById(R.id.fragment_exercise_content_list);
    }

    private static View row(ListView list, int position) {
        // For header positions the adapter wrapping the list returns the header views themselves;
        // course rows are built fresh because convertView is null, so they are not the views on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T header(ListView list, Class<T> type) {
        // Scans header positions only and returns the first view of the given type, or null if no
        // header matches.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            if (type.isInstance(row(list, i))) {
                return (T) row(list, i);
            }
        }
        return null;
    }

    private static Callable<Boolean> hasRows(final ListView list) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // getCount includes headers, so rows exist only when it is larger; four headers
                // and a count of six gives true.
                return list.getCount() > list.getHeaderViewsCount();
            }
        };
    }

    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Reads the view's own flag only, not whether its parents are shown.
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Keeps the real network info while offline so setOnline(true) can put it back.
     */
    private static NetworkInfo sNetwork;

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            sNetwork = connectivity.getActiveNetworkInfo();
        }
        // Offline sets no active network; online restores the saved info, which is null if
        // setOnline(false) never ran first.
        shadowOf(connectivity).setActiveNetworkInfo(online ? sNetwork : null);
    }

    private static void pressBack(Activity activity) {
        // Calls onKeyDown directly, so only the activity's key-down handler runs and no key-up
        // follows.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Waits until every task the app gave its worker pool (five threads) has finished, then runs what they posted. */
    private static void drainWorkers() throws InterruptedException {
        // Each of the five tasks counts down and then waits until all five are running at once; on
        // a five-thread pool that can happen only after every task queued earlier has left its
        // thread.
        final CountDownLatch running = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            ExecutorManager.execute(new Runnable() {
                public void run() {
                    running.countDown();
                    try {
                        running.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the thread's owner can still see it.
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        // False after 30 seconds means five threads never ran these tasks together.
        assertTrue(running.await(30, TimeUnit.SECONDS));
        // Lets the main looper run what the finished tasks posted.
        Hosted.settle(200);
    }

    /** The version the stub server offers, from its data file. */
    private static String serverVersion() {
        // Reads data.json from beside the StubServer class as UTF-8.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                stubserver.StubServer.class.getResourceAsStream("data.json"), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject();
        // The first entry of appVersions is the version the server offers.
        return data.getAsJsonArray("appVersions").get(0).getAsJsonObject().get("version").getAsString();
    }

    /** The tags the Umeng stand-in holds for this device. */
    @SuppressWarnings("unchecked")
    private static Collection<String> tagsOf(TagManager tags) throws Exception {
        // mTags is private, so reflection is the only way to read the tags the manager holds.
        Field field = TagManager.class.getDeclaredField("mTags");
        field.setAccessible(true);
        return (Collection<String>) field.get(tags);
    }
}
