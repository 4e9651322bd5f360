/*
 * Wraps HTTP access for the app. getString, getApi and uploadImage each start a worker thread and
 * report through a ResponseCallback, while downloadFile and getBitmap block the caller. Those two
 * synchronous calls ask for gzip, follow redirects and go through applyProxy, which reads
 * connectivity and proxy settings from the Context. Bodies are read through getContentStream,
 * which decompresses them when the entity declares gzip encoding.
 */
package com.qihoo.gamehome.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import com.qihoo.gamehome.c.http.request.AgentHttpClient;

import com.qihoo.gamehome.utils.BitmapUtils;
import com.qihoo.gamehome.utils.storage.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicHeader;

/**
 * Issues HTTP requests for strings, API calls, files and bitmaps. Each synchronous download builds
 * its own AgentHttpClient and closes it before returning.
 */
public class HttpClientHelper {

    /**
     * Also added by ImageUploadThread to its uploads. getContentStream undoes the compression on
     * the way back.
     */
    final static Header ACCEPT_ENCODING_HEADER = new BasicHeader("Accept-Encoding", "gzip");

    /**
     * Used here only to look up connectivity and proxy settings.
     */
    private final Context context;

    public HttpClientHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns at once. The body arrives later on the started thread through the handler and the
     * callback.
     */
    public void getString(String url, ResponseCallback callback) {
        new HttpGetThread(this, url, new ResponseStringHandler(this, callback),
                callback).start();
    }

    public void getApi(ApiRequest request, ResponseCallback callback) {
        new HttpPostThread(this, request, new GetResponseHandler(this,
                callback), callback).start();
    }

    /**
     * Returns true only for a 200 response whose body was fully written to file. An IOException
     * while writing deletes the partial file. Protocol, I/O and runtime errors elsewhere return
     * false, and the client is closed on every path.
     */
    public boolean downloadFile(String url, File file) {
        AgentHttpClient client = null;
        try {
            client = AgentHttpClient.newInstance("ArcadeClient");
            HttpClientParams.setRedirecting(client.getParams(), true);

            HttpUriRequest get = new HttpGet(url);

            applyProxy(get);

            get.addHeader(ACCEPT_ENCODING_HEADER);
            HttpResponse response = client.execute(get);
            StatusLine status = response.getStatusLine();
            if (status == null) {
                return false;
            }
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                return false;
            }

            try {
                writeResponseToFile(response, file);
            } catch (IOException e) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                return false;
            }
            return true;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (RuntimeException e) {
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return false;
    }

    // Routes the request through the system proxy only when not on Wi-Fi.
    void applyProxy(HttpUriRequest get) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = (manager == null) ? null : manager
                .getActiveNetworkInfo();
        // No active network also leaves the request direct, as does a missing proxy host or a
        // negative port. The proxy is set on this request's parameters, not on the client.
        if ((info == null) || (info.getType() == ConnectivityManager.TYPE_WIFI)) {
            return;
        }

        String host = Proxy.getHost(context);
        if (host == null) {
            return;
        }

        int port = Proxy.getPort(context);
        if (port < 0) {
            return;
        }
        HttpHost proxy = new HttpHost(host, port);
        ConnRouteParams.setDefaultProxy(get.getParams(), proxy);
    }

    private static void writeResponseToFile(HttpResponse res, File file)
            throws IOException {
        InputStream in = null;
        try {
            in = getContentStream(res);
            // Missing parent directories are created first so copyToFile can open the target.
            File parentFile = file.getParentFile();
            if ((parentFile != null) && (!parentFile.exists())) {
                parentFile.mkdirs();
            }

            FileUtils.copyToFile(in, file);
        } finally {
            // The stream is closed even when the copy fails, and the exception still propagates to
            // the caller.
            if (in != null)
                in.close();
        }
    }

    public static String readBodyString(HttpResponse response) throws IOException {
        return readLines(getContentStream(response));
    }

    /**
     * Falls back to the raw entity content when there is no Content-Encoding header or it has no
     * gzip element.
     */
    private static InputStream getContentStream(HttpResponse httpResponse) throws IOException {
        HttpEntity entity = httpResponse.getEntity();
        if (hasHeaderElement(entity.getContentEncoding(), "gzip"))
            return AgentHttpClient.getUngzippedContent(entity);

        return entity.getContent();
    }

    private static String readLines(InputStream inputStream) throws IOException {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // Line terminators are dropped and lines are joined with '\r', so "a\nb\n" becomes
            // "a\rb". The reader decodes with the platform default charset.
            while ((line = br.readLine()) != null) {
                if (sb.length() != 0)
                    sb.append('\r');

                sb.append(line);
            }

            return sb.toString();
        } finally {
            if (br != null)
                br.close();
        }
    }

    /**
     * Element names must match exactly and case-sensitively, so "gzip, deflate" matches "gzip" but
     * "GZIP" does not.
     */
    private static boolean hasHeaderElement(Header header, String element) {
        if ((header == null) || (element == null)) {
            return false;
        }

        HeaderElement[] elems = header.getElements();
        for (HeaderElement elem : elems) {
            if (element.equals(elem.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a missing or non-200 status, any caught exception, or an out-of-memory
     * error while decoding. scaledDown is passed straight to BitmapUtils.
     */
    public Bitmap getBitmap(String url, boolean scaledDown) {
        Bitmap bitmap = null;

        AgentHttpClient client = null;
        try {
            client = AgentHttpClient.newInstance("ArcadeClient");
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpUriRequest get = new HttpGet(url);

            applyProxy(get);
            get.addHeader(ACCEPT_ENCODING_HEADER);
            HttpResponse response = client.execute(get);
            StatusLine status = response.getStatusLine();
            if (status == null) {
                return null;
            }
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            InputStream in = getContentStream(response);

            try {
                bitmap = BitmapUtils.decodeStream(in, scaledDown);
            } catch (OutOfMemoryError e) {
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (RuntimeException e) {
        } finally {
            if (client != null) {
                client.close();
            }
        }

        return bitmap;
    }

    /**
     * Posts the file at filePath on a new thread as a multipart part named fieldName. The result
     * reaches the callback through the handler, or through onError.
     */
    public void uploadImage(ApiRequest request, ResponseCallback callback,
            String filePath, String fieldName) {
        new ImageUploadThread(this, request, filePath, fieldName,
                new PostResponseHandler(this, callback),
                callback).start();
    }

}
