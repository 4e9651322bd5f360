/*
 * Declares the blocking HTTP operations offered to the rest of the app: fetching strings, bitmaps,
 * maps and redirect targets, posting forms and lists, and reading cookies or raw response bodies.
 */
package com.qihoo.gamehome.http;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

public interface HttpService {

    Bitmap getBitmap(String urlString, boolean frameAnime);

    String getString(String url);

    String getEncodedString(String url);

    ConnectionHolder getJsonObject(String url);

    String getRedirectUrl(String url);

    String getStringWithParam(String appId, String type);

    Map getMap(Context context, String url, int httpType);

    Map getMapWithParam(Context context, String url, String s, int httpType);

    /**
     * The only operation declared to throw IOException, so callers must handle it.
     */
    String postForm(Context context, String url, HashMap ids, String httpType) throws IOException;

    String postList(List list, String url, int httpType);

    String postListWithType(List list, String url, String type);

    String getCookie(String url);

    String readBody(HttpResponse response);

    /**
     * Returns the raw response, which readBody can turn into a string.
     */
    HttpResponse postRaw(List list, String url, String httpType);
}
