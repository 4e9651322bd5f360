/*
 * Runs on its own thread to refresh stored game details from the server. It turns the given game
 * items into one request of package names and maps each returned Record onto SortedGameStore
 * columns. It then writes them with one bulkUpdate call and, when any row changed, broadcasts
 * updateDB so listeners such as GameListProvider reload. If the context has already been collected
 * when the work starts, nothing is done.
 */
package com.qihoo.gamehome.provider.game;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.Record;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.provider.game.db.SortedGameStore;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbUpdateTask extends CancellableThread {
	private boolean needFeedback;
	/**
	 * Held softly, so once the context is collected doWork returns at its first check without any
	 * network or database work.
	 */
	private SoftReference contextRef;
	private List gameItems;
	/**
	 * Nothing in this class changes it, so GameListManager.onFinished sees true after every run
	 * and marks the day as checked.
	 */
	private boolean enabled = true;

	public DbUpdateTask(final Context context, final List gameItems,
			final boolean needFeedback) {
		this.contextRef = new SoftReference(context);
		this.gameItems = gameItems;
		this.needFeedback = needFeedback;
	}

	public boolean getEnabled() {
		return enabled;
	}

	@Override
	protected void doWork() {
		List appList;
		final Context context = (Context) contextRef.get();

		if (context == null) {
			return;
		}

		// Null comes back when there were no items or when the server code was not the success
		// code, and both end the task quietly.
		appList = fetchGameList(context);

		if (appList == null || appList.size() <= 0) {
			return;
		}

		List insertList = new ArrayList();

		for (final Iterator it = appList.iterator(); it.hasNext();) {
			final Record appInfo = (Record) it.next();
			final ContentValues values = new ContentValues();
			// Server fields map to differently named columns: name to pkg_name, label to
			// guide_url, url to bbs_url, and the social flag stored as 1 or 0.
			values.put("pkg_name", appInfo.name);
			values.put("guide_url", appInfo.label);
			values.put("bbs_url", appInfo.url);
			values.put("social", appInfo.social ? 1 : 0);
			insertList.add(values);
		}

		int result = SortedGameStore.getInstance(context).bulkUpdate(
				insertList);

		// A count of zero means no stored row matched, so no broadcast is sent and readers keep
		// their current list.
		if (result > 0) {
			final Intent i = new Intent(
					"com.qihoo.gamecenter.broadcast.updateDB");
			i.putExtra("updateDB_need_feedback", needFeedback);
			context.sendBroadcast(i);
		}
	}

	private List fetchGameList(final Context context) {
		// An empty or null item list skips the request entirely.
		if (gameItems != null && gameItems.size() > 0) {
			final int dbNum = gameItems.size();
			final StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < dbNum; i++) {
				// Each package becomes a repeated array-style parameter; two items "a" and "b"
				// give "&ks[]=a&ks[]=b".
				buffer.append("&ks[]=");
				buffer.append(((ItemInfo) gameItems.get(i)).packageName);
			}

			final String params = buffer.toString();
			String url = AppConfig.addFieldsUrl
					+ UrlBuilder.buildBaseParams(context);
			Map res = HttpServerAgentImpl.getInstance().getMapWithParam(
					context, url, params, 21);
			// The result map must hold an Integer under errorCodeKey; only code 2 yields the app
			// list, and every other code falls through to null.
			int mReturnCode = ((Integer) res.get("errorCodeKey")).intValue();

			if (mReturnCode == 2) {
				return (List) res.get("appListKey");
			} else if (mReturnCode == -1 || mReturnCode == 1
					|| mReturnCode == 1002) {
			}
		}

		return null;
	}
}
