/*
 * Click handler for the coin-hint switch image: it reads the show-coin-hint preference through the
 * adapter's context and passes it, with that preference's key, to
 * SettingsActivity.instance.saveSwitchSetting.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamehome.utils.prefs.AppSettings;

class ShowCoinHintSwitchListener implements OnClickListener {

    final SettingsListAdapter adapter;

    ShowCoinHintSwitchListener(SettingsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = AppSettings.isShowCoinHint(adapter.context);
        SettingsActivity.instance.saveSwitchSetting(view, isChecked, "setting_perferences_show_coin_hint");
    }
}
