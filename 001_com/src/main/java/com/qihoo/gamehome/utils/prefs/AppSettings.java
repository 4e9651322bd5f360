/*
 * Reads and writes the app's user settings in the default shared preferences of the given context.
 * Every getter returns true when its key has never been stored. Only the not-wifi alert has a
 * setter in this class, and it writes synchronously with commit.
 */
package com.qihoo.gamehome.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

	/**
	 * 游戏大厅设置，默认的preferences
	 */
	public static SharedPreferences getDefaultPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The key keeps the spelling "perferences", and setNotWifiAlertEnabled must use the same
	 * literal, or reads and writes would hit different entries.
	 */
	public static boolean isNotWifiAlertEnabled(Context context) {
		return getDefaultPrefs(context).getBoolean(
				"setting_perferences_not_wifi_alert", true);
	}

	/**
	 * commit writes to disk on the calling thread and blocks until the write is done, so a caller
	 * on the UI thread waits for it.
	 */
	public static void setNotWifiAlertEnabled(Context context, boolean enabled) {
		getDefaultPrefs(context)
				.edit()
				.putBoolean("setting_perferences_not_wifi_alert", enabled)
				.commit();
	}

	public static boolean isDownloadAutoInstall(Context context) {
		return getDefaultPrefs(context).getBoolean(
				"setting_perferences_download_autoinstall", true);
	}

	public static boolean isGameUpdateNotify(Context context) {
		return getDefaultPrefs(context).getBoolean(
				"setting_perferences_gameupdate_notify", true);
	}

	public static boolean isAutoFreeMemory(Context context) {
		return getDefaultPrefs(context).getBoolean(
				"setting_perferences_autofree_memory", true);
	}

	public static boolean isShowCoinHint(Context context) {
		return getDefaultPrefs(context).getBoolean(
				"setting_perferences_show_coin_hint", true);
	}

	public static boolean isDeleteDownloadFile(Context context) {
		return getDefaultPrefs(context).getBoolean(
				"setting_perferences_delete_download_file", true);
	}

	public static boolean isMsgNotificationRing(Context context) {
		return getDefaultPrefs(context).getBoolean(
				"setting_perferences_msg_notification_ring", true);
	}
}
