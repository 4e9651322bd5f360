/*
 * An Apache HTTP request interceptor that passes a description of each outgoing request to the
 * owning client's TagLogger. It logs only when that logger exists, its tag is loggable at its
 * level, and the request is an HttpUriRequest. Other requests pass through untouched.
 */
package com.qihoo.gamehome.c.http.request;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class RequestLogInterceptor implements HttpRequestInterceptor {

    final AgentHttpClient client;

    RequestLogInterceptor(AgentHttpClient client) {
        this.client = client;
    }

    public void process(HttpRequest request, HttpContext context) {
        // The logger is read from the client on every request rather than cached here.
        TagLogger logger = client.logger;
        if (logger != null && logger.isLoggable() && request instanceof HttpUriRequest) {
            HttpUriRequest uriRequest = (HttpUriRequest)request;
            logger.log(AgentHttpClient.describeRequest(uriRequest, false));
        }
    }
}
