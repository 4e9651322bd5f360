/*
 * Keeps the current game list in memory and runs loading and syncing tasks, at most one per task
 * class at a time. Each task reports through the AppListCallback methods here, which replace the
 * list, broadcast a completion action and store the game count. onFinished then removes the task
 * from the running set. Registration for updateDB in the constructor means database writes
 * elsewhere trigger refreshGameList; release cancels tasks and unregisters.
 */
package com.qihoo.gamehome.provider.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qihoo.gamehome.supports.stats.FlagPrefs;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GameListProvider implements AppListCallback, WorkFinishedListener {
	private int category;
	private Context context;
	private List gameList;
	/**
	 * Running tasks; entries are added before start and removed in onFinished or cancelTasks.
	 */
	private Set tasks;
	private BroadcastReceiver updateReceiver;

	public GameListProvider(final Context context) {
		this.category = 0;
		this.tasks = new HashSet();
		this.updateReceiver = new UpdateDbReceiver(this);
		this.context = context;
		// The stored sort method replaces the initial 0 before any task is created.
		this.category = GamePrefs.getGameSortMethod(context);
		registerUpdateReceiver();
	}

	private void registerUpdateReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.qihoo.gamecenter.broadcast.updateDB");

		try {
			context.registerReceiver(updateReceiver, filter);
		} catch (Exception e) {
		}
	}

	private void unregisterUpdateReceiver() {
		try {
			context.unregisterReceiver(updateReceiver);
		} catch (Exception e) {
		}
	}

	public void setCategory(final int category) {
		this.category = category;
	}

	/**
	 * Returns the cached list or null. With no cache and no local load running, it starts
	 * LocalGameListTask and the caller must wait for the gamesInfoLoadComplete broadcast.
	 * forceRefresh only returns the current list and never starts a task.
	 */
	public synchronized List getGameList(final boolean forceRefresh) {
		List list = null;

		if (forceRefresh) {
			list = this.gameList;
		} else if (this.gameList != null) {
			list = this.gameList;
		} else if (!hasTaskOf(LocalGameListTask.class)) {
			final CancellableThread task = new LocalGameListTask(this.context,
					this.category, this);

			task.setListener(this);
			addTask(task);
			task.start();
		}

		return list;
	}

	/**
	 * The result arrives in onAppsSynced, which broadcasts only when the flag is true.
	 */
	public synchronized void refreshGameList(final boolean mNeedFeedback) {
		if (!hasTaskOf(RemoteGameListTask.class)) {
			final CancellableThread task = new RemoteGameListTask(context,
					category, mNeedFeedback, this);

			task.setListener(this);
			addTask(task);
			task.start();
		}
	}

	public synchronized void requestAppList() {
		if (!hasTaskOf(OtherAppListTask.class)) {
			final CancellableThread task = new OtherAppListTask(context,
					category, this);

			task.setListener(this);
			addTask(task);
			task.start();
		}
	}

	public synchronized void requestDbList() {
		if (!hasTaskOf(StaleAppCleanupTask.class)) {
			final CancellableThread task = new StaleAppCleanupTask(context,
					category, this);

			task.setListener(this);
			addTask(task);
			task.start();
		}
	}

	public void release() {
		cancelTasks();

		if (this.gameList != null) {
			this.gameList.clear();
			this.gameList = null;
		}

		unregisterUpdateReceiver();
	}

	public synchronized void cancelTasks() {
		if (tasks != null) {
			for (final Iterator i = tasks.iterator(); i.hasNext();) {
				final CancellableThread task = (CancellableThread) i
						.next();

				if (task != null) {
					task.cancel();
				}
			}

			// Once the set is cleared, onFinished calls from cancelled tasks find nothing to
			// remove, and removeTask's contains check makes that a no-op.
			tasks.clear();
		}
	}

	private synchronized void addTask(final CancellableThread task) {
		tasks.add(task);
	}

	private synchronized void removeTask(final CancellableThread task) {
		if (tasks.contains(task)) {
			tasks.remove(task);
		}
	}

	private synchronized boolean hasTaskOf(final Class clz) {
		boolean result = false;

		for (Iterator i = tasks.iterator(); i.hasNext();) {
			final CancellableThread task = (CancellableThread) i.next();

			// Exact class match only, so a subclass of the requested task class does not block a
			// new task.
			if (task.getClass().equals(clz)) {
				result = true;
				break;
			}
		}

		return result;
	}

	@Override
	public void onFinished(final CancellableThread task) {
		removeTask(task);
	}

	@Override
	public synchronized void onAppsLoaded(final List list) {
		// The old list is emptied in place, so a caller still holding the reference returned by
		// getGameList sees it become empty.
		if (gameList != null) {
			gameList.clear();
		}

		gameList = list;
		Intent intent = new Intent(
				"com.qihoo.gamecenter.broadcast.gamesInfoLoadComplete");
		context.sendBroadcast(intent);

		if (gameList != null) {
			FlagPrefs.setGameNum(context, gameList.size());
		}
	}

	@Override
	public synchronized void onResultReady(final List list) {
		// Unlike the other two callbacks, a null result leaves the current list and sends no
		// broadcast.
		if (list != null) {
			if (gameList != null) {
				gameList.clear();
			}

			gameList = list;
			Intent intent = new Intent(
					"com.qihoo.gamecenter.broadcast.gamesInfoUpdateComplete");
			context.sendBroadcast(intent);

			if (gameList != null) {
				FlagPrefs.setGameNum(context, gameList.size());
			}
		}
	}

	@Override
	public synchronized void onAppsSynced(final List list,
			final boolean needFeedback) {
		if (gameList != null) {
			gameList.clear();
		}

		gameList = list;
		// The list is replaced either way; only the broadcast depends on the flag.
		if (needFeedback) {
			Intent intent = new Intent(
					"com.qihoo.gamecenter.broadcast.dbGamesInfoLoadComplete");
			context.sendBroadcast(intent);
		}

		if (gameList != null) {
			FlagPrefs.setGameNum(context, gameList.size());
		}
	}
}
