/*
 * Turns the detail reply text into one AppDetail. The JSON is parsed, and its "data" object is
 * read both by ModelParser.parseApp and field by field here. Any "links" entries become Link
 * objects in their order, and missing optional keys fall back to defaults instead of failing.
 */
package com.qihoo.gamehome.model.detail;

import com.qihoo.gamehome.model.ModelParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a game's detail page: {"errno":0,"data":{...}} where data holds the app (see
 * ModelParser.parseApp) and display_type, record_state, language, category, free_label, score,
 * description, has_ad, has_compensate, is_safe and "links" (key, title, url). A missing
 * record_state counts as recorded.
 */
public class AppDetailParser {

    public static AppDetail parseAppDetail(String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        // getJSONObject throws JSONException when "data" is absent or not an object, so the caller
        // sees a failed parse.
        JSONObject data = reply.getJSONObject("data");
        AppDetail detail = new AppDetail();
        detail.app = ModelParser.parseApp(data);
        detail.displayType = data.optInt("display_type", AppDetail.TYPE_NORMAL);
        detail.recordState = data.optInt("record_state", 1);
        detail.language = data.optString("language", "");
        detail.category = data.optString("category", "");
        detail.freeLabel = data.optString("free_label", "");
        detail.score = data.optString("score", "");
        detail.description = data.optString("description", "");
        // Only the value 1 counts as true: 0, 2 or a missing key all give false.
        detail.hasAd = data.optInt("has_ad", 0) == 1;
        detail.hasCompensate = data.optInt("has_compensate", 0) == 1;
        detail.isSafe = data.optInt("is_safe", 0) == 1;
        // links is never null; with no "links" array it stays empty.
        detail.links = new ArrayList();
        JSONArray links = data.optJSONArray("links");
        if (links != null) {
            for (int i = 0; i < links.length(); i++) {
                JSONObject item = links.getJSONObject(i);
                Link link = new Link();
                link.key = item.optString("key", "");
                link.title = item.optString("title", "");
                link.url = item.optString("url", "");
                detail.links.add(link);
            }
        }
        return detail;
    }
}
