/*
 * Settings screen whose list is driven by a separate adapter, click listener and height updater,
 * all handed this activity. On creation it first handles any pending crash logs according to the
 * stored crash-report choice, then loads the shared switch drawables and wires up the list. Switch
 * rows flip a boolean in the default preferences through saveSwitchSetting, and onResume redraws
 * the not-on-Wi-Fi alert switch from its stored value. As an upgrade listener it shows an upgrade
 * dialog for a successful check result, and it closes itself once the update finishes.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.about.BugReportActivity;
import com.qihoo.gamehome.logging.CrashLogHelper;
import com.qihoo.gamehome.ui.AboutDialog;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.prefs.AppSettings;
import com.qihoo.gamehome.utils.prefs.HomePrefs;
import com.qihoo.gamehome.supports.update.UpdateCallback;
import com.qihoo.gamehome.supports.update.UpgradeChecker;
import com.qihoo.gamehome.supports.update.UpgradeHelper;
import com.qihoo.gamehome.supports.update.UpgradeInfo;
import com.qihoo.gamehome.supports.update.UpgradeListener;

public class SettingsActivity extends AbsCustomTitleActivity implements UpgradeListener, UpdateCallback {
    /**
     * Ten string resource ids for the settings rows; it is package-visible and static, and no code
     * in this class reads it.
     */
    static final int[] menuTitleIds = new int[]{
            R.string.setting_not_wifi_alert, R.string.setting_gameupdate_notify,
            R.string.setting_msg_notification_ring, R.string.setting_autofree_memory,
            R.string.setting_get_coin, R.string.setting_reserve_download_file,
            R.string.setting_clear_voice_cache, R.string.about_license,
            R.string.setting_check_upgrade, R.string.setting_about};

    /**
     * Holds the most recently created screen; it is set before super.onCreate and only cleared by
     * the same object that set it.
     */
    static SettingsActivity instance;

    ListView listView;
    AboutDialog helper;
    int dialogWidth;
    ImageView switcherView;

    ImageView switcherView2;

    /**
     * Static and shared by every instance; each onCreate reloads both drawables, replacing the
     * previous pair.
     */
    private static Drawable switchOnDrawable, switchOffDrawable;

    @Override
    protected int enterHighQuality() {
        return R.layout.setting_list_view;
    }

    UpgradeChecker callback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);

        if (CrashLogHelper.hasPendingCrashes(getApplicationContext())) {
            // Choice 0 opens the bug report screen, 1 reports the crashes directly, and any other
            // value only flushes the logs.
            int flushType = HomePrefs.getCrashReport(this);
            if (flushType == 0) {
                if (CrashLogHelper.hasPendingCrashes(getApplicationContext())) {
                    Intent intent = new Intent(this, BugReportActivity.class);
                    startActivity(intent);
                }
            } else if (flushType == 1) {
                CrashLogHelper.reportCrashes(getApplicationContext());
            } else {
                CrashLogHelper.flushLogs(getApplicationContext());
            }
        }
        switchOnDrawable = getResources().getDrawable(R.drawable.setting_switcher_on);
        switchOffDrawable = getResources().getDrawable(R.drawable.setting_switcher_off);

        listView = (ListView) findViewById(R.id.setting_listview);
        listView.setAdapter(new SettingsListAdapter(this, this));
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
        // Posting queues the updater on the UI thread, so it runs after onCreate returns rather
        // than while the list is still being set up.
        listView.post(new SettingsHeightUpdater(this));
    }

    /**
     * isOn is the switch's current state, and the method flips it: with isOn true it shows the off
     * image and stores false under key. The first switcher id is tried before the second. If the
     * row has neither, nothing is shown or saved. commit writes synchronously.
     */
    public void saveSwitchSetting(View shortcutLayout, boolean isOn, String key) {
        SharedPreferences.Editor reserveEdit = AppSettings.getDefaultPrefs(this).edit();
        ImageView switchImage = (ImageView) shortcutLayout.findViewById(R.id.setting_switcher);
        if (switchImage == null) {
            switchImage = (ImageView) shortcutLayout.findViewById(R.id.setting_switcher2);
        }
        if (switchImage != null) {
            if (isOn) {
                switchImage.setImageDrawable(switchOffDrawable);
                reserveEdit.putBoolean(key, false);
                reserveEdit.commit();
            } else {
                switchImage.setImageDrawable(switchOnDrawable);
                reserveEdit.putBoolean(key, true);
                reserveEdit.commit();
            }
        }
    }

    final void setSwitchImage(ImageView obj, boolean isOn) {
        if (isOn) {
            obj.setImageDrawable(switchOnDrawable);
        } else {
            obj.setImageDrawable(switchOffDrawable);
        }
    }

    @Override
    protected void onResume() {
        // switcherView is never assigned in this class; while it is null this refresh is skipped.
        if (switcherView != null) {
            boolean isOn = AppSettings.isNotWifiAlertEnabled(this);
            setSwitchImage(switcherView, isOn);
        }
        super.onResume();
    }

    final boolean readSwitchState() {
        return AppSettings.isDeleteDownloadFile(this);
    }

    @Override
    public void onUpgradeInfo(UpgradeInfo info) {
        // A null result or any nonzero errno is ignored. The dialog width is computed as
        // dialogWidth * 3 first and then divided by 4, e.g. 1001 gives 3003 / 4 = 750.
        if (info != null && info.errno == 0) {
            UpgradeHelper.showUpgradeDialog(this, info, dialogWidth * 3 / 4, false, this);
        }
    }

    @Override
    public String exitHighQuality() {
        return "settings";
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateFinished() {
        // Once the update flow reports completion, the settings screen closes.
        this.finish();
    }
}
