/*
 * Fetches a JSON body as a retryable task and accepts it only when errno is exactly 0. Non-200
 * responses and exceptions become an error string from client.errorJson instead of throwing. A 200
 * body is gunzipped when needed and read by client.readJsonBody. onRetryFinished closes the last
 * stream and connection.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

class JsonFetchTask extends RetryTask {

    final HttpServerAgentImpl client;
    HttpURLConnection connection;
    int errno;
    InputStream inputStream;

    JsonFetchTask(HttpServerAgentImpl client) {
        inputStream = null;
        connection = null;
        // errno starts at -1, the same value set when parsing fails, so an unparsed result never
        // counts as success.
        errno = -1;
        this.client = client;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return fetchBody((String[]) params);
    }

    @Override
    public boolean isResultValid(Object result) {
        return isErrnoZero((String)result);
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
     * Catches every Exception, not only JSONException, so null or malformed input sets -1 and is
     * rejected. For example, {"errno":-1} fails here, although ErrnoCheckTask accepts it.
     */
    public boolean isErrnoZero(String response) {
        try {
            this.errno = (new JSONObject(response)).getInt("errno");
        } catch (Exception e) {
            this.errno = -1;
        }

        int code = this.errno;
        boolean valid = false;
        if (code == 0) {
            valid = true;
        }

        return valid;
    }

    @Override
    public void onRetryFinished() {
        HttpServerAgentImpl.closeQuietly(inputStream);
        HttpServerAgentImpl.disconnectQuietly(connection);
    }
}
