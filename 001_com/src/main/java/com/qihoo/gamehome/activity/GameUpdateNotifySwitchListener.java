/*
 * Click handler for the game-update-notification switch image: it reads the stored preference with
 * the adapter's context and passes the value and its key to
 * SettingsActivity.instance.saveSwitchSetting, so that static instance must be non-null here.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamehome.utils.prefs.AppSettings;

class GameUpdateNotifySwitchListener implements OnClickListener {

    final SettingsListAdapter adapter;

    GameUpdateNotifySwitchListener(SettingsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = AppSettings.isGameUpdateNotify(adapter.context);
        SettingsActivity.instance.saveSwitchSetting(view, isChecked,
                "setting_perferences_gameupdate_notify");
    }
}
