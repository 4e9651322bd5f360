/*
 * Backs search with the network and local preferences. History lives in the default
 * SharedPreferences under "historyKey" as one ':'-joined string, newest first, with "default"
 * meaning no history; each history method reads, edits and rewrites that whole string. Suggestions
 * and searches build a request URL, fetch it through the shared HttpService and parse the reply
 * with SearchJsonParser, and suggestion lists are cached by URL.
 */
package com.qihoo.gamehome.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qihoo.gamehome.appinfo.cache.LruCache;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.utils.AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchRepositoryImpl implements SearchRepository {

	private final Context context;
	private final HttpService httpClient;
	private final SharedPreferences prefs;
	private final LruCache suggestionCache = new LruCache(5);
	private static final String hotWordsIconsUrl = AppConfig.storeHost + "AppStore/getHotWordsIconsOfSearch";

	public SearchRepositoryImpl(Context context) {
		this.context = context;
		this.httpClient = HttpServerAgentImpl.getInstance();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	@Override
	public List loadHistory() {
		// Before any keyword is saved, or after clearing, the key holds "default" and an empty
		// list comes back.
		String ls = prefs.getString("historyKey", "default");
		if ("default".equals(ls)) {
			return new ArrayList();
		} else {
			// ':' separates entries, so keywords containing ':' are not recorded.
			// The list returned is fixed-size, so add and remove throw.
			String[] sa = ls.split(":");
			return Arrays.asList(sa);
		}
	}

	@Override
	public List loadSuggestions(String keyword) {

		StringBuffer sb = new StringBuffer(AppConfig.getGameSuggestUrl());

		try {
			// The keyword is trimmed and gb2312-encoded, and the finished URL also serves as the
			// cache key.
			sb.append("&kw=").append(java.net.URLEncoder.encode(keyword.trim(), "gb2312"));
			sb.append("&count=50");
			sb.append(AppConfig.osParam);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String requestUrl = sb.toString();
		List suggestions = (List) suggestionCache.get(requestUrl);
		// Empty lists are never cached, so a keyword that got no suggestions is fetched again next
		// time.
		if (suggestions == null || suggestions.size() == 0) {
			String jsonString = httpClient.getString(requestUrl);
			suggestions = SearchJsonParser.parseSuggestions(jsonString);
			if (suggestions != null && suggestions.size() != 0) {
				suggestionCache.put(requestUrl, suggestions);
			}
		}

		return suggestions;
	}

	@Override
	public SearchResult search(String keyword, int start, String inp) {

		// The keyword enters history before the request, so it is recorded even if the request
		// fails.
		addHistory(keyword);

		StringBuffer sb = new StringBuffer(AppConfig.getGameSearchUrl());

		try {
			// Unlike suggestions, the keyword is not trimmed here; start is sent as given with a
			// count of 50.
			sb.append("&kw=").append(java.net.URLEncoder.encode(keyword, "gb2312"));
			sb.append("&start=").append(start);
			sb.append("&count=").append(50);
			sb.append(AppConfig.osParam);
			sb.append("&mid=").append(AppConfig.getDeviceId2());

			if (inp != null)
				sb.append("&inp=").append(java.net.URLEncoder.encode(inp, "gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String jsonString = httpClient.getString(sb.toString());
		// Each field is parsed from the same reply string separately; a reply that fails to parse
		// leaves errno at -1.
		int errno = SearchJsonParser.parseErrno(jsonString);
		List list = SearchJsonParser.parseApps(jsonString);

		SearchResult result = new SearchResult();
		result.setErrno(errno);
		result.setEndState(SearchJsonParser.parseEndState(jsonString));
		result.setTotal(SearchJsonParser.parseTotal(jsonString));
		result.setEngine(SearchJsonParser.parseEngine(jsonString));
		result.setGuessFlag(SearchJsonParser.parseGuessFlag(jsonString));

		// prefetchIcons runs only for errno 0 or 2, and its failures are printed while the result
		// is still returned.
		if (errno == 0 || errno == 2) {
			try {
				prefetchIcons(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Apps are set only when the list is non-empty, so getApps stays null when nothing was
		// found.
		if (list != null && list.size() > 0)
		{
			result.setApps(list);
		}
		return result;
	}

	public void addHistory(String keyword) {
		// ':' is the entry separator, so a keyword containing it is not recorded.
		if (keyword != null && keyword.indexOf(':') >= 0) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		String ls = prefs.getString("historyKey", "default");

		// First keyword ever, or after clearing: the stored string becomes that keyword alone.
		if ("default".equals(ls)) {
			editor.putString("historyKey", keyword);
			editor.commit();
		} else {
			// Moves an existing keyword to the front and keeps at most 20: with "a:b:c", adding
			// "b" stores "b:a:c", and a 21st keyword drops the oldest.
			List<String> list = new ArrayList<String>(Arrays.asList(ls.split(":")));
			if (list.contains(keyword)) {
				list.remove(keyword);
			}
			list.add(0, keyword);
			if (list.size() > 20) {
				list.remove(list.size() - 1);
			}
			if (list.size() == 0) {
				editor.putString("historyKey", "default");
				editor.commit();
			} else {
				StringBuffer sb = new StringBuffer(list.get(0));
				for (int i = 1; i < list.size(); i++) {
					sb.append(":").append(list.get(i));
				}
				editor.putString("historyKey", sb.toString());
				editor.commit();
				System.gc();
			}
		}
	}

	@Override
	public void clearHistory() {
		String ls = prefs.getString("historyKey", "default");
		// Writes only when there is stored history to clear.
		if (!"default".equals(ls)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("historyKey", "default");
			editor.commit();
		}
	}

	@Override
	public void removeHistory(String keyword) {
		String ls = prefs.getString("historyKey", "default");
		if (!"default".equals(ls)) {
			SharedPreferences.Editor editor = prefs.edit();
			List<String> list = new ArrayList<String>(Arrays.asList(ls.split(":")));
			// Only the first equal entry is removed; removing the last remaining entry writes
			// "default" back.
			if (list.contains(keyword)) {
				list.remove(keyword);
			}
			if (list.size() == 0) {
				editor.putString("historyKey", "default");
				editor.commit();
			} else {
				StringBuffer sb = new StringBuffer(list.get(0));
				for (int i = 1; i < list.size(); i++) {
					sb.append(":").append(list.get(i));
				}
				editor.putString("historyKey", sb.toString());
				editor.commit();
				System.gc();
			}
		}
	}

	private void prefetchIcons(List list) {
		// Calls DownloadManager.refreshAppInfo on each parsed app in order; a null or empty list
		// returns at once.
		if (list == null || list.size() == 0) {
			return;
		}

		int size = list.size();
		App cur = null;

		for (int i = 0; i < size; i++) {
			cur = (App) list.get(i);
			DownloadManager.refreshAppInfo(cur, true);
		}
	}
}
