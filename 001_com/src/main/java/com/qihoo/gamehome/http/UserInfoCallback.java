/*
 * Turns an app-detail reply into an AppDetail and posts it to a Handler. Status 200 sends message
 * 0, and any other status sends message 1 with a null exception.
 */
package com.qihoo.gamehome.http;

import android.os.Handler;

import org.apache.http.HttpResponse;

import com.qihoo.gamehome.model.detail.AppDetail;
import com.qihoo.gamehome.model.detail.AppDetailParser;

class UserInfoCallback implements ResponseCallback {

    final UserApi api;
    final Handler handler;

    UserInfoCallback(UserApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(HttpResponse response, int statusCode, Object result) {
        onResponseBody(response, statusCode, (String) result);
    }

    public void onResponseBody(HttpResponse response, int statusCode, String json) {
        if (statusCode == 200) {
            AppDetail detail = null;
            try {
                // Parse failures are swallowed, so a 200 reply can still deliver message 0 with a
                // null AppDetail; receivers must allow for that.
                detail = AppDetailParser.parseAppDetail(json);
            } catch (Exception e) {
            }
            handler.obtainMessage(0, detail).sendToTarget();
        } else {
            onError(null);
        }
    }

    @Override
    public void onError(Exception e) {
        handler.obtainMessage(1, e).sendToTarget();
    }

}
