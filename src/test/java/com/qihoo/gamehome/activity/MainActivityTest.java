package com.qihoo.gamehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TabWidget;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.logging.CrashLogHelper;
import com.qihoo.gamehome.utils.prefs.HomePrefs;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.activity.friend.TabFriendActivity;
import com.qihoo.gamehome.activity.lookmessage.LookMessageActivity;
import com.qihoo.gamehome.activity.topic.TopicManagerActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.host.AccountServiceStandIn;
import stubs.host.AppHostRunner;
import stubs.host.InAppServices;
import stubs.host.NoSdkSandbox;
import stubs.host.RealActivityGroup;
import stubs.host.RealParentActivity;
import stubs.host.RealTabActivity;
import stubs.host.RealTabHost;
import stubs.host.RealTabSpec;
import stubs.host.RunApp;

/** The app from its launcher: five tabs, the play tab first, each tab's screen on stand-in data. */
@RunWith(AppHostRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealActivityGroup.class,
        RealParentActivity.class, NoSdkSandbox.class, InAppServices.class})
public class MainActivityTest {

    @Test
    public void launcherShowsFiveTabsEachOnStandInData() throws Exception {
        Application app = PlayTestSupport.start();
        for (String pkg : new String[] {"com.example.game.tankbattle", "com.example.game.chess", "com.example.notes"}) {
            ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // the splash (a window of its own) goes after 6 s on a first start; the play tab takes
        // the installed apps the stand-in knows as games
        waitUntil(() -> main.getCurrentActivity() instanceof TabPlayActivity && playList(main).size() == 2
                && !splashShown());
        assertEquals("Chinese Chess", ((ItemInfo) playList(main).get(0)).label);
        assertEquals("Tank Battle", ((ItemInfo) playList(main).get(1)).label);
        TabWidget tabs = main.getTabWidget();
        assertEquals(5, tabs.getTabCount());
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertTrue(tabs.getChildTabViewAt(2).isSelected());
        List<String> shown = RunApp.screenTexts();
        int games = shown.indexOf("Games");
        assertEquals(java.util.Arrays.asList("Games", "Topics", "* ", "[Play]", "Friends", "Messages"),
                shown.subList(games, games + 6));

        open(main, 0, GameMarketActivity.class, "Happy Farm 2.2");
        open(main, 1, TopicManagerActivity.class, "Share your high score");
        // signed in as a finished login leaves it (the plugin's session too): the friend and message
        // tabs load that user's data
        com.qihoo.gamecenter.sdk.plugin.CookieUtils.saveCookies(new String[] {"Q=u_10001", "T=t_10001"});
        LoginManager.onLoginSuccess(main, "{\"q\":\"Q=u_10001\",\"t\":\"T=t_10001\",\"user\":{\"qid\":\"10001\","
                + "\"username\":\"player_one\",\"nickname\":\"Player One\"}}", true);
        open(main, 3, TabFriendActivity.class, "Alice");
        // another player's invite reaches the message service through the stand-in; the message
        // tab shows the count of the stored invites under "Invites"
        String sent = com.qihoo.gamehome.service.MessagePollingTest.send("from=20001&nick=Alice&to=10001&type=invite&pname=com.example.game.chess");
        waitUntil(() -> !MessageStore.getMessagesByQid(app, "10001").isEmpty()
                && com.qihoo.gamehome.service.MessagePollingTest.acknowledged("10001"));
        open(main, 4, LookMessageActivity.class, "Invites");
        shown = RunApp.screenTexts();
        assertEquals(String.valueOf(MessageStore.getMessagesByQid(app, "10001").size()), shown.get(shown.indexOf("Invites") + 1));
        com.qihoo.gamehome.service.MessagePollingTest.withdraw(sent);
    }

    /**
     * Launch extras pick the tab at once without the splash; with no account service the silent
     * login ends, so the play tab's login button opens the login screen; back exits on a second
     * press within 2 s.
     */
    @Test
    public void launchExtrasPickTabAndBackTwiceExits() throws Exception {
        PlayTestSupport.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.qihoo.gamecenter")
                .putExtra("hide_splash_flag", true).putExtra("extra_flag_tab_index", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = controller.get();
        assertFalse(splashShown());
        assertEquals(3, main.getTabHost().getCurrentTab());
        // a launch that names a package goes to the play tab, whatever tab it asks for
        controller.newIntent(new Intent(launch).putExtra("PKG_NAME", "com.example.game.chess"));
        assertEquals(2, main.getTabHost().getCurrentTab());
        shadowOf(main.getApplication()).clearNextStartedActivities();
        main.getCurrentActivity().findViewById(R.id.user_info_layout).performClick();
        assertEquals(ContainerActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());

        pressBack(main);
        idle(2500);
        pressBack(main); // more than 2 s later: starts over
        assertFalse(main.isFinishing());
        idle(1500);
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /**
     * At start the app signs in by itself through the account service (its stand-in here), asks the
     * server for the user's info and sends the crash logs the user agreed to send; signed in, a
     * message lights the badge of the message tab.
     */
    @Test
    public void startSignsInSendsCrashLogsAndBadgesMessages() throws Exception {
        Application app = PlayTestSupport.start();
        java.io.File logs = new java.io.File(app.getFilesDir().getParent(), "crashlog");
        logs.mkdirs();
        java.io.FileWriter log = new java.io.FileWriter(new java.io.File(logs, "1.log"));
        log.write("java.lang.IllegalStateException: test crash\n");
        log.close();
        HomePrefs.setCrashReport(app, 1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("hide_splash_flag", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
        AccountServiceStandIn.install(app);
        final MainActivity main = controller.setup().get();

        waitUntil(() -> "10001".equals(AccountPrefs.getString2(app, "qid")) && !CrashLogHelper.hasPendingCrashes(app));
        assertFalse(main.hasMessages());
        String sent = com.qihoo.gamehome.service.MessagePollingTest.send("from=20001&nick=Alice&to=10001&type=invite&pname=com.example.game.chess");
        waitUntil(() -> main.hasMessages() && com.qihoo.gamehome.service.MessagePollingTest.acknowledged("10001"));
        com.qihoo.gamehome.service.MessagePollingTest.withdraw(sent);
    }

    /**
     * The title bar menu: log in on the plugin's form (an empty password is refused there, a wrong
     * one then the right one signs in), then manage
     * the account, downloads, uncollected games, feedback and settings; exit asks first while a
     * download is unfinished.
     */
    @Test
    public void menuSignsInOpensItsScreensAndAsksBeforeExit() throws Exception {
        Application app = PlayTestSupport.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("hide_splash_flag", true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(app).clearNextStartedActivities();

        choose(main, R.string.main_menu_user_login);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        LoginInputDialog form = PlayTestSupport.find(screen.getWindow().getDecorView(), LoginInputDialog.class);
        LoginInputDialog.getNameEdit(form).setText("player_one");
        LoginInputDialog.getLoginButton(form).performClick();
        assertEquals(StringTable.getString(StringIds.pay_username_or_password_null),
                LoginInputDialog.getErrorTip(form).getText().toString());
        assertFalse(form.isLoginInProgress());
        LoginInputDialog.getPasswordEdit(form).setText("wrong1");
        LoginInputDialog.getLoginButton(form).performClick();
        waitUntil(() -> !form.isLoginInProgress());
        LoginInputDialog.getPasswordEdit(form).setText("secret123");
        LoginInputDialog.getLoginButton(form).performClick();
        waitUntil(() -> "10001".equals(AccountPrefs.getString2(app, "qid")));
        String[] screens = {AccountManagerActivity.class.getName(), DownloadManagerActivity.class.getName(),
                MarkUncollectedGameActivity.class.getName(), FeedBackActivity.class.getName(),
                SettingsActivity.class.getName()};
        int[] items = {R.string.main_menu_user_manager, R.string.main_menu_download_manager,
                R.string.main_menu_unreg_game, R.string.main_menu_feedback, R.string.main_menu_settings};
        for (int i = 0; i < items.length; i++) {
            choose(main, items[i]);
            assertEquals(screens[i], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        MarketTestSupport.useWifiAndDownloadService();
        com.qihoo.gamehome.model.App chess = new com.qihoo.gamehome.model.App();
        chess.setId("1003");
        chess.setPackageName("com.example.game.chess");
        // answers after 1.5 s, so it is still running (a paused one does not count) when exit asks
        chess.setDownloadUrl("http://cdn.apps.example/apk-slow/1003.apk");
        DownloadManager.submitDownload(app, chess, false, false);
        waitUntil(() -> DownloadManager.getFinishedCount() == 1);
        choose(main, R.string.main_menu_exit);
        assertFalse(main.isFinishing());
        assertTrue(RunApp.screenTexts().contains(app.getString(R.string.download_exit_check_massage, 1)));
        java.util.ArrayList<View> ok = new java.util.ArrayList<View>();
        RunApp.windows().get(RunApp.windows().size() - 1).findViewsWithText(ok, app.getString(R.string.Ok),
                View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertTrue(main.isFinishing());
        // no completion of the download reaches a later test
        waitUntil(() -> DownloadManager.getFinishedCount() == 0);
    }

    /** The main screen without its splash, signed in as player one (10001) as a finished login reaches it. */
    static MainActivity signedIn(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("hide_splash_flag", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ((com.qihoo.gamehome.GameHomeApplication) app).handleLoginResponse("{\"errno\":0,\"q\":\"Q=u_10001\",\"t\":\"T=t_10001\","
                + "\"user\":{\"qid\":\"10001\",\"username\":\"player_one\",\"nickname\":\"Player One\"}}",
                new java.lang.ref.WeakReference<Activity>(main));
        PlayTestSupport.waitFor(() -> "10001".equals(AccountPrefs.getString2(app, "qid")));
        return main;
    }

    /** Opens the title bar menu and clicks the item with the label. */
    static void choose(MainActivity main, int label) throws Exception {
        main.titleBar.getAnchorView().performClick();
        idle(100);
        android.widget.ListView menu = null;
        for (View window : RunApp.windows()) {
            android.widget.ListView list = PlayTestSupport.find(window, android.widget.ListView.class);
            menu = list != null && window.isShown() && list.getCount() == 6 ? list : menu;
        }
        for (int i = 0; i < menu.getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (main.getString(label).equals(((android.widget.TextView) item.findViewById(R.id.text)).getText().toString())) {
                menu.performItemClick(item, i, i);
                idle(600);
                return;
            }
        }
        throw new AssertionError("no menu item " + main.getString(label));
    }

    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean splashShown() throws Exception {
        for (android.view.View window : RunApp.windows()) {
            if (window.findViewById(R.id.splashy) != null) {
                return true;
            }
        }
        return false;
    }

    private static List playList(MainActivity main) {
        android.widget.ListView list = (android.widget.ListView) main.getCurrentActivity().findViewById(R.id.games_list);
        return ((BaseImageListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems();
    }

    private static void open(MainActivity main, int tab, Class<? extends Activity> screen, String text) throws Exception {
        main.getTabWidget().getChildTabViewAt(tab).performClick();
        waitUntil(() -> screen.isInstance(main.getCurrentActivity()) && RunApp.screenTexts().contains(text));
        assertEquals(tab, main.getTabHost().getCurrentTab());
    }

    /**
     * Runs the main looper (100 ms of its clock a turn) until the condition holds (at most 90 s, as
     * PlayTestSupport.waitFor).
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.call()) {
            assertTrue("timed out: " + RunApp.screenTexts(), System.currentTimeMillis() < end);
            idle(100);
            Thread.sleep(20);
        }
    }
}
