/*
 * Background thread that sends one image file as a multipart POST to an ApiRequest's URI. It
 * attaches the request's cookie, the gzip accept header and the helper's proxy choice. The
 * response goes to the supplied ResponseHandler. Protocol, I/O or runtime failures go to the
 * callback's onError instead.
 */
package com.qihoo.gamehome.http;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageUploadThread extends Thread {
    final HttpClientHelper outer;
    final ApiRequest request;
    final String filePath;
    final String fieldName;
    final ResponseHandler handler;
    final ResponseCallback callback;

    ImageUploadThread(HttpClientHelper outer, ApiRequest request,
            String filePath, String fieldName, ResponseHandler handler,
            ResponseCallback callback) {
        this.outer = outer;
        this.request = request;
        this.filePath = filePath;
        this.fieldName = fieldName;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Uses its own DefaultHttpClient, whose connection manager is shut down in finally whether
        // the post succeeds or fails.
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();
            HttpClientParams.setRedirecting(client.getParams(), true);

            URI uri = this.request.getUri();

            HttpPost post = new HttpPost(uri);
            File file = new File(this.filePath);
            MultipartEntity entity = new MultipartEntity();
            // The content type is always image/jpeg, whatever the file's actual format.
            FileBody fb = new FileBody(file, "image/jpeg");
            entity.addPart(this.fieldName, fb);

            post.setEntity(entity);
            post.addHeader("Cookie", this.request.getCookie());

            this.outer.applyProxy(post);

            post.addHeader(HttpClientHelper.ACCEPT_ENCODING_HEADER);
            // The handler runs inside execute, so an IOException or runtime exception it throws is
            // also reported to onError.
            client.execute(post, this.handler);
        } catch (ClientProtocolException e) {
            this.callback.onError(e);
        } catch (IOException e) {
            this.callback.onError(e);
        } catch (RuntimeException r) {
            this.callback.onError(r);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }
}
