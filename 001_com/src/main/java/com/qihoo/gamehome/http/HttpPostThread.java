/*
 * Runs one POST request on its own thread against the URI built by an ApiRequest, with the
 * request's cookie string as the Cookie header and the helper's proxy applied. The response goes
 * to the given ResponseHandler, and protocol, I/O and runtime failures go to the callback's
 * onError.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 内部线程类，执行POST请求
 */
class HttpPostThread extends Thread {

    final HttpClientHelper helper;
    final ApiRequest params;
    final ResponseHandler handler;
    final ResponseCallback callback;

    HttpPostThread(HttpClientHelper helper, ApiRequest params, ResponseHandler handler, ResponseCallback callback) {
        this.helper = helper;
        this.params = params;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient();
            HttpClientParams.setRedirecting(httpClient.getParams(), true);
            URI uri = this.params.getUri();
            // No entity is attached here, so the request carries only what the URI and headers
            // hold.
            HttpPost httpPost = new HttpPost(uri);
            httpPost.addHeader("Cookie", this.params.getCookie());
            helper.applyProxy(httpPost);
            httpClient.execute(httpPost, handler);
        } catch (ClientProtocolException e) {
            callback.onError(e);
        } catch (IOException e) {
            callback.onError(e);
        } catch (RuntimeException e) {
            callback.onError(e);
        } finally {
            if (httpClient != null) {
                // Shutting down the connection manager releases the connections this per-thread
                // client opened.
                httpClient.getConnectionManager().shutdown();
            }
        }

    }

}
