/*
 * Fetches the recommended social games list in the background, stores it on the game item, then
 * asks the item to load games for the pending list. A successful, non-empty response is cached as
 * raw JSON in preferences. An empty success, or certain error codes, fall back to that cache.
 */
package com.qihoo.gamehome.ui;

import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.List;
import java.util.Map;

class SocialGameLoadTask extends BackgroundTask {

	final SocialGameItem gameItem;
	final List pendingList;

	SocialGameLoadTask(SocialGameItem gameItem, List pendingList) {
		this.gameItem = gameItem;
		this.pendingList = pendingList;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadGames((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyList((List) result);
	}

	protected List loadGames(Void... parms) {
		String url = AppConfig.getRecommendUrl(1);
		Map response = HttpServerAgentImpl.getInstance().getMap(gameItem.getContext(), url, 22);
		// The response map must hold an Integer under errorCodeKey; if it is missing, unboxing it
		// throws.
		int error = (Integer) response.get("errorCodeKey");
		List list = null;
		// Codes 2 and 0 carry a list, and an empty or missing one falls back to the cache. Codes
		// -1, 1 and 1002 read the cache. Any other code leaves the result null.
		if (error == 2 || error == 0) {
			list = (List) response.get("appListKey");
			if (list != null && list.size() > 0) {
				GamePrefs.setSocialGamesCache(gameItem.getContext(),
					(String) response.get("jsonData"));
			} else {
				list = SocialGameItem.readCachedGames(gameItem.getContext());
			}
		} else if (error == -1 ||
			error == 1 ||
			error == 1002) {
			list = SocialGameItem.readCachedGames(gameItem.getContext());
		}
		return list;
	}

	protected void applyList(List result) {
		// The result, which may be null, is stored first so that loadGamesAsync sees the new
		// games.
		gameItem.games = result;
		gameItem.loadGamesAsync(pendingList);
	}
}
