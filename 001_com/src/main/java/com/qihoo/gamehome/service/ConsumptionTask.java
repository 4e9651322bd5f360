/*
 * Runs when a tracked app's session ends. It closes the floating status window, fills a
 * Consumption record from the AppRecord's timestamps and the battery readings that BatteryReceiver
 * stored on the service, and saves it. It then releases the floating coin window.
 */
package com.qihoo.gamehome.service;

import com.qihoo.gamehome.model.Consumption;
import com.qihoo.gamehome.provider.game.GameDataUtils;
import com.qihoo.gamehome.ui.FloatingCoinWindow;
import com.qihoo.gamehome.ui.FloatingStatusWindow;

class ConsumptionTask implements Runnable {

	final DaemonService service;
	final AppRecord info;

	ConsumptionTask(final DaemonService daemon, final AppRecord appinfo) {
		service = daemon;
		info = appinfo;
	}

	public void run() {
		FloatingStatusWindow.getInstance(service).destroy();
		Consumption consumption = new Consumption();
		consumption.summary = info.getSummary();
		consumption.packageName = info.getPackageName();
		// Both durations end at the stop time: totalDuration starts at the first time the app was
		// seen, and lastDuration starts at its latest start.
		consumption.totalDuration = info.getStopTime() - info.getFirstSeenTime();
		consumption.lastDuration = info.getStopTime() - info.getLastStartTime();
		consumption.usageTime = info.getUsageTime();
		consumption.sessionTime = info.getSessionTime();
		// Subtracts the latest level that BatteryReceiver wrote to sentCount from the AppRecord's
		// priority value; for example 80 and 65 give 15.
		consumption.batteryUsed = info.getPriority() - service.sentCount;
		consumption.batteryScale = service.failedCount;
		consumption.lastUpdateTime = info.getLastUpdateTime();
		GameDataUtils.saveConsumption(service, consumption, true);
		FloatingCoinWindow.getInstance(service).release();
	}

}
