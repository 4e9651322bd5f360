/*
 * Reads fields out of a search service's JSON reply; every method parses the whole string on its
 * own, so several can be called on one reply. Failures are printed and yield a default: -1 for
 * integer fields, an empty list for suggestions and apps, null for the engine.
 */
package com.qihoo.gamehome.search;

import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchJsonParser {

	public static List parseSuggestions(String jsonString) {

		List<String> suggestions = new ArrayList<String>();
		int errno = -1;

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			errno = jsonObject.getInt("errno");
			if (errno != 0) {
			    jsonObject.getString("errmsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONArray array = obj.getJSONArray("data");
			JSONObject cur = null;
			// Each suggestion is the "suggest" value of one data element; a bad element ends the
			// loop but keeps the suggestions gathered before it.
			for (int i=0;i<array.length();i++) {
				cur = (JSONObject) array.opt(i);
				suggestions.add(cur.getString("suggest"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return suggestions;
	}

	public static int parseErrno(String jsonString) {
		int errno = -1;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			errno = jsonObject.getInt("errno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errno;
	}

	public static String parseEngine(String jsonString) {
		String engine = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// optString gives an empty string when the "engin" key is missing; null comes only
			// from a reply that fails to parse.
			engine = jsonObject.optString("engin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return engine;
	}

	public static int parseEndState(String jsonString) {
		int endState = -1;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			endState = jsonObject.getInt("end_state");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return endState;
	}

	public static int parseTotal(String jsonString) {
		int total = -1;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			total = jsonObject.getInt("total");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return total;
	}

	public static ArrayList parseApps(String jsonString) {

		ArrayList<App> apps = new ArrayList<App>();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray array = jsonObject.getJSONArray("data");
			JSONObject cur = null;

			for (int i=0;i<array.length();i++) {
				// A per-element try, so a missing required key or a bad number drops only that app
				// and the loop goes on.
				try {
					cur = (JSONObject) array.opt(i);

					App app = new App();
					app.setState(1);
					app.setId(cur.getString("id"));
					app.setPackageName(cur.getString("apkid"));
					app.setVersionName(cur.getString("version_name"));
					// Numeric fields pass through AppUtils.extractDigits before Integer.valueOf; a
					// result that does not parse throws and skips the app.
					app.setVersionCode(Integer.valueOf(AppUtils.extractDigits(cur.getString("version_code"))).intValue());
					app.setTitle(cur.getString("name"));
					app.setBaikeName(cur.getString("baike_name"));
					app.setIconUrl(cur.getString("logo_url"));
					app.setSize(Integer.valueOf(AppUtils.extractDigits(cur.getString("size"))).intValue());
					app.setDownloadUrl(cur.getString("down_url"));
					app.setMarketId(cur.getString("market_id"));
					app.setMarketName(cur.getString("market_name"));
					app.setDownloadCount(Integer.valueOf(AppUtils.extractDigits(cur.getString("download_times"))).intValue());
					// The rating uses integer division by 10, so 87 becomes 8.
					app.setRating(Integer.valueOf(AppUtils.extractDigits(cur.getString("rating"))).intValue() / 10);
					// A missing signature_md5 falls back to a fixed placeholder instead of
					// dropping the app.
					try {
						app.setSignature(cur.getString("signature_md5"));
					} catch (Exception e) {
						app.setSignature("sign_md5_default_value");
					}
					app.setCategoryId(cur.optString("category_level2_id", ""));
					app.setCategory(cur.optString("category_level2_name", ""));

					// Each app's info is refreshed through DownloadManager before it joins the
					// list.
					DownloadManager.refreshAppInfo(app, true);
					apps.add(app);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return apps;
	}

	public static int parseGuessFlag(String jsonString) {
		int guessFlag = -1;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// A missing flag_guess gives -1, the same value as an unparseable reply.
			guessFlag = jsonObject.optInt("flag_guess", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return guessFlag;
	}
}
