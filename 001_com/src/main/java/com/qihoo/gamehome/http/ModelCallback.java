/*
 * Turns a list-page reply into a PageResult and posts it to a Handler. Status 200 with a parsable
 * body sends message 0 carrying the result. A parse failure sends message 1 carrying the
 * exception, and any other status sends message 1 carrying null.
 */
package com.qihoo.gamehome.http;

import android.os.Handler;

import org.apache.http.HttpResponse;

import com.qihoo.gamehome.model.detail.NewsParser;
import com.qihoo.gamehome.model.detail.PageResult;

class ModelCallback implements ResponseCallback {

    final UserApi api;
    final Handler handler;
    final boolean useOld;

    ModelCallback(UserApi api, boolean useOld, Handler handler) {
        this.api = api;
        this.useOld = useOld;
        this.handler = handler;
    }

    @Override
    public void onResponse(HttpResponse response, int statusCode, Object result) {
        onResponseBody(response, statusCode, (String) result);
    }

    public void onResponseBody(HttpResponse response, int statusCode, String json) {
        if (statusCode == 200) {
            try {
                PageResult data = NewsParser.parseNewsPage(json);
                // hasNext is overwritten with the old flag the request was made with, whatever the
                // parser set.
                data.hasNext = this.useOld;
                handler.obtainMessage(0, data).sendToTarget();
            } catch (Exception e) {
                onError(e);
            }
        } else {
            onError(null);
        }
    }

    @Override
    public void onError(Exception e) {
        handler.obtainMessage(1, e).sendToTarget();
    }

}
