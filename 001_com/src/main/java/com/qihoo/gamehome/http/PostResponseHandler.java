/*
 * Adapts an HTTP client response to the ResponseCallback flow for POST requests, in the same way
 * as the GET handler. handleResponse reads the body as a string, hands the status and body to the
 * callback, and returns the body from the client's execute call.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class PostResponseHandler implements ResponseHandler {

    final HttpClientHelper helper;
    final ResponseCallback callback;

    PostResponseHandler(HttpClientHelper helper, ResponseCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public Object handleResponse(HttpResponse response) throws IOException {
        return parseResponse(response);
    }

    public String parseResponse(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        String body = null;
        // Without a status line the callback is skipped and null is returned.
        if (status != null) {
            int statusCode = status.getStatusCode();
            body = HttpClientHelper.readBodyString(response);
            callback.onResponse(response, statusCode, body);
        }
        return body;
    }

}
