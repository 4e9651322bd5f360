/*
 * Performs one HTTP fetch for a retry task. fetchJson opens a connection through the owner's
 * requester and returns the body text that the owner reads. isResultValid reports whether that
 * body's errno is acceptable. A non-200 status or any exception becomes the owner's timeoutJson
 * text instead of being thrown. onRetryFinished closes the stream and connection held in the
 * fields.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class ApiRequestTask extends RetryTask {
    HttpURLConnection connection = null;
    InputStream stream = null;
    final HttpServerAgentImpl owner;
    /**
     * Holds the errno from the last checkErrno call. It is -1 when the body is not JSON or has no
     * integer errno.
     */
    int errorCode = -1;

    ApiRequestTask(HttpServerAgentImpl owner) {
        this.owner = owner;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The argument must really be a String[] array, and its first element is the URI.
        return fetchJson((String[]) params);
    }

    @Override
    public boolean isResultValid(Object json) {
        return checkErrno((String) json);
    }

    public String fetchJson(String... requests) {
        try {
            String uri = requests[0];
            connection = owner.requester.openConnection(uri);
            String ce = connection.getHeaderField("content-encoding");

            // A non-200 status returns before any body stream is opened and passes the code as
            // text, e.g. "404".
            int responseCode = this.connection.getResponseCode();
            if (responseCode != 200) {
                return owner.timeoutJson(Integer.toString(responseCode));
            }
            // Only an exact lowercase "gzip" content-encoding value wraps the stream in a
            // decompressor.
            if (("gzip".equals(ce)) ) {
                stream = new GZIPInputStream(connection.getInputStream());
            } else {
                stream = connection.getInputStream();
            }
            
            return owner.readJsonBody(stream);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return owner.timeoutJson(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            return owner.timeoutJson(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return owner.timeoutJson(e.getMessage());
        }
    }

    // A response that cannot be parsed counts as -1 and is accepted like errno 0.
    public boolean checkErrno(String json) {
        try {
            errorCode = new JSONObject(json).getInt("errno");
        } catch (JSONException ex) {
            errorCode = -1;
        }

        return ((errorCode == 0) || (errorCode == -1));

    }

    @Override
    public void onRetryFinished() {
        HttpServerAgentImpl.closeQuietly(this.stream);
        HttpServerAgentImpl.disconnectQuietly(this.connection);
    }
}
