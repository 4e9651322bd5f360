/*
 * Singleton that, at most once per UTC day, binds to a background service and passes the game list
 * it supplies to a DbUpdateTask. The path is start, init and bindService, then
 * GameServiceConnection.onServiceConnected, which registers the load receiver and calls refresh.
 * If the service already has a list, refresh unbinds and starts the update. Otherwise
 * LoadCompleteReceiver waits for gamesInfoLoadComplete, fetches the list and then unbinds.
 * onFinished records the day so later starts that day do nothing.
 */
package com.qihoo.gamehome.provider.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.qihoo.gamehome.service.ServiceBridge;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.List;

public class GameListManager implements WorkFinishedListener {
	private static GameListManager instance;
	/**
	 * Allows one DbUpdateTask at a time; it is set when a task starts and cleared in onFinished.
	 */
	private boolean updating;
	private Context context;
	private ServiceBridge service;
	private ServiceConnection serviceConnection;
	private BroadcastReceiver loadCompleteReceiver;
	/**
	 * Passed to DbUpdateTask as its feedback flag; the last getInstance call decides it.
	 */
	public boolean forceReload;

	public GameListManager() {
		service = null;
		serviceConnection = new GameServiceConnection(this);
		loadCompleteReceiver = new LoadCompleteReceiver(this);
	}

	private void unregisterLoadReceiver() {
		try {
			context.unregisterReceiver(loadCompleteReceiver);
		} catch (Exception e) {
		}
	}

	final void registerLoadReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.qihoo.gamecenter.broadcast.gamesInfoLoadComplete");

		try {
			context.registerReceiver(loadCompleteReceiver, filter);
		} catch (Exception e) {
		}
	}

	final void refresh() {
		List games = loadGameList(false);

		if (games != null) {
			// Unbinding first also drops the load receiver, so a later load-complete broadcast
			// does not start a second update.
			unbindService();
			onGameListLoaded(games);
		}
	}

	void onGameListLoaded(List games) {
		startUpdateTask(games);
	}

	/**
	 * Needs a live bridge; unbindService nulls it, so callers must fetch before unbinding.
	 */
	List loadGameList(boolean isUpdated) {
		return this.service.fetchList(isUpdated);
	}

	public static GameListManager getInstance(boolean forceReload) {
		synchronized (GameListManager.class) {
			if (instance == null) {
				instance = new GameListManager();
			}

			instance.forceReload = forceReload;
			return instance;
		}
	}

	public void init(final Context context) {
		this.context = context;
		bindService();
	}

	private void startUpdateTask(final List list) {
		if (!updating) {
			updating = true;

			final CancellableThread task = new DbUpdateTask(context, list,
					forceReload);

			task.setListener(this);
			task.start();
		}
	}

	private void bindService() {
		// A bridge is created only when none exists; unbindService clears it so a later init can
		// bind again.
		if (service == null) {
			service = new ServiceBridge(context);
			service.setConnectionCallback(serviceConnection);
			service.startService();
			service.bindService();
		}
	}

	final void unbindService() {
		unregisterLoadReceiver();
		service.setConnectionCallback(null);
		service = null;
	}

	@Override
	public void onFinished(final CancellableThread task) {
		boolean enabled = ((DbUpdateTask) task).getEnabled();

		if (enabled) {
			markUpdatedToday(context);
		}

		updating = false;
	}

	public static void start(final Context context, final boolean forceReload) {
		if (!isUpdatedToday(context)) {
			final GameListManager manager = GameListManager.getInstance(forceReload);
			manager.init(context);
		}
	}

	private static boolean isUpdatedToday(final Context context) {
		// Milliseconds divided by a day's length give whole days since the epoch in UTC; for
		// example, 172800000 gives day 2. The check therefore rolls over at UTC midnight.
		final long now = System.currentTimeMillis() / 86400000L;
		return now == GamePrefs.getLastCheckGamesInfoDate(context);
	}

	private static void markUpdatedToday(final Context context) {
		final long now = System.currentTimeMillis() / 86400000L;
		GamePrefs.setLastCheckGamesInfoDate(context, now);
	}
}
