/*
 * AsyncTask that turns Wi-Fi on or off from its stored flag in doInBackground, keeping the
 * WifiManager call off the UI thread; it returns nothing.
 */
package com.qihoo.gamehome.utils;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

final class WifiToggleTask extends AsyncTask<Void, Void, Void> {

    final WifiManager wifiManager;
    final boolean enabled;

    WifiToggleTask(WifiManager wifiManager, boolean enabled) {
        this.wifiManager = wifiManager;
        this.enabled = enabled;
    }

    @Override
    protected Void doInBackground(Void... params) {
        wifiManager.setWifiEnabled(enabled);
        return null;
    }
    
}
