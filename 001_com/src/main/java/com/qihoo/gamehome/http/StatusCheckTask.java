/*
 * Checks that a URL answers with HTTP 200 without reading the body. The result is "ok" on 200, an
 * error string from client.errorJson otherwise, and "default" when opening the connection or
 * reading the status throws. isStatusOk accepts results that begin with "ok". inputStream is never
 * assigned, so onRetryFinished in effect only disconnects.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.client.ClientProtocolException;

class StatusCheckTask extends RetryTask {

    final HttpServerAgentImpl client;
    HttpURLConnection connection = null;
    InputStream inputStream = null;

    StatusCheckTask(HttpServerAgentImpl client) {
        this.client = client;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return fetchStatus((String[]) params);
    }

    @Override
    public boolean isResultValid(Object result) {
        return isStatusOk((String)result);
    }

    public String fetchStatus(String... urls) {
        String result = "default";
        try {
            connection = client.requester.openConnection(urls[0]);
            connection.getHeaderField("content-encoding");
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                result = client.errorJson(Integer.toString(responseCode));
            } else {
                result = "ok";
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * equalsIgnoreCase lets "OK" pass, while startsWith is case-sensitive, so "okay" passes and
     * "Okay" fails. "default" always fails, and an error string passes only if it begins with
     * "ok".
     */
    public boolean isStatusOk(String status) {
        boolean ok = status.trim().equalsIgnoreCase("ok") || status.trim().startsWith("ok");
        return ok;
    }

    @Override
    public void onRetryFinished() {
        HttpServerAgentImpl.closeQuietly(inputStream);
        HttpServerAgentImpl.disconnectQuietly(connection);
    }
}
