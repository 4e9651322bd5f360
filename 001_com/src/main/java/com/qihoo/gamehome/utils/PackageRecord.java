/*
 * Holds one package name with a version code and converts it to and from JSON objects keyed pkg
 * and versionCode, the format InstalledAppManager stores in preferences.
 */
package com.qihoo.gamehome.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PackageRecord {
    // {"pkg":"com.test.pkg","versionCode":123456}
    static PackageRecord fromJson(JSONObject json) {
        PackageRecord record = new PackageRecord();
        // Missing keys fall back to "" and 0 through optString and optInt.
        record.packageName = json.optString("pkg");
        record.versionCode = json.optInt("versionCode");
        return record;
    }

    static List listFromJson(JSONArray array) throws JSONException {
        List list = new ArrayList();
        int len = array.length();
        for (int i = 0;i < len;i++) {
            // getJSONObject throws if any element is not an object, so one bad entry fails the
            // whole list.
            list.add(fromJson(array.getJSONObject(i)));
        }
        return list;
    }

    String packageName;

    int    versionCode;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
        } catch (JSONException e) {
        }
        try {
            json.put("versionCode", versionCode);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
