/*
 * Wraps a DefaultHttpClient that newInstance builds on a ThreadSafeClientConnManager, so one
 * instance can serve requests from several threads. The constructor adds a RequestLogInterceptor,
 * handed this wrapper, which holds the logger field. The static helpers pair up: configureRequest
 * asks for gzip and getUngzippedContent decodes it, while describeRequest renders a request as a
 * curl line. close shuts down the connection manager, after which execute must not be called.
 */
package com.qihoo.gamehome.c.http.request;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * An HttpClient with the app's defaults: 20 s timeouts, no redirects unless the caller turns them
 * on, the given user agent, and curl-style logging of each request when a logger is set.
 */
public final class AgentHttpClient {

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int SOCKET_TIMEOUT = 20 * 1000;

    private final HttpClient delegate;

    /**
     * Package-private and never set inside this class, so it stays null unless code in the same
     * package sets it.
     */
    TagLogger logger;

    private AgentHttpClient(ThreadSafeClientConnManager manager, HttpParams params) {
        DefaultHttpClient client = new DefaultHttpClient(manager, params);
        // Added before any request can run, so every request executed through this wrapper passes
        // through it.
        client.addRequestInterceptor(new RequestLogInterceptor(this));
        this.delegate = client;
    }

    public static AgentHttpClient newInstance(String userAgent, Context context) {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Turning stale checking off skips the check of a pooled connection before each request.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // Redirect responses come back to the caller as they are; a caller can turn redirecting on
        // through getParams.
        HttpClientParams.setRedirecting(params, false);
        // A null agent keeps the library's default user agent.
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain http uses port 80 and https uses port 443, through the library's default SSL
        // socket factory.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new AgentHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
    }

    public static AgentHttpClient newInstance(String userAgent) {
        // Builds the same client with a null context.
        return newInstance(userAgent, null);
    }

    public static AgentHttpClient create(String userAgent, Context context) {
        return newInstance(userAgent, context);
    }

    /**
     * Asks the server for a gzip-compressed reply; getUngzippedContent reads it back.
     */
    public static void configureRequest(HttpRequest request) {
        // addHeader adds rather than replaces, so calling this twice sends the header twice.
        request.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * The entity's content, decompressed when its Content-Encoding is gzip.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        // An entity with no content stream gives null back.
        if (responseStream == null) {
            return responseStream;
        }
        Header header = entity.getContentEncoding();
        // Any encoding value containing gzip, such as x-gzip, is decoded; other encodings pass
        // through undecoded.
        if (header != null && header.getValue() != null && header.getValue().contains("gzip")) {
            responseStream = new GZIPInputStream(responseStream);
        }
        return responseStream;
    }

    /**
     * The request as a curl command line, e.g. curl -X POST --header "Cookie: ..." --data-ascii
     * "a=1" "http://host/path". The Authorization and Cookie headers are left out unless
     * logAuthToken is true.
     */
    public static String describeRequest(HttpUriRequest request, boolean logAuthToken) {
        StringBuilder builder = new StringBuilder();
        builder.append("curl ");
        builder.append("-X ").append(request.getMethod()).append(' ');
        for (Header header : request.getAllHeaders()) {
            // Header names are matched case-sensitively, so a header named cookie in lower case is
            // still printed.
            if (!logAuthToken && (header.getName().equals("Authorization") || header.getName().equals("Cookie"))) {
                continue;
            }
            builder.append("--header \"").append(header.toString().trim()).append("\" ");
        }
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            // Only repeatable entities are read, since reading a one-shot entity here would leave
            // nothing for the real send.
            if (entity != null && entity.isRepeatable()) {
                try {
                    builder.append("--data-ascii \"").append(EntityUtils.toString(entity)).append("\" ");
                } catch (IOException e) {
                    // A read failure is noted in the line rather than thrown.
                    builder.append("[entity not readable] ");
                }
            }
        }
        builder.append('"').append(request.getURI()).append('"');
        return builder.toString();
    }

    public void close() {
        // Closes the pooled connections; the wrapper cannot send requests afterwards.
        delegate.getConnectionManager().shutdown();
    }

    public HttpParams getParams() {
        return delegate.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // Runs through the wrapped client, so the interceptor and the defaults set in newInstance
        // apply.
        return delegate.execute(request);
    }

    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException {
        return delegate.execute(request, responseHandler);
    }
}
