/*
 * Row-click handler for the settings list that dispatches on the row id, which SettingsListAdapter
 * sets to the row's title string resource. A switch row reads the current preference and passes it
 * with its key to saveSwitchSetting, the same calls the switch-image listeners make. The other
 * rows open the license screen, run an upgrade check, show the about dialog or ask to clear the
 * voice cache. Ids with no branch here, such as the download-autoinstall row, do nothing on a row
 * click.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.about.AboutLicenseActivity;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.supports.update.UpgradeChecker;
import com.qihoo.gamehome.ui.AboutDialog;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.utils.prefs.AppSettings;

class SettingsItemClickListener implements OnItemClickListener {

    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (id == R.string.setting_not_wifi_alert) {
            boolean isEnabled = AppSettings.isNotWifiAlertEnabled
                    (activity.getApplicationContext());
            activity.saveSwitchSetting(view, isEnabled, "setting_perferences_not_wifi_alert");
        } else if (id == R.string.setting_gameupdate_notify) {
            boolean isEnabled = AppSettings.isGameUpdateNotify(activity.getApplicationContext());
            activity.saveSwitchSetting(view, isEnabled, "setting_perferences_gameupdate_notify");
        } else if (id == R.string.setting_autofree_memory) {
            boolean isEnabled = AppSettings.isAutoFreeMemory(activity.getApplicationContext());
            activity.saveSwitchSetting(view, isEnabled, "setting_perferences_autofree_memory");
        } else if (id == R.string.setting_get_coin) {
            boolean isEnabled = AppSettings.isShowCoinHint(activity.getApplicationContext());
            activity.saveSwitchSetting(view, isEnabled, "setting_perferences_show_coin_hint");
        } else if (id == R.string.setting_reserve_download_file) {
            // This row's switch sits in layout2, so the switcherView2 stored by the adapter is
            // passed instead of the clicked row view.
            boolean isEnabled = SettingsActivity.instance.readSwitchState();
            SettingsActivity.instance.saveSwitchSetting(activity.switcherView2, isEnabled,
                    "setting_perferences_delete_download_file");
        } else if (id == R.string.setting_msg_notification_ring) {
            boolean isEnabled = AppSettings.isMsgNotificationRing(activity
                    .getApplicationContext());
            SettingsActivity.instance.saveSwitchSetting(view,
                    isEnabled, "setting_perferences_msg_notification_ring");

        } else if (id == R.string.about_license) {
            Intent about = new Intent();
            about.setClass(activity, AboutLicenseActivity.class);
            activity.startActivity(about);
        } else if (id == R.string.setting_check_upgrade) {
            // A new checker replaces any earlier one stored on the activity, and the activity is
            // passed as both arguments.
            activity.callback = new UpgradeChecker(activity, activity);
            activity.callback.startCheck(true, "7");
        } else if (id == R.string.setting_about) {
            // The returned page prefix plus "_about" forms the report flag name.
            String fromPage = activity.exitHighQuality();
            ReportStub.setFlag(activity, fromPage + "_about", false);
            // The about dialog is built on the first click and reused on later ones.
            if (activity.helper == null) {
                activity.helper = new AboutDialog(activity);
            }
            activity.helper.show();
        } else if (id == R.string.setting_clear_voice_cache) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            Resources res = activity.getResources();
            dialog.setMessage(res.getString(R.string.setting_clear_voice_cache_dialog_title),
                    res.getString(R.string.setting_clear_voice_cache_dialog_content));

            // Only the right OK button starts the cleanup, through ClearVoiceCacheConfirmListener;
            // the left button is shown with no callback set here.
            dialog.setRightButton(res.getString(R.string.Ok),
                    new ClearVoiceCacheConfirmListener(this));
            dialog.showLeftButton();
            dialog.show();
        }
    }
}
