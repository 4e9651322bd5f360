/*
 * Opens a URL and returns its live connection and body stream in a ConnectionHolder instead of
 * reading them. Non-200 responses and any exception close what was opened and return null, which
 * isValidResponse rejects. onRetryFinished does nothing, so after a success the caller holding the
 * ConnectionHolder must close both.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

class StreamFetchTask extends RetryTask {

    final HttpServerAgentImpl client;
    HttpURLConnection connection;
    InputStream inputStream;

    StreamFetchTask(HttpServerAgentImpl client) {
        inputStream = null;
        connection = null;
        this.client = client;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return openStream((String[]) params);
    }

    @Override
    public boolean isResultValid(Object result) {
        return isValidResponse((ConnectionHolder)result);
    }

    @Override
    public void onRetryFinished() {

    }

    public ConnectionHolder openStream(String... urls) {
        ConnectionHolder holder;
        try {
            connection = client.requester.openConnection(urls[0]);
            String contentEncoding = connection.getHeaderField("content-encoding");
            // Any code other than 200 disconnects and throws, and the catch then cleans up and
            // returns null.
            if (connection.getResponseCode() != 200) {
                HttpServerAgentImpl.disconnectQuietly(connection);
                throw new IOException();
            }

            if ("gzip".equals(contentEncoding)) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }

            // The stream handed over is already gunzipped when the server reported gzip.
            holder = new ConnectionHolder(connection, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            HttpServerAgentImpl.disconnectQuietly(connection);
            HttpServerAgentImpl.closeQuietly(inputStream);
            holder = null;
            return holder;
        }

        return holder;
    }

    public boolean isValidResponse(ConnectionHolder holder) {
        return holder != null;
    }
}
