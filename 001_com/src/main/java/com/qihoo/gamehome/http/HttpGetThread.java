/*
 * Runs one GET request on its own thread: it builds a client that follows redirects, applies the
 * helper's proxy settings and the shared accept-encoding header, and hands the response to the
 * given ResponseHandler. Protocol, I/O and runtime failures go to the callback's onError instead
 * of escaping the thread, and the client is closed whatever happens.
 */
package com.qihoo.gamehome.http;

import com.qihoo.gamehome.c.http.request.AgentHttpClient;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;

/**
 * 内部线程类，执行GET请求
 */
class HttpGetThread extends Thread {

    final HttpClientHelper helper;
    final String url;
    final ResponseHandler handler;
    final ResponseCallback callback;

    HttpGetThread(HttpClientHelper helper, String url, ResponseHandler handler, ResponseCallback callback) {
        this.helper = helper;
        this.url = url;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        AgentHttpClient httpClient = null;
        try {
            httpClient = AgentHttpClient.newInstance("ArcadeHub");
            HttpClientParams.setRedirecting(httpClient.getParams(), true); // 进行重定向

            HttpUriRequest req = new HttpGet(url);
            helper.applyProxy(req);
            req.addHeader(HttpClientHelper.ACCEPT_ENCODING_HEADER);
            httpClient.execute(req, handler);
        } catch (ClientProtocolException e) {
            callback.onError(e);
        } catch (IOException e) {
            callback.onError(e);
        } catch (RuntimeException e) {
            callback.onError(e);
        } finally {
            // Null when newInstance itself threw, so there is nothing to close.
            if (httpClient != null) {
                httpClient.close();
            }
        }
    }

}
