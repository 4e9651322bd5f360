/*
 * Response handler that reads the whole body as text and passes it, with the status code, to a
 * ResponseCallback before returning it.
 */
package com.qihoo.gamehome.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class ResponseStringHandler implements ResponseHandler {
    final HttpClientHelper outer;
    final ResponseCallback callback;

    ResponseStringHandler(HttpClientHelper outer, ResponseCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    public Object handleResponse(HttpResponse response) throws IOException {
        return readResponse(response);
    }

    public String readResponse(HttpResponse response) throws IOException {
        // With no status line it returns null and never calls the callback. For any other response
        // the body is read and delivered whatever the status code, not only for 200.
        StatusLine status = response.getStatusLine();
        if (status == null) {
            return null;
        }
        int statusCode = status.getStatusCode();

        String result = HttpClientHelper.readBodyString(response);
        this.callback.onResponse(response, statusCode, result);

        return result;
    }
}
