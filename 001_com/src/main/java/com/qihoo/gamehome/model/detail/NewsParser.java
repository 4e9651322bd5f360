/*
 * Builds feed pages and cached entry lists from JSON. parseNewsPage and parseList both lead into
 * parseEntries, which builds one NewsItem per entry and passes its "games" and "articles" arrays
 * to parseArticles, which reads each apk through parseApk. Absent arrays become empty lists, so
 * callers never get null lists, and each entry keeps its own JSON text for caching.
 */
package com.qihoo.gamehome.model.detail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the recommendation feed. A page is {"errno":0,"end_state":n,"data":[entry...]}; an entry
 * has id, date, "games" and "articles" (arrays of articles); an article has id, name,
 * description, logo, big_logo and "apks"; an apk is a catalogue game: id (soft id), apkid
 * (package name), name, version_code, version_name, down_url, logo_url and size.
 */
public class NewsParser {

    public static PageResult parseNewsPage(String json) throws JSONException {
        JSONObject page = new JSONObject(json);
        PageResult result = new PageResult();
        // A page without end_state reports 0.
        result.endStatus = page.optInt("end_state", 0);
        JSONArray data = page.optJSONArray("data");
        // A missing "data" array gives an empty item list rather than null.
        result.items = data != null ? parseEntries(data) : new ArrayList();
        return result;
    }

    /**
     * Reads a JSON array of entries, as the feed cache stores them.
     */
    public static List parseList(String json) throws JSONException {
        // The text must be a JSON array of entry objects; anything else throws JSONException.
        return parseEntries(new JSONArray(json));
    }

    private static List parseEntries(JSONArray array) throws JSONException {
        List items = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            NewsItem item = new NewsItem();
            item.id = entry.optString("id", "");
            item.date = entry.optString("date", "");
            item.gameItems = parseArticles(entry.optJSONArray("games"));
            item.articleItems = parseArticles(entry.optJSONArray("articles"));
            // toString writes the parsed entry again in compact form, so rawJson need not match
            // the reply text character for character, but parseList reads it back to the same
            // fields.
            item.rawJson = entry.toString();
            items.add(item);
        }
        return items;
    }

    private static List parseArticles(JSONArray array) throws JSONException {
        List articles = new ArrayList();
        if (array == null) {
            return articles;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Article article = new Article();
            article.id = json.optString("id", "");
            article.name = json.optString("name", "");
            article.description = json.optString("description", "");
            // Logos default to null, not "", so an absent logo can be told apart from the other
            // text fields.
            article.logo = json.optString("logo", null);
            article.bigLogo = json.optString("big_logo", null);
            article.apks = new ArrayList();
            JSONArray apks = json.optJSONArray("apks");
            if (apks != null) {
                for (int j = 0; j < apks.length(); j++) {
                    // An apks element that is not an object throws, and the whole page fails.
                    article.apks.add(parseApk(apks.getJSONObject(j)));
                }
            }
            articles.add(article);
        }
        return articles;
    }

    private static ApkInfo parseApk(JSONObject json) {
        ApkInfo apk = new ApkInfo();
        apk.appId = json.optString("id", null);
        apk.packageName = json.optString("apkid", null);
        apk.name = json.optString("name", "");
        apk.versionCode = json.optInt("version_code", 0);
        apk.versionName = json.optString("version_name", null);
        apk.downloadUrl = json.optString("down_url", null);
        apk.iconUrl = json.optString("logo_url", null);
        apk.size = json.optLong("size", 0);
        return apk;
    }
}
