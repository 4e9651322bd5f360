/*
 * Click handler for the download-autoinstall switch image: it reads the current auto-install
 * preference through the adapter's context and hands that value and the preference key to
 * SettingsActivity.instance.saveSwitchSetting.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamehome.utils.prefs.AppSettings;

class AutoInstallSwitchListener implements OnClickListener {

    final SettingsListAdapter adapter;

    AutoInstallSwitchListener(SettingsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = AppSettings.isDownloadAutoInstall(adapter.context);
        SettingsActivity.instance.saveSwitchSetting(view, isChecked,
                "setting_perferences_download_autoinstall");
    }
}
