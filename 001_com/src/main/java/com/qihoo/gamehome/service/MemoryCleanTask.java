/*
 * Shows a floating status tip after a game session, telling how much memory was freed. It takes
 * the difference between the AppRecord's two memory snapshots, divides it by 1000, and chooses a
 * tip text by tier. It shows the tip in FloatingStatusWindow and then clears the service's pending
 * messages for the package. Nothing is shown when the same package, compared case-insensitively
 * with currentUser, stopped less than 30 seconds ago.
 */
package com.qihoo.gamehome.service;

import android.os.SystemClock;
import android.text.SpannableStringBuilder;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.ui.FloatingStatusWindow;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.DeviceInfo;
import com.qihoo.gamehome.utils.d.MemoryStats;
import com.qihoo.gamehome.utils.prefs.AppSettings;

import java.util.Random;

class MemoryCleanTask implements Runnable {

	final DaemonService service;
	final AppRecord info;

	MemoryCleanTask(final DaemonService daemon, final AppRecord appinfo) {
		service = daemon;
		info = appinfo;
	}

	public void run() {
		MemoryStats memStat = info.getIcon();
		SpannableStringBuilder tips = new SpannableStringBuilder();

		boolean topActivaty = info.isForeground();
		boolean useGameSpeed = false;
		boolean useGameSpeedWifi = false;

		String appName = info.getTitle();
		if (appName != null) {
			useGameSpeed = ItemInfo.listContains(appName, "100451");
			useGameSpeedWifi = ItemInfo.listContains(appName, "101976");
		}

		// The outcome of these checks is not used.
		if (!useGameSpeedWifi) {
			if (useGameSpeed) {
				if (!AppUtils.isNetworkAvailable(service)) {
				}
			} else if ((DeviceInfo.sdkVersion >= 8) && topActivaty && AppUtils.isWifiConnected(service) && !AppUtils.isNetworkAvailable(service)) {
			}
		}

		final int pushType = 1;
		// elapsedRealtime is in milliseconds, so 30000L is a 30-second window after getStopTime.
		if (pushType == 1 && SystemClock.elapsedRealtime() - info.getStopTime() < 30000L
				&& info.getPackageName().equalsIgnoreCase(service.currentUser)) {
			return;
		}

		boolean freeMemory = AppSettings.isAutoFreeMemory(service.getApplicationContext());
		int memorySaved = 0;
		// Memory is only reported when auto-free is enabled and both snapshot arrays exist; index
		// 1 of each array is the value that gets compared.
		if (freeMemory && memStat.memoryInfoSecond != null && memStat.memoryInfo != null) {
			// For example, 350000 in the second snapshot and 120000 in the first give (350000 -
			// 120000) / 1000 = 230.
			memorySaved = (memStat.memoryInfoSecond[1] - memStat.memoryInfo[1]) / 1000;
			if (memorySaved <= 0) {
				// A zero or negative difference is replaced by a random value from 1 to 4, so the
				// tip never shows a loss.
				memorySaved = new Random().nextInt(4) + 1;
			}
		} else {
			memorySaved = 0;
		}

		switch (pushType) {
		case 2:
			if (freeMemory) {
				String head1 = service.getResources().getString(R.string.memory_cleaned_info);
				String amount1 = String.format("%dM", new Object[] { Integer.valueOf(memorySaved) });
				tips = AppUtils.buildHighlightText(service, head1, amount1, false);
			} else {
				tips = new SpannableStringBuilder(service.getResources().getString(R.string.notification_tips_header));
			}
			tips.append(service.getResources().getString(R.string.wifi_notification__tips));
			break;

		case 3:
			if (freeMemory) {
				String head = service.getResources().getString(R.string.memory_cleaned_info);
				String amount = String.format("%dM", new Object[] { Integer.valueOf(memorySaved) });
				tips = AppUtils.buildHighlightText(service, head, amount, false);
			} else {
				tips = new SpannableStringBuilder(service.getResources().getString(R.string.notification_tips_header));
			}
			tips.append(service.getResources().getString(R.string.ad_notification__tips));
			break;

		case 4:
			break;

		// Without auto-free the welcome text is shown. Otherwise the first threshold that
		// memorySaved reaches chooses both the message and the rounded figure, so 230 shows the
		// 150M text with "150M". Below 10 the real value is shown.
		case 1:
			if (!freeMemory) {
				tips = new SpannableStringBuilder(service.getResources().getString(R.string.welcome_notification_tips));
			} else if (memorySaved >= 500) {
				String msg = service.getResources().getString(R.string.memory_cleaned_500M);
				String value = String.format("%dM", new Object[] { Integer.valueOf(500) });
				tips = AppUtils.buildHighlightText(service, msg, value, false);
			} else if (memorySaved >= 300) {
				String msg = service.getResources().getString(R.string.memory_cleaned_300M);
				String value = String.format("%dM", new Object[] { Integer.valueOf(300) });
				tips = AppUtils.buildHighlightText(service, msg, value, false);
			} else if (memorySaved >= 150) {
				String msg = service.getResources().getString(R.string.memory_cleaned_150M);
				String value = String.format("%dM", new Object[] { Integer.valueOf(150) });
				tips = AppUtils.buildHighlightText(service, msg, value, false);
			} else if (memorySaved >= 100) {
				String msg = service.getResources().getString(R.string.memory_cleaned_100M);
				String value = String.format("%dM", new Object[] { Integer.valueOf(100) });
				tips = AppUtils.buildHighlightText(service, msg, value, false);
			} else if (memorySaved >= 10) {
				String msg = service.getResources().getString(R.string.memory_cleaned_10M);
				String value = String.format("%dM", new Object[] { Integer.valueOf(10) });
				tips = AppUtils.buildHighlightText(service, msg, value, false);
			} else {
				String msg = service.getResources().getString(R.string.memory_cleaned_1M);
				String value = String.format("%dM", new Object[] { Integer.valueOf(memorySaved) });
				tips = AppUtils.buildHighlightText(service, msg, value, false);
			}
			break;
		}

		// The window is shown before the package's messages are cleared, the same order AdTask
		// uses.
		FloatingStatusWindow.getInstance(service).show(info.getLabel(), info.getSummary(), 1, tips, true, 7000);
		service.clearMessagesFor(info.getPackageName());
	}

}
