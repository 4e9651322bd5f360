/*
 * Lists download and update entries in two sections and carries out the actions chosen from each
 * row's popup menu: status button, ignore, details, re-download and remove. onCreate registers the
 * game and download listeners, builds the sectioned UpdateListAdapter and forwards the launch
 * intent to the download notifier. onDestroy removes the two listeners again. Each list refresh
 * goes through restoreSelection → loadData, which runs an UpgradeCheckTask wrapping a
 * DownloadListTask. onResume reloads at the position saved in onPause. The update-all flow goes
 * from a handler message to a confirm dialog and then updateAll, which may post a delayed
 * follow-up or call resumeDownloads directly.
 */
package com.qihoo.gamehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.GamesListener;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.activity.friend.manager.FriendManagerActivity;
import com.qihoo.gamehome.adapter.ItemClickCallback;
import com.qihoo.gamehome.adapter.UpdateListAdapter;
import com.qihoo.gamehome.helper.GameUpdateManager;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.async.UpgradeCheckTask;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadNotifier;
import com.qihoo.gamehome.download.DownloadStatus;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.model.StatusSource;
import com.qihoo.gamehome.supports.stats.FlagPrefs;
import com.qihoo.gamehome.supports.stats.PkgUpdateTask;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DownloadManagerActivity extends AbsCustomTitleActivity implements AdapterView.OnItemClickListener, ItemClickCallback {
    @Override
    public void onItemClick2(View v, final StatusSource statusSource) {
        // The display name is used as the package key for every DownloadManager call below.
        String pkgName = statusSource.getDisplayName();
        final int id1 = v.getId();
        if (id1 == R.id.btn_app_status) {
            handleStatusClick(statusSource);
        } else if (id1 == R.id.popup_menu_item_ignore) {// 暂时不升级
            // An ignore needs an app view state; without one, nothing happens, not even the
            // closing refreshUpdateAllState.
            if (statusSource.appViewState == null) {
                return;
            }
            App oapkg = statusSource.appViewState.getApp();
            // The ignore record is kept only for a non-empty package name that is not this app's
            // own package.
            if (oapkg != null && pkgName != null && !"".equals(pkgName) && !getPackageName().equals(pkgName)) {
                showMessageFor(pkgName, (int) oapkg.getVersionCode());
                if (GameUpdateManager.hasInstance()) {
                    GameUpdateManager.getInstance().refresh();  // 忽略某游戏
                }
            }

            // The download entry is deleted even when no ignore record was saved.
            DownloadManager.deleteDownload(DownloadManagerActivity.this, pkgName, true);
            // The popup is the clicked button's grandparent, so this depends on the menu item
            // sitting two levels below the popup root.
            View popupView = (View) v.getParent().getParent();
            adapter.hidePopup(popupView);
            adapter.setExpandedPosition(-1);
            // Reloads the list, passing the position one above the current selection.
            restoreSelection(listView.getSelectedItemPosition() - 1);
        } else if (id1 == R.id.popup_menu_item_detail) {// 查看详情
            Intent intent = new Intent(DownloadManagerActivity.this, DetailActivity2.class);
            // A download entry takes priority as the source of the app; otherwise the app comes
            // from the view state.
            App app = statusSource.downloadInfo != null ? (App) statusSource.downloadInfo.item : statusSource.appViewState.getApp();
            Bundle bundle = new Bundle();
            bundle.putString("intent_src", "11");
            bundle.putString(DetailActivity2.EXTRA_SOFT_ID, app.getId());
            bundle.putString(DetailActivity2.EXTRA_NAME, app.getTitle());
            bundle.putString(DetailActivity2.EXTRA_PKG_NAME, app.getPackageName());
            bundle.putString(DetailActivity2.EXTRA_FROM, "840301x");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id1 == R.id.popup_menu_item_redownload) {// 重新下载
            com.qihoo.gamehome.download.DownloadInfo info = DownloadManager.getItem(pkgName);
            if (statusSource.appViewState == null) {
                // A status that is not a warning code resubmits the download with statType 1; a
                // warning status pauses it instead and remembers the package in
                // pendingPackageName.
                if (!DownloadStatus.isWarningCode(info.getStatus())) {
                    statusSource.downloadInfo.item.statFrom = "840301x";
                    statusSource.downloadInfo.item.statType = "1";
                    DownloadManager
                            .submitDownload(DownloadManagerActivity.this, statusSource.downloadInfo.item, false, false);
                } else {
                    DownloadManager.pauseDownload(DownloadManagerActivity.this, pkgName);
                    pendingPackageName = pkgName;
                }
            } else {
                App item = statusSource.appViewState.getApp();
                item.statFrom = "840301x";
                // Entries backed by a view state are tagged statType 2, while download-only
                // entries are tagged 1.
                item.statType = "2";
                if (!DownloadStatus.isWarningCode(info.getStatus())) {
                    DownloadManager.submitDownload(DownloadManagerActivity.this, item, false, false);
                } else {
                    DownloadManager.pauseDownload(DownloadManagerActivity.this, pkgName);
                    pendingPackageName = pkgName;
                }
            }
            View popupView = (View) v.getParent().getParent();
            adapter.hidePopup(popupView);
            adapter.setExpandedPosition(-1);
        } else if (id1 == R.id.popup_menu_item_remove) {// 删除
            // Pauses before deleting so the entry is no longer running when it is removed.
            DownloadManager.pauseDownload(DownloadManagerActivity.this, pkgName);
            DownloadManager.deleteDownload(DownloadManagerActivity.this, pkgName, true);
            View popupView = (View) v.getParent().getParent();
            adapter.hidePopup(popupView);
            adapter.setExpandedPosition(-1);
            restoreSelection(listView.getSelectedItemPosition() - 1);
        }
        // Runs after every branch except the early return in the ignore branch, so the update-all
        // control follows the new states.
        adapter.refreshUpdateAllState();
    }

    /**
     * Set when a re-download hits a warning status and the download is paused instead of
     * resubmitted.
     */
    public String pendingPackageName;

    /**
     * Only stores the package and version through InstalledAppManager; no message is shown.
     */
    private void showMessageFor(String pkgName, int versionCode) {
        InstalledAppManager.saveRecord(DownloadManagerActivity.this, pkgName, versionCode);
    }

    private DownloadManagerHandler messageHandler = new DownloadManagerHandler(this);

    public void onRefreshMessage(Message msg) {
        // Only what == 1 does anything, and it opens the update-all confirmation; other codes are
        // ignored.
        switch (msg.what) {
            case 1:
                showUpdateAllDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // The list position counts header views, so they are subtracted to get the adapter index;
        // with one header, position 3 becomes index 2.
        int currentPostion = position - listView.getHeaderViewsCount();
        if (adapter.isSectionHeader(currentPostion))
            return;
        // The expanded position is set before the popup is toggled; the collapse path below resets
        // it to -1.
        adapter.setExpandedPosition(currentPostion);
        View lastPopupView = adapter.getPopupView();
        if (lastPopupView != null) {
            View bottom = lastPopupView.findViewById(R.id.layout_popup_bottom);
            // Tapping the row whose popup is open collapses it when its bottom part is showing,
            // and reopens it otherwise.
            if (view == lastPopupView) {
                if (bottom.getVisibility() == View.VISIBLE) { // 重复点击该item时
                    adapter.hidePopup(lastPopupView);
                    adapter.setExpandedPosition(-1);
                    return;
                }
                adapter.showPopup(lastPopupView, currentPostion);
                scrollIntoViewIfNeeded(view, listView, currentPostion);
                return;
            }
            // A different row was tapped, so the old popup closes before the new one opens.
            adapter.hidePopup(lastPopupView);
        }
        adapter.showPopup(view, currentPostion);
        scrollIntoViewIfNeeded(view, listView, currentPostion);
    }

    TextView blankTipView;
    BackgroundTask asyncTask;
    ListView listView = null;
    UpdateListAdapter adapter = null;
    /**
     * Starts as true and is not changed anywhere in this class.
     */
    boolean initialized = true;
    private DownloadManagerTaskListener downloadCallback = null;
    GamesListener downloadListener = new DownloadManagerListener(this);
    /**
     * Starts at 0, so the first onResume loads from the top.
     */
    private int savedSelection = 0;

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list, so states changed elsewhere show up when the screen
        // returns.
        restoreSelection(savedSelection);
    }

    public void restoreSelection(int index) {
        loadData(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the launch source and starts the game service before super.onCreate.
        reportLaunchSource();
        GameHomeApplication.startGameServiceFor(this);
        super.onCreate(savedInstanceState);
        appendStepExtra(getIntent());
        // This listener and the one registered below are removed again in onDestroy.
        GameHomeApplication.addGamesListener(this, downloadListener);
        downloadCallback = new DownloadManagerTaskListener(this);
        DownloadManager.addListener(downloadCallback);
        listView = (ListView) findViewById(R.id.list);
        // Section titles go into static adapter fields before the adapter is built, so they must
        // be set before it reads them.
        UpdateListAdapter.updateSectionName = getString(R.string.section_update_label);
        UpdateListAdapter.defaultSectionName = getString(R.string.section_new_label);
        // A TreeMap keeps the two sections in the natural order of their title strings, not in
        // insertion order.
        TreeMap<String, ArrayList<StatusSource>> sections = new TreeMap<String, ArrayList<StatusSource>>();
        sections.put(UpdateListAdapter.updateSectionName, new ArrayList<StatusSource>());
        sections.put(UpdateListAdapter.defaultSectionName, new ArrayList<StatusSource>());
        adapter = new UpdateListAdapter(this, sections, this, messageHandler);
        adapter.listView = listView;
        listView.setOnScrollListener(adapter.scrollListener);
        adapter.notifyDataSetInvalidated();
        listView.setAdapter(adapter);
        adapter.setMenuListener(this);
        // 提示View
        blankTipView = (TextView) findViewById(R.id.blank_tip);
        FriendManagerActivity.sendFriendBroadcast((Context) this);
    }

    void requestPackageInfo(String pkgName) {
        PkgUpdateTask task = new PkgUpdateTask(this);
        // Runs the package update task for the single given package.
        task.execute(new String[]{pkgName});
    }

    private void reportLaunchSource() {
        Intent intent = getIntent();
        if (intent != null) {
            String launchFrom = intent.getStringExtra("flag_gamecenter_launche_from");
            // Only a non-empty launch-from extra is stored, so an empty one never overwrites an
            // earlier value.
            if (!TextUtils.isEmpty(launchFrom)) {
                FlagPrefs.setLaunchFrom(this, launchFrom);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that arrive while the activity already exists are forwarded the same way as the
        // launch intent.
        appendStepExtra(intent);
    }

    private void appendStepExtra(Intent intent) {
        DownloadNotifier notifier = DownloadNotifier.instance;
        // The notifier is used only when a static instance exists; otherwise the intent is not
        // forwarded.
        if (notifier != null) {
            notifier.onNotificationClick(intent);
        }
    }

    final void showBlankView() {
        // 不是显示状态，首先变成显示状态，并有动画
        if (blankTipView.getVisibility() != View.VISIBLE) {
            blankTipView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim.setAnimationListener(new FadeInListener(this));
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            outAnim.setAnimationListener(new FadeOutListener(this));
            listView.setAnimation(outAnim);
            blankTipView.setAnimation(anim);
            outAnim.startNow();
            anim.startNow();
        }

    }

    final void showListView() {
        // 不是显示状态，首先变成显示状态，并有动画
        if (listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim.setAnimationListener(new ListFadeInListener(this));
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            outAnim.setAnimationListener(new ListFadeOutListener(this));
            blankTipView.setAnimation(outAnim);
            listView.setAnimation(anim);
            outAnim.startNow();
            anim.startNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.removeListener(downloadCallback);
        GameHomeApplication.removeGamesListener(this, downloadListener);
        // Cleared after removal so this instance no longer holds the listener.
        downloadCallback = null;
    }

    private void loadData(int currentPosition) {
        // The position is passed to DownloadListTask, which the UpgradeCheckTask wraps.
        asyncTask = new UpgradeCheckTask(new DownloadListTask(this, currentPosition));
        // The task runs only when the activity's games object exists; otherwise it stays in
        // asyncTask without running.
        if (GameHomeApplication.getActivityGames(this) != null) {
            asyncTask.execute(new Boolean[0]);
            asyncTask = null;
        }
    }

    private void handleStatusClick(final StatusSource appSource) {
        try {
            boolean isIgnored = false;
            App app;
            com.qihoo.gamehome.download.DownloadInfo info = appSource.downloadInfo;
            String pkgName;
            String type;
            int status;
            AppViewState vs = appSource.appViewState;
            // A view state entry supplies its status from the app, its package from the subtitle,
            // type 2, and its hasUpdate flag; a download-only entry supplies its own status and
            // key, with type 1.
            if (vs != null) {
                isIgnored = vs.hasUpdate();
                app = vs.getApp();
                status = app.getState();
                pkgName = vs.getSubtitle();
                type = "2";
            } else {
                status = info.getStatus();
                app = (App) info.item;
                pkgName = info.getKey();
                type = "1";
            }

            boolean inProgress = DownloadManager.queryStatus(pkgName) == 1;
            // Nothing happens while DownloadManager reports the package as status 1, or when the
            // status is 190.
            if (!inProgress && status != 190) {
                // A success status goes to cancelDownload, which calls
                // DownloadManager.startDownload for the package.
                if (DownloadStatus.isSuccessCode(status)) {
                    cancelDownload(appSource, false);
                } else if (isIgnored && status == -2) {
                    // 有更新且点状态按钮后更新
                    AppUtils.startAppDownload(this, app, true, false,
                            "01", -1, "10",
                            type, "840301x", false);
                } else if (DownloadStatus.isStatus193(status) || DownloadStatus.isClientOrServerError(status)) {
                    // A 193 status or a client or server error goes to stopDownload.
                    DownloadManager.stopDownload(this, pkgName);
                } else if (DownloadStatus.isWarningCode(status) || status == 190) {
                    DownloadManager.pauseDownload(this, pkgName);
                }
            }
        } catch (Exception e) {
            // 忽略掉异常
        }
    }

    /**
     * The flag b is unused, and the return value is always 0.
     */
    private long cancelDownload(final StatusSource appSource, boolean b) {
        final com.qihoo.gamehome.download.DownloadInfo info = appSource.downloadInfo != null ? appSource.downloadInfo : null;
        AppViewState vs = appSource.appViewState;
        // The package name comes from the view state subtitle first, and from the download key
        // otherwise.
        String pkgName = vs != null ? vs.getSubtitle() : info.getKey();
        DownloadManager.startDownload(DownloadManagerActivity.this, pkgName);
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here and passed back to restoreSelection in onResume.
        savedSelection = listView.getSelectedItemPosition();
    }

    /**
     * Makes room for an expanded row below v. Example: bottom 900, height 120, list height 1000
     * gives 1020 > 1000, so the list scrolls by 20. When the last item is already visible, or on
     * SDK < 8, it selects the row instead.
     */
    public void scrollIntoViewIfNeeded(View v, ListView listView, int currentPostion) {
        if ((v.getBottom() + v.getHeight() > listView.getHeight())) {
            if (Build.VERSION.SDK_INT >= 8) {
                if (listView.getLastVisiblePosition() < listView.getAdapter().getCount() - 1) {
                    listView.scrollBy(0, v.getHeight() + v.getBottom() - listView.getHeight());
                } else {
                    listView.setSelection(currentPostion);
                }
            } else {
                listView.setSelection(currentPostion);
            }
        }
    }

    @Override
    public String exitHighQuality() {
        // Returns the fixed string "download".
        return "download";
    }

    @Override
    protected void onBackClick() {
        // When isActivityLoggedIn is false, MainActivity is brought forward with the splash
        // hidden; REORDER_TO_FRONT moves an existing instance to the front instead of stacking a
        // new one.
        if (!GameHomeApplication.isActivityLoggedIn(this)) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            Bundle saveBundle = new Bundle();
            saveBundle.putBoolean("hide_splash_flag", true);
            intent.putExtras(saveBundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        // Finishes in both cases.
        this.finish();
    }

    public void showUpdateAllDialog() {
        // Returns early when the adapter does not exist yet or when there is no network, and shows
        // an error toast in the no-network case.
        if (adapter == null) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            CustomToast.show(this, R.string.error_tips);
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(this.getString(R.string.update_all_msg_title), this.getString(R.string.update_all_msg));
        dialog.showLeftButton();
        // Confirming runs DownloadManagerActionListener; the left button is shown with no listener
        // set here.
        dialog.setRightButton(getString(R.string.about_dialog_ok), new DownloadManagerActionListener(this));
        dialog.show();
    }

    /**
     * For each update item: no download record means submit. A 193 status resumes the download. A
     * non-warning or error status resubmits. Success statuses are skipped.
     */
    final void updateAll() {
        if (listView == null || adapter == null) {
            return;
        }
        List<StatusSource> updateItems = adapter.getUpdateItems();
        if (updateItems == null || updateItems.size() <= 0) {
            return;
        }
        // Becomes true once any item was submitted, resubmitted or stopped; that decides between
        // the delayed follow-up and resuming at once.
        boolean b = false;
        for (int i = 0; i < updateItems.size(); i++) {
            StatusSource statusSource = updateItems.get(i);
            String pkgName = statusSource.getDisplayName();
            // Assumes every update item has an appViewState; only its app may be null.
            if (statusSource.appViewState.getApp() != null) {
                statusSource.appViewState.getApp().statFrom = "840301x";
                statusSource.appViewState.getApp().statType = "2";
            }
            com.qihoo.gamehome.download.DownloadInfo info = DownloadManager.getItem(pkgName);
            if (info == null) {
                DownloadManager.submitDownload(DownloadManagerActivity.this, statusSource.appViewState.getApp(), false, false);
                b = true;
            } else {
                if (!DownloadStatus.isSuccessCode(info.getStatus())) {
                    if (DownloadStatus.isStatus193(info.getStatus())) {
                        DownloadManager.stopDownload(this, pkgName);
                        b = true;
                    } else if (!DownloadStatus.isWarningCode(info.getStatus()) || DownloadStatus.isClientOrServerError(info.getStatus())) {
                        if (statusSource.appViewState == null) {
                            DownloadManager.submitDownload(DownloadManagerActivity.this, statusSource.downloadInfo.item, false, false);
                        } else {
                            App app = statusSource.appViewState.getApp();
                            if (app != null) {
                                DownloadManager.submitDownload(DownloadManagerActivity.this, app, false, false);
                            }
                        }
                        b = true;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (b) {
            // After changes, the follow-up runs 3000 ms later on the list's thread; with no
            // changes, completed downloads resume right away.
            listView.postDelayed(new DownloadManagerUpdater(this), 3000L);
        } else {
            resumeDownloads();
        }
        adapter.notifyDataSetChanged();
        // Update-all is disabled after one run.
        adapter.setUpdateAllEnabled(false);
    }

    public void resumeDownloads() {
        List<StatusSource> updateItems = adapter.getUpdateItems();
        if (updateItems == null || updateItems.size() <= 0) {
            return;
        }
        for (int i = 0; i < updateItems.size(); i++) {
            StatusSource statusSource = updateItems.get(i);
            com.qihoo.gamehome.download.DownloadInfo info = DownloadManager.getItem(statusSource.getDisplayName());
            // Only entries whose download status is completed, and that have a view state with an
            // app, are started again by package name.
            if (info != null && DownloadStatus.isCompleted(info.getStatus())) {
                if (statusSource.appViewState != null) {
                    App app = statusSource.appViewState.getApp();
                    if (app != null) {
                        DownloadManager.startDownload(DownloadManagerActivity.this, app.getPackageName());
                    }
                }
            }
        }

    }

}
