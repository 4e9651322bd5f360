/*
 * Receives the result of adding usage time for one AppRecord; on success it moves the record's
 * last start time forward, and it posts message 3 when MoneyUtils.isOverOneHour accepts the
 * cumulative total.
 */
package com.qihoo.gamehome.service;

import com.qihoo.gamehome.wallet.MoneyUtils;
import com.qihoo.gamehome.provider.game.TimeResultListener;

class AppLoadCallback implements TimeResultListener
{

	final PollingThread listener;
	final long startTime;
	final AppRecord owner;

	AppLoadCallback(AppRecord r, long now, PollingThread listener)
	{
		this.owner = r;
		this.startTime = now;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean successful, long cumulativeTime)
	{
		if (!successful)
			return;

		// Only a successful addition advances the start time, so a failed attempt is counted again
		// in the next refresh.
		owner.setLastStartTime(startTime);

		boolean exceed = MoneyUtils.isOverOneHour(cumulativeTime);
		if (!exceed)
			return;

		listener.postMessage(3, owner);
	}

}
