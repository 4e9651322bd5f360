/*
 * Two client stacks sit side by side here. open builds HttpURLConnection objects: openConnection
 * sends them at once as GET, and openPostConnection leaves them unsent so the caller can write the
 * body. execute builds a fresh DefaultHttpClient for each form post. Both use the same 20 second
 * limit, and execute turns connect and read timeouts into TimeoutException so callers can tell
 * them from other IOExceptions.
 */
package com.qihoo.gamehome.http;

import com.qihoo.gamehome.utils.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Opens the connections of HttpServerAgentImpl: GET and form POST connections (https checked
 * against the system trust store), and form posts that return the raw response. Redirects of the
 * posts are not followed, so a 302 and its Location reach the caller. A non-empty auth token
 * ("Q=...;T=..." from AccountPrefs.getAuthToken) is sent as the Cookie header.
 */
class HttpConnector {

    /**
     * In milliseconds; used for both connecting and reading on every connection made here.
     */
    private static final int TIMEOUT = 20 * 1000;

    HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        // GET has no body, so the request goes out here and the caller gets a connection ready for
        // getResponseCode or reading.
        connection.connect();
        return connection;
    }

    HttpURLConnection openPostConnection(String url) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        // The connection is not opened yet: the caller writes the form body to getOutputStream
        // after these settings.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return connection;
    }

    /** Sent with the session cookie ("Q=...;T=...;"), which head_type=q requests carry. */
    HttpResponse executePost(List params, String url) throws IOException, TimeoutException {
        return executePostWithApi(params, url, AppUtils.getCookie());
    }

    HttpResponse executePostWithApi(List params, String url, String authToken) throws IOException, TimeoutException {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            // Parameters are encoded as UTF-8 form fields; with null params the post goes out with
            // no body.
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        }
        return execute(post, authToken);
    }

    HttpResponse executePostString(String url, String authToken) throws IOException, TimeoutException {
        // Posts with no body, so any data has to be in the url's query already.
        return execute(new HttpPost(url), authToken);
    }

    private HttpResponse execute(HttpPost post, String authToken) throws IOException, TimeoutException {
        // A null or empty token leaves the Cookie header out entirely.
        if (authToken != null && authToken.length() > 0) {
            post.setHeader("Cookie", authToken);
        }
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        HttpClientParams.setRedirecting(httpParams, false);
        try {
            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            // The https scheme is registered on port 443 with HttpClient's default SSL socket
            // factory, not the trust manager that open installs.
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            return client.execute(post);
        } catch (ConnectTimeoutException e) {
            // Both kinds of timeout come back as TimeoutException with the original message; any
            // other IOException propagates unchanged.
            throw new TimeoutException(e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers means no client certificate is presented, and null for the
                // random source means the default one.
                sslContext.init(null, new TrustManager[] { new SystemTrustManager(this) }, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (GeneralSecurityException e) {
                // Setup failures surface as IOException, so callers only handle network errors.
                throw new IOException(e.getMessage());
            }
        }
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // Because gzip is requested explicitly, readers of these connections should be ready for a
        // compressed body and check Content-Encoding.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        return connection;
    }
}
