/*
 * Fetches a JSON body as a retryable task and accepts it when its errno field is between -4 and 0.
 * fetchBody does not throw: a non-200 response or an exception becomes an error string from
 * client.errorJson. A 200 body is read by client.readJsonBody after gunzipping when the
 * content-encoding is gzip. isErrnoInRange parses the result and stores errno in the field, and
 * onRetryFinished closes the last stream and connection.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class ErrnoCheckTask extends RetryTask {

    final HttpServerAgentImpl client;
    HttpURLConnection connection;
    int errno;
    InputStream inputStream;

    ErrnoCheckTask(HttpServerAgentImpl client) {
        inputStream = null;
        connection = null;
        // errno starts at 1, outside the accepted range and equal to the value used when parsing
        // fails.
        errno = 1;
        this.client = client;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return fetchBody((String[]) params);
    }

    @Override
    public boolean isResultValid(Object result) {
        return isErrnoInRange((String)result);
    }

    public String fetchBody(String... urls) {
        String result;
        try {
            connection = client.requester.openConnection(urls[0]);
            String contentEncoding = connection.getHeaderField("content-encoding");
            int responseCode = connection.getResponseCode();
            String body;
            if (responseCode != 200) {
                body = client.errorJson(Integer.toString(responseCode));
            } else {
                if ("gzip".equals(contentEncoding)) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                } else {
                    inputStream = connection.getInputStream();
                }
                body = client.readJsonBody(inputStream);
            }

            result = body;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result = client.errorJson(e.getMessage());
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            result = client.errorJson(e.getMessage());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = client.errorJson(e.getMessage());
            return result;
        }

        return result;
    }

    /**
     * Examples: {"errno":-3} is valid and {"errno":1} is not. A missing errno or a body that is
     * not JSON throws JSONException, which sets 1 and makes the response invalid.
     */
    public boolean isErrnoInRange(String response) {
        try {
            this.errno = (new JSONObject(response)).getInt("errno");
        } catch (JSONException e) {
            this.errno = 1;
        }

        int code = this.errno;
        boolean valid;
        if (-4 <= code && code <= 0) {
            valid = true;
        } else {
            valid = false;
        }

        return valid;
    }

    @Override
    public void onRetryFinished() {
        HttpServerAgentImpl.closeQuietly(inputStream);
        HttpServerAgentImpl.disconnectQuietly(connection);
    }
}
