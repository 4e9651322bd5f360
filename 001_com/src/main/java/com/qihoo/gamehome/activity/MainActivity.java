/*
 * Hosts the five-tab home screen and wires the title bar, splash screen, login, upgrade checks,
 * update tracking and broadcast receivers around it. onCreate either shows a splash, which blocks
 * keys and defers auto-login and intent-driven tab selection until onSplashHidden, or runs those
 * two steps at once; in both cases the window feature and theme are set before the content view.
 * Intent extras choose the tab and sub-tab both at launch and in onNewIntent. Listeners and
 * receivers set up in onCreate are removed in onDestroy, which also calls the application's
 * exitApplication. Back needs two presses within two seconds to exit, unless finished downloads
 * bring up a dialog instead.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.utils.prefs.AppSettings;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.GamesListener;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.activity.friend.TabFriendActivity;
import com.qihoo.gamehome.activity.lookmessage.LookMessageActivity;
import com.qihoo.gamehome.activity.topic.TopicManagerActivity;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.logging.CrashLogHelper;
import com.qihoo.gamehome.message.newinvite.GameInviteMessageActivity;
import com.qihoo.gamehome.helper.GameUpdateManager;
import com.qihoo.gamehome.helper.UpdateProgressListener;
import com.qihoo.gamehome.provider.external.LoginUserStore;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.receiver.UpdateChecker;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.supports.stats.FlagPrefs;
import com.qihoo.gamehome.supports.update.UpdateCallback;
import com.qihoo.gamehome.supports.update.UpgradeChecker;
import com.qihoo.gamehome.supports.update.UpgradeHelper;
import com.qihoo.gamehome.supports.update.UpgradeInfo;
import com.qihoo.gamehome.supports.update.UpgradeListener;
import com.qihoo.gamehome.ui.CustomTabHost;
import com.qihoo.gamehome.ui.DownloadExitDialog;
import com.qihoo.gamehome.ui.OnItemToggleListener;
import com.qihoo.gamehome.ui.PopupMenu;
import com.qihoo.gamehome.ui.SplashCallback;
import com.qihoo.gamehome.ui.SplashScreen;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.prefs.BbsCookies;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import java.util.List;

public class MainActivity extends HightQualityTabActivity
        implements UpgradeListener, UpdateCallback, SplashCallback {
    /**
     * Created in initShareHelper with this activity passed in, and detached in onDestroy; null
     * until initShareHelper runs.
     */
    private UpgradeChecker shareHelper;
    PopupMenu titleBar;
    CustomTabHost tabHost;
    private TabWidget tabWidget;
    /**
     * Uptime in milliseconds of the last back press that showed the exit toast; 0 means no press
     * is pending, which handleBackKey treats as a first press.
     */
    private long lastBackPressTime = 0L;
    /**
     * Set once autoLogin starts a login request; nothing in this class clears it.
     */
    boolean autoLoggedIn;
    /**
     * Checked in onResume; when true a MainRefreshRunnable is posted to the decor view, so it runs
     * on a later turn of the UI thread.
     */
    boolean pendingRefresh;
    /**
     * Inverted on its way to exitApplication in onDestroy: the default false passes true.
     */
    boolean keepLoginState = false;
    /**
     * Array order is tab order: entries 0 to 4 match the positions used by setCurrentTab and the
     * extra_flag_tab_index extra, and createTabIndicator compares against these ids to pick each
     * indicator layout.
     */
    private int[] tabTitleIds = {R.string.title_activity_tab_recommends, R.string.title_activity_tab_topic, R.string.title_activity_tab_play, R.string.title_activity_tab_top, R.string.title_activity_tab_message};
    /**
     * Filled from the PKG_NAME extra and handed out once by enterHighQuality, which resets it to
     * null.
     */
    private String pendingPackageName = "";
    private BroadcastReceiver notificationReceiver = new MainNotificationReceiver(this);
    private UpdateProgressListener updateListener = new MainProgressListener(this);
    private BroadcastReceiver updateReceiver = new MainDownloadReceiver(this);
    /**
     * Badge view inside the message tab's indicator, assigned by createTabIndicator; null until
     * setupTabs has built that tab, so refreshMessageBadge does nothing before then.
     */
    View messageBadge;
    private LoginListener inviteListener = new MainLoginListener(this);
    private GamesListener accountListener = new MainListListener(this);
    private ImageView publishButton;
    private View searchButton;
    private SplashScreen guideDialog;
    /**
     * True between onSplashShown and onSplashHidden; dispatchKeyEvent consumes every key while it
     * is set.
     */
    private boolean blockKeys;

    /**
     * A missing or empty qid hides the badge; otherwise the stored message count for that qid
     * decides, so a count of 3 shows it and 0 hides it.
     */
    final void refreshMessageBadge() {
        if (this.messageBadge != null) {
            String qid = AccountPrefs.getString2(this, "qid");
            if (TextUtils.isEmpty(qid)) {
                this.messageBadge.setVisibility(View.GONE);
            } else {
                // A qid that is not a decimal int makes Integer.valueOf throw
                // NumberFormatException here.
                int count = MessageStore.countByQid(this, Integer.valueOf(qid).intValue());
                if (count > 0)
                    this.messageBadge.setVisibility(View.VISIBLE);
                else
                    this.messageBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records whether the splash took over auto-login and tab selection, so the end of
        // onCreate knows whether to select a tab now.
        boolean splashShown = false;
        handleLaunchSource();
        GameHomeApplication.startGameServiceFor(this);
        // titleBar is still null at this point, so only LoginManager's stored state changes.
        setLoginState(false);
        BbsCookies.clearBbsCookies(this);

        // Paired with Matrix.destroy as the last step of onDestroy.
        Matrix.init(this, false, null);
        Intent intent = getIntent();
        // A null intent counts as a normal launch; only hide_splash_flag set to true suppresses
        // the splash.
        boolean bStarted = intent != null ? !intent.getBooleanExtra("hide_splash_flag", false) : true;
        // A non-null savedInstanceState means the activity is being recreated, and then the splash
        // is skipped.
        if (bStarted && savedInstanceState == null) {
            showSplash();
            splashShown = true;
        } else {
            // Without a splash, login starts now. With one, it waits for onSplashHidden.
            autoLogin();
        }

        handleCrashReports();
        AppUtils.applyImmersiveWindow(getWindow());

        // requestWindowFeature must come before setContentView, which Android enforces by
        // throwing; setupTitleBar's setFeatureInt depends on this feature having been requested.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // The theme is applied before super.onCreate and setContentView so the layout inflates
        // with it.
        setTheme(R.style.CustomTitleActivity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Cleared again in onDestroy before the manager is destroyed.
        GameUpdateManager.getInstance().setListener(this.updateListener);
        registerUpdateReceiver();

        // A null or empty list skips both the update check and the refresh done by
        // handleInstalledGames.
        List games = GameHomeApplication.getActivityGames(this);
        if (games != null && games.size() > 0) {
            handleInstalledGames(games);
        }
        // Adds accountListener as a games listener; unregisterInviteListener removes it in
        // onDestroy.
        registerInviteListener();

        setupTitleBar();
        setupTabs();
        initShareHelper();

        ReportStub.init(getApplicationContext());
        GameHomeApplication.addLoginListener(this, this.inviteListener);
        // Replaces the logged-out state that setupTitleBarActions put on the user item with the
        // real login state.
        this.titleBar.updateUserItem(GameHomeApplication.isAccountLoggedIn(this));
        GameHomeApplication.setActivityLoggedIn(this, true);
        // Tab 2 holds TabPlayActivity and is the starting tab before any intent extra is applied.
        this.tabHost.setCurrentTab(2);

        // When the splash is shown, tab selection happens once it is dismissed.
        if (!splashShown)
            selectTabFromIntent();
    }

    /**
     * getCallingPackage gives a name only when the caller started this activity for a result, and
     * any failure is ignored. The extra is stored after the caller check, so it wins: started by
     * the app store package with the extra set to "3", the stored source ends up "3", not "6".
     */
    private void handleLaunchSource() {
        String from = null;
        try {
            from = getCallingPackage();
        } catch (Exception e) {
        }
        if ((!TextUtils.isEmpty(from)) && (from.equalsIgnoreCase("com.qihoo.appstore"))) {
            FlagPrefs.setLaunchFrom(this, "6");
        }
        Intent intent = getIntent();
        if (intent != null) {
            String cameFrom = intent.getStringExtra("flag_gamecenter_launche_from");
            if (!TextUtils.isEmpty(cameFrom))
                FlagPrefs.setLaunchFrom(this, cameFrom);
        }
    }

    private void selectTabFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A non-empty PKG_NAME always lands on tab 2 and skips the sub-tab extras; the name then
        // waits in pendingPackageName.
        this.pendingPackageName = intent.getStringExtra("PKG_NAME");
        if (!TextUtils.isEmpty(this.pendingPackageName)) {
            this.tabHost.setCurrentTab(2);
            return;
        }
        // -1 when absent; no tab matches it, so newTab ends false and the current tab stays.
        int tab = intent.getIntExtra("extra_flag_tab_index", -1);
        boolean newTab = true;
        if (tab != this.tabHost.getCurrentTab()) {
            newTab = false;
            // Only 0 to 4 switch tabs; any other value leaves the current tab but still counts as
            // a change for newTab.
            switch (tab) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    this.tabHost.setCurrentTab(tab);
                    break;
            }
        }
        // Tab 4 counts as new even when the host just switched to it. Example: at tab 2, extra 3
        // gives newTab false, while extra 2 or 4 gives true.
        if (tab == 4)
            newTab = true;
        int index = intent.getIntExtra("extra_flag_sub_tab_index", -1);
        // The sub-tab index goes to whichever child activity is current after the switch, and only
        // if it implements OnItemToggleListener.
        if (index != -1) {
            Activity activity = getCurrentActivity();
            if ((activity instanceof OnItemToggleListener))
                ((OnItemToggleListener) activity).onItemToggled(index, newTab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // selectTabFromIntent reads getIntent, so without setIntent it would keep applying the
        // launch intent's extras.
        setIntent(intent);
        selectTabFromIntent();
    }

    /**
     * Returns the package name from the last intent and clears it, so a second call returns null
     * until another PKG_NAME arrives.
     */
    public String enterHighQuality() {
        String name = this.pendingPackageName;
        this.pendingPackageName = null;
        return name;
    }

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo.gamecenter.broadcast.CHECK_GAME_NEED_UPDATE");
        // A failed registration is swallowed, leaving the activity without update broadcasts
        // rather than aborting onCreate.
        try {
            registerReceiver(this.updateReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterUpdateReceiver() {
        // Covers the IllegalArgumentException Android throws for a receiver that is not
        // registered, such as after a failed registration.
        try {
            unregisterReceiver(this.updateReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        AppUtils.setLaunchStatus(this, Boolean.valueOf(false));
        ReportStub.flush(getApplicationContext());
        unregisterUpdateReceiver();
        // The listener set in onCreate is cleared before the manager is destroyed.
        GameUpdateManager.getInstance().setListener(null);
        GameUpdateManager.getInstance().destroy();
        if (this.shareHelper != null)
            this.shareHelper.detach();
        super.onDestroy();
        GameHomeApplication.removeLoginListener(this, this.inviteListener);
        unregisterInviteListener();
        GameHomeApplication.setActivityLoggedIn(this, false);
        // onCreate never calls registerMessageReceiver, so this may find nothing registered; the
        // catch inside handles that.
        unregisterMessageReceiver();
        ((GameHomeApplication) getApplication())
                .exitApplication(this.keepLoginState ? false : true);

        Matrix.destroy(this);
    }

    private void showSplash() {
        // The first-launch flag is cleared before the splash is shown, so only the very first
        // splash gets true, even if it is interrupted.
        boolean first = HomePrefs.isFirstLaunchSplashy(this);
        if (first) {
            HomePrefs.setFirstLaunchSplashy(this, false);
        }
        // This activity is the SplashCallback, so the screen reports back through onSplashShown
        // and onSplashHidden.
        this.guideDialog = new SplashScreen(this, this, first);
        this.guideDialog.show(this, this.tabHost);
    }

    private void setupTitleBar() {
        // Installs the custom title layout; the views looked up below live in it, so findViewById
        // would return null without this line.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_custom_title);
        ImageView imageView = (ImageView) findViewById(R.id.custom_preference_activity_title_imageView1);
        imageView.setImageResource(R.drawable.gbox_icon);
        int size = getResources().getDimensionPixelSize(R.dimen.main_activity_title_padding);
        imageView.setPadding(0, size, 0, size);
        TextView textView = (TextView) findViewById(R.id.custom_preference_activity_title_textView1);
        textView.setText(getTitle());
        textView.setGravity(19);
        ViewGroup container = (ViewGroup) findViewById(R.id.custom_preference_activity_title_widgetView1);
        // Publish and search go into the container before the menu anchor, which is added last.
        addPublishButton(container);
        addSearchButton(container);
        this.titleBar = new PopupMenu(this);
        container.setVisibility(View.VISIBLE);
        container.addView(this.titleBar.getAnchorView(), new LinearLayout.LayoutParams(-2, -1));
        // Needs titleBar, so it must stay after the PopupMenu is created.
        setupTitleBarActions();
    }

    private void addPublishButton(ViewGroup container) {
        this.publishButton = new ImageView(this);
        this.publishButton.setImageResource(R.drawable.title_btn_publish_topic);
        this.publishButton.setPadding(0, 0, BitmapUtils.dpToPx(this, 12.6F), 0);
        container.addView(this.publishButton);
        this.publishButton.setOnClickListener(new MainPublishClickListener(this));
        // Starts hidden; showPublishButton reveals it.
        hidePublishButton();
    }

    /**
     * searchButton and publishButton are null until setupTitleBar has run, so these four methods
     * must not be called before onCreate reaches it.
     */
    public void showSearchButton() {
        this.searchButton.setVisibility(View.VISIBLE);
    }

    public void hideSearchButton() {
        this.searchButton.setVisibility(View.GONE);
    }

    public void showPublishButton() {
        this.publishButton.setVisibility(View.VISIBLE);
    }

    public void hidePublishButton() {
        this.publishButton.setVisibility(View.GONE);
    }

    private void addSearchButton(ViewGroup container) {
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.title_search_button);
        container.addView(image);
        image.setOnClickListener(new MainSearchClickListener(this));
        this.searchButton = image;
    }

    private void initShareHelper() {
        this.shareHelper = new UpgradeChecker(this, this);
        this.shareHelper.check(getApplicationContext());
    }

    /**
     * Needs no instance: offline, only an error toast appears; online, login starts with the given
     * bLogin flag and source tag.
     */
    public static void checkNetworkAndLoad(Activity activity, boolean bLogin, String from) {
        if (!AppUtils.isNetworkAvailable(activity))
            CustomToast.show(activity, R.string.error_tips);
        else
            GameHomeApplication.startLoginWithFlags(activity, false, bLogin, from, false);
    }

    private void setupTitleBarActions() {
        this.titleBar.buildMenu();
        this.titleBar.updateUserItem(false);
        this.titleBar.setOnMenuItemSelectedListener(new MainMenuListener(this));
    }

    final void openMarkUncollected() {
        startActivity(new Intent(this, MarkUncollectedGameActivity.class));
    }

    public void openAccountManager() {
        startActivity(new Intent(this, AccountManagerActivity.class));
    }

    private void refreshTitleBar() {
        // Shows the title bar menu when dispatchKeyEvent sees the first menu key press.
        if (this.titleBar != null)
            this.titleBar.show();
    }

    /**
     * Tabs are added in tabTitleIds order, giving positions 0 to 4; each tab's tag is its
     * localized title and each gets a fresh Intent naming its child activity.
     */
    private void setupTabs() {
        this.tabHost = ((CustomTabHost) getTabHost());
        this.tabWidget = getTabWidget();
        Intent intent = new Intent();
        String title = getString(this.tabTitleIds[0]);
        intent.setClass(this, GameMarketActivity.class);
        this.tabHost.addTab(this.tabHost.newTabSpec(title).setIndicator(createTabIndicator(this.tabTitleIds[0])).setContent(intent));

        intent = new Intent();

        title = getString(this.tabTitleIds[1]);
        intent.setClass(this, TopicManagerActivity.class);
        this.tabHost.addTab(this.tabHost.newTabSpec(title).setIndicator(createTabIndicator(this.tabTitleIds[1])).setContent(intent));

        intent = new Intent();
        intent.setClass(this, TabPlayActivity.class);
        title = getString(this.tabTitleIds[2]);
        this.tabHost.addTab(this.tabHost.newTabSpec(title).setIndicator(createTabIndicator(this.tabTitleIds[2])).setContent(intent));

        intent = new Intent();
        intent.setClass(this, TabFriendActivity.class);
        title = getString(this.tabTitleIds[3]);
        this.tabHost.addTab(this.tabHost.newTabSpec(title).setIndicator(createTabIndicator(this.tabTitleIds[3])).setContent(intent));

        intent = new Intent();
        title = getString(this.tabTitleIds[4]);
        intent.setClass(this, LookMessageActivity.class);
        this.tabHost.addTab(this.tabHost.newTabSpec(title).setIndicator(createTabIndicator(this.tabTitleIds[4])).setContent(intent));
        // Indicator clicks and tab changes go to separate listener objects that hold this
        // activity.
        this.tabHost.setOnIndicatorClickListener(new MainTabListener(this));
        this.tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }

    final void onLaunchReserved() {
    }

    /**
     * The parameter is a string resource id, not a position; it is matched against tabTitleIds,
     * and an id not in the array yields null.
     */
    private View createTabIndicator(int index) {
        View v;
        if (index == this.tabTitleIds[0]) {
            v = LayoutInflater.from(this).inflate(R.layout.tab_item_text, this.tabWidget, false);

            ((TextView) v.findViewById(R.id.tab_text)).setText(getString(this.tabTitleIds[0]));
            ((ImageView) v.findViewById(R.id.tab_icon)).setImageResource(R.drawable.main_tab_recommand_icon);

        } else if (index == this.tabTitleIds[1]) {
            v = LayoutInflater.from(this).inflate(R.layout.tab_item_text, this.tabWidget, false);

            ((TextView) v.findViewById(R.id.tab_text)).setText(getString(this.tabTitleIds[1]));
            ((ImageView) v.findViewById(R.id.tab_icon)).setImageResource(R.drawable.main_tab_topic_icon);

        } else if (index == this.tabTitleIds[2]) {
            // The play tab uses an image-only layout; no text or icon is set on it here.
            v = LayoutInflater.from(this).inflate(R.layout.tab_item_image, this.tabWidget, false);
        } else if (index == this.tabTitleIds[3]) {
            v = LayoutInflater.from(this).inflate(R.layout.tab_item_text, this.tabWidget, false);

            ((TextView) v.findViewById(R.id.tab_text)).setText(getString(this.tabTitleIds[3]));
            ((ImageView) v.findViewById(R.id.tab_icon)).setImageResource(R.drawable.main_tab_top_icon);

        } else if (index == this.tabTitleIds[4]) {
            v = LayoutInflater.from(this).inflate(R.layout.tab_item_text, this.tabWidget, false);

            ((TextView) v.findViewById(R.id.tab_text)).setText(getString(this.tabTitleIds[4]));
            ((ImageView) v.findViewById(R.id.tab_icon)).setImageResource(R.drawable.main_tab_look_message_icon);
            // The only place messageBadge is assigned, so badge methods do nothing until this
            // indicator exists.
            this.messageBadge = v.findViewById(R.id.message_num);
        } else {
            v = null;
        }
        return v;
    }


    final void exitApp() {
        // finish leads to onDestroy, where receivers and listeners are removed and exitApplication
        // is called.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.pendingRefresh) {
            getWindow().getDecorView().post(new MainRefreshRunnable(this));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // Any toast still showing is cancelled once the window loses focus.
            CustomToast.cancel();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // While the splash is up every key, down or up, is consumed without reaching the window.
        if (this.blockKeys) {
            result = true;
        } else {
            int keyCode = event.getKeyCode();
            // First press of the menu key opens the title bar menu.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MENU)
                    && (event.getRepeatCount() == 0)) {
                // The event still goes to super afterwards, so the menu key is dispatched as usual
                // too.
                refreshTitleBar();
            }
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super, so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    // Back must be pressed twice within two seconds to exit, unless downloads are pending.
    private boolean handleBackKey(int keyCode) {
        boolean processed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any non-zero finished download count shows the dialog instead of exiting, and the
            // back timer is left untouched.
            if (DownloadManager.getInstance() != null) {
                int count = DownloadManager.getFinishedCount();
                if (count != 0) {
                    showUpdateDialog(count);
                    return processed;
                }
            }

            // Example: a press at uptime 10000 shows the toast; a press at 11500 is 1500 ms later
            // and exits; one at 12500 would be 2500 ms later, so it shows the toast again and
            // restarts the window from 12500.
            if (this.lastBackPressTime <= 0L) {
                this.lastBackPressTime = SystemClock.uptimeMillis();
                CustomToast.show(getApplicationContext(),
                        R.string.exit_tip,
                        3000L);
            } else if (SystemClock.uptimeMillis() - this.lastBackPressTime <= 2000L) {
                exitApp();
                // Reset so the next back press is treated as a first press.
                this.lastBackPressTime = 0L;
            } else {
                this.lastBackPressTime = SystemClock.uptimeMillis();
                CustomToast.show(getApplicationContext(),
                        R.string.exit_tip,
                        3000L);
            }
        } else
            processed = false;
        return processed;
    }

    final void showUpdateDialog(int count) {
        // Cancel and outside touches are both disabled, so the dialog closes only through its own
        // controls, whose choice goes to MainSettingListener.
        DownloadExitDialog dialog = new DownloadExitDialog(this, count, new MainSettingListener(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Runs only when crash logs are pending; a setting of 1 reports them, 2 flushes the logs, and
     * any other value leaves them pending.
     */
    private void handleCrashReports() {
        if (CrashLogHelper.hasPendingCrashes(getApplicationContext())) {
            int origin = HomePrefs.getCrashReport(getApplicationContext());
            if (origin == 1)
                CrashLogHelper.reportCrashes(getApplicationContext());
            else if (origin == 2)
                CrashLogHelper.flushLogs(getApplicationContext());
        }
    }

    @Override
    public void onUpgradeInfo(UpgradeInfo info) {
        // Null info or a non-zero errno is ignored.
        if ((info != null) && (info.errno == 0)) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Example: a visible frame 1800 px high and a 150 px tab widget give (1800 - 150) * 3
            // / 4 = 1237 px; multiplying before the integer division avoids losing more to
            // truncation.
            int maxHeight = (rect.height() - this.tabWidget.getHeight()) * 3 / 4;
            UpgradeHelper.showUpgradeDialog(this, info, maxHeight, true, this);
        }
    }

    @Override
    public void onUpdateFinished() {
        // Finishing runs the same onDestroy cleanup as a normal exit.
        finish();
    }

    @Override
    public void onSplashShown() {
        this.blockKeys = true;
    }

    @Override
    public void onSplashHidden() {
        // Runs the steps onCreate deferred when it showed the splash: keys come back, auto-login
        // starts and the intent's tab choice is applied.
        this.blockKeys = false;
        autoLogin();
        selectTabFromIntent();
    }

    /**
     * Online, a null current user or a non-empty one starts an automatic login and sets
     * auto_login; only an empty string skips it. Offline, the stored login info is cleared
     * instead.
     */
    private void autoLogin() {
        if (AppUtils.isNetworkAvailable(this)) {
            String current = LoginUserStore.getCurrentUser(this);
            if ((current == null) || (!TextUtils.isEmpty(current))) {
                AccountPrefs.putBoolean2(this, "auto_login", true);
                this.autoLoggedIn = true;
                GameHomeApplication.startLogin(this, true, null, true);
            }
        } else {
            setLoginState(true);
        }
    }

    /**
     * true clears the stored login info, false only marks the user logged out; either way a built
     * title bar shows the logged-out user item.
     */
    private void setLoginState(boolean isLogout) {
        if (isLogout)
            LoginManager.clearLoginInfo(this);
        else
            LoginManager.markLoggedOut(this);
        if (this.titleBar != null)
            this.titleBar.updateUserItem(false);
    }

    /**
     * Listens for two actions on notificationReceiver; a failed registration is swallowed, and
     * onDestroy unregisters either way.
     */
    final void registerMessageReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qihoo.gamehome.receiver.NOTIFICATION_ARRIVED_BROADCAST");
            filter.addAction("com.qihoo.gamecenter.broadcast_message_has_cleard");
            registerReceiver(this.notificationReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterMessageReceiver() {
        try {
            unregisterReceiver(this.notificationReceiver);
        } catch (Exception e) {
        }
    }

    final void selectInviteTab() {
        // Moves the host to tab 2 only when the current child is GameInviteMessageActivity.
        Activity activity = getCurrentActivity();
        if ((activity instanceof GameInviteMessageActivity))
            this.tabHost.setCurrentTab(2);
    }

    final void handleInstalledGames(List games) {
        // The async update check runs only when the update-notify setting is on; the refresh runs
        // either way.
        if (AppSettings.isGameUpdateNotify(getApplication())) {
            UpdateChecker.checkUpdatesAsync(games, getApplication());
        }
        refreshUpdates();
    }

    private void registerInviteListener() {
        GameHomeApplication.addGamesListener(this, this.accountListener);
    }

    private void unregisterInviteListener() {
        GameHomeApplication.removeGamesListener(this, this.accountListener);
    }


    final void refreshUpdates() {
        GameUpdateManager.getInstance().refresh();
    }

    public boolean hasMessages() {
        // This returns false before the message tab indicator is built.
        return (this.messageBadge != null) && (this.messageBadge.getVisibility() == View.VISIBLE);
    }

    public boolean isAutoLoggedIn() {
        // Stays true for the activity's lifetime once autoLogin has started a login.
        return this.autoLoggedIn;
    }
}
