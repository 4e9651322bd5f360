/*
 * Holds per-package state for one monitored app: timestamps, game-list details, foreground and
 * active flags, and memory stats. ForegroundAppMonitor finds records in a list by package name and
 * fills them. Once a record is current, refresh is called on each poll; it hands the elapsed time
 * to GameDataUtils and lets AppLoadCallback move lastStartTime forward. Most setters for numbers
 * ignore zero or negative input, so a default of 0 stays until a real value arrives.
 */
package com.qihoo.gamehome.service;

import android.content.Context;
import android.os.SystemClock;

import com.qihoo.gamehome.provider.game.GameDataUtils;
import com.qihoo.gamehome.provider.game.TimeResultListener;
import com.qihoo.gamehome.utils.d.MemoryStats;

public class AppRecord
{

	/**
	 * Elapsed-realtime millisecond base for refresh; setFirstSeenTime and AppLoadCallback write
	 * it.
	 */
	long lastStartTime;
	private String summary = null;
	private String packageName = null;
	private long firstSeenTime = 0;
	private long lastUpdateTime = 0;
	private long stopTime = 0;
	private int priority = 0;
	private long usageTime = 0;
	private long sessionTime = 0;
	private String title = null;
	private String label;
	private MemoryStats icon = null;
	private boolean foreground = false;
	private boolean active = false;

	public AppRecord(String packageName)
	{
		this.packageName = packageName;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isForeground()
	{
		return foreground;
	}

	public void setForeground(boolean foreground)
	{
		this.foreground = foreground;
	}

	public MemoryStats getIcon()
	{
		return icon;
	}

	public void setIcon(MemoryStats icon)
	{
		this.icon = icon;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public long getFirstSeenTime()
	{
		return firstSeenTime;
	}

	/**
	 * A value of zero or less is ignored. A valid first sighting also resets lastStartTime, so the
	 * next refresh measures time from this moment.
	 */
	public void setFirstSeenTime(long firstSeenTime)
	{
		if (firstSeenTime > 0)
		{
			this.firstSeenTime = firstSeenTime;
			this.lastStartTime = firstSeenTime;
		}
	}

	public long getLastStartTime()
	{
		return this.lastStartTime;
	}

	public void setLastStartTime(long time)
	{
		this.lastStartTime = time;
	}

	public long getLastUpdateTime()
	{
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime)
	{
		if (lastUpdateTime > 0)
			this.lastUpdateTime = lastUpdateTime;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		if (priority > 0)
			this.priority = priority;
	}

	public long getUsageTime()
	{
		return usageTime;
	}

	/**
	 * Unlike the other numeric setters, this one also accepts zero.
	 */
	public void setUsageTime(long usageTime)
	{
		if (usageTime >= 0)
			this.usageTime = usageTime;
	}

	public long getSessionTime()
	{
		return sessionTime;
	}

	public void setSessionTime(long lastSessionTime)
	{
		if (lastSessionTime >= 0)
			this.sessionTime = lastSessionTime;
	}

	/**
	 * Two records match when their package names are equal ignoring case, which is how
	 * List.indexOf finds existing records. A null name on the other record never matches.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		if (!(obj instanceof AppRecord))
			return false;

		if (((AppRecord) obj).packageName == null)
			return false;

		return ((AppRecord) obj).getPackageName().equalsIgnoreCase(packageName);
	}

	public long getStopTime()
	{
		return stopTime;
	}

	public void setStopTime(long stopTime)
	{
		if (stopTime > 0)
			this.stopTime = stopTime;
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Example: lastStartTime 100000 and now 400000 give d = 300000, exactly five minutes, so the
	 * time is reported. The base only moves in AppLoadCallback on success, so until then each
	 * later call reports a larger d measured from the same base.
	 */
	public void refresh(Context context, PollingThread listener)
	{
		long now = SystemClock.elapsedRealtime();
		long d = now - lastStartTime;
		// only report once at least five minutes have passed since the last start time
		if (d < (5 * 60 * 1000))
			return;

		TimeResultListener callback = new AppLoadCallback(this, now, listener);
		GameDataUtils.addCumulativeTime(context, packageName, d, true, callback);
	}
}
