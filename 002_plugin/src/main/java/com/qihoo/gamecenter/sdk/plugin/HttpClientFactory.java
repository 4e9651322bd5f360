/*
 * Builds the SDK's user agent string and Apache HttpClient instances, and URL-encodes request
 * paths. createHttpClient gives https URLs a client with a registered https scheme and fixed
 * timeouts, and plain URLs a default client.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class HttpClientFactory {
    private Context context;
    public String userAgent = null;

    public HttpClientFactory(Context context, String version) {
        this.context = context;
        // For version "2.1" the agent is the fixed prefix followed by "2.1;" and then the channel
        // string from PluginUtils.
        this.userAgent = "Qhopensdk-" + version + ";" + PluginUtils.getChannel(context);
    }

    // Spaces become %20 and characters that take more than one byte are URL-encoded
    public static String encodeUri(String uri) throws UnsupportedEncodingException {
        String message = "uri = " + uri;
        Logger.debug();
        // Spaces are replaced before the loop, so they reach it as single-byte characters and stay
        // as %20.
        String uriEncode = uri.replaceAll(" ", "%20");
        StringBuffer buf = new StringBuffer();
        for (int j = 0; j < uriEncode.length(); j++) {
            char charTemp = uriEncode.charAt(j);
            // getBytes uses the platform default charset. With a UTF-8 default, a one-byte
            // character such as an ASCII letter or '/' is kept as is. A character with more bytes
            // is decoded back and passed to URLEncoder, so "é" becomes "%C3%A9".
            byte[] tmp = String.valueOf(charTemp).getBytes();
            if (tmp == null || tmp.length <= 0) {
                throw new UnsupportedEncodingException();
            } else if (tmp.length == 1) {
                buf.append(charTemp);
            } else {
                buf.append(URLEncoder.encode(new String(tmp), "UTF-8"));
            }
        }
        return buf.toString();
    }

    TrustManager[] trustManagers = {new TrustAllManager(this)};

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssf = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        }
        return ssf;
    }

    /**
     * Returns null instead of throwing when anything fails, including a null url, so callers must
     * check the result.
     */
    final HttpClient createHttpClient(String url) {
        try {
            if (url.startsWith("https://")) {
                // default trust, as createSslSocketFactory sets it up, from the factory call that both the
                // platform's HttpClient and the bundled one have
                org.apache.http.conn.ssl.SSLSocketFactory sf = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
                sf.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                ClientConnectionManager ccm = new DefaultHttpClient().getConnectionManager();
                // Port 443 is used for https URLs that name no port.
                ccm.getSchemeRegistry().register(new Scheme("https", sf, 443));
                HttpParams params = new BasicHttpParams();
                // Both limits are 15000 milliseconds: connecting and waiting for socket data each
                // give up after 15 seconds; the plain-http branch below sets neither.
                params.setParameter("http.connection.timeout", 15000);
                params.setParameter("http.socket.timeout", 15000);
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(ccm, params);
                Logger.debug();
                return defaultHttpClient;
            }
            DefaultHttpClient defaultHttpClient2 = new DefaultHttpClient();
            Logger.debug();
            return defaultHttpClient2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
