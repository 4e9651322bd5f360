/*
 * Click handler for the reserve-download-file switch. Unlike the other switch listeners, it reads
 * the current state through SettingsActivity.instance.readSwitchState instead of AppSettings, then
 * saves it under the delete-download-file key.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteDownloadFileSwitchListener implements OnClickListener {

    final SettingsListAdapter adapter;

    DeleteDownloadFileSwitchListener(SettingsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = SettingsActivity.instance.readSwitchState();
        SettingsActivity.instance.saveSwitchSetting(view, isChecked,
                "setting_perferences_delete_download_file");
    }
}
