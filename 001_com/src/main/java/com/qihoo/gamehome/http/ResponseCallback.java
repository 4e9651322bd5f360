/*
 * Receives either a status code with the response body, or a request failure.
 */
package com.qihoo.gamehome.http;

import org.apache.http.HttpResponse;

/**
 * 回调接口
 */
public interface ResponseCallback {

    void onResponse(HttpResponse response, int statusCode, Object result);
    void onError(Exception e);
}
