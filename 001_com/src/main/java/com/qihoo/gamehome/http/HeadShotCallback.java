/*
 * Handles the head-shot upload reply: it stores any response cookies, has UserApi parse the body
 * as result type 1, and posts the outcome to a Handler. Success sends message 0 with the parsed
 * object and failure sends 1 with no object, each with arg1 set to 1.
 */
package com.qihoo.gamehome.http;

import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.CookieUtils;

import java.net.URI;

import org.apache.http.HttpResponse;

class HeadShotCallback implements ResponseCallback {

    final UserApi api;
    final Handler handler;
    final URI uri;

    HeadShotCallback(UserApi api, Handler handler, URI uri) {
        this.api = api;
        this.handler = handler;
        this.uri = uri;
    }

    @Override
    public void onResponse(HttpResponse response, int statusCode, Object result) {
        onResponseBody(response, statusCode, (String) result);
    }

    public void onResponseBody(HttpResponse response, int statusCode, String json) {
        // The status code is not checked, and any cookie or parse failure goes through onError.
        try {
            CookieUtils.saveCookiesFromResponse(response);
            Object data = api.parseResult(1, json);
            handler.obtainMessage(0, 1, -1, data).sendToTarget();
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        handler.obtainMessage(1, 1, -1, null).sendToTarget();
    }

}
