/*
 * Downloads one image as a retryable task. It opens the first URL through the client's requester
 * and streams the body, gunzipped when the server says gzip, into a temp file in the thumbnail or
 * icon cache directory, then decodes that file. A decoded bitmap's file is renamed to the MD5 of
 * the constructor's url unless that name already exists; otherwise the temp file is deleted. A
 * null bitmap marks the attempt invalid for RetryTask, and onRetryFinished releases the last
 * stream and connection.
 */
package com.qihoo.gamehome.http;

import android.graphics.Bitmap;

import com.qihoo.gamehome.appinfo.cache.file.FileOperatorContext;
import com.qihoo.gamehome.utils.Md5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

class BitmapDownloadTask extends RetryTask {

    final HttpServerAgentImpl client;
    /**
     * Kept in fields so onRetryFinished can close whatever the latest attempt opened.
     */
    HttpURLConnection connection;
    InputStream inputStream;
    final boolean useExternalCache;
    final String url;

    BitmapDownloadTask(HttpServerAgentImpl client, boolean useExternalCache, String url) {
        connection = null;
        inputStream = null;
        this.client = client;
        this.useExternalCache = useExternalCache;
        this.url = url;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return downloadBitmap((String[]) params);
    }

    public Bitmap downloadBitmap(String... urls) {
        Bitmap bitmap = null;
        File cacheDir;
        File option = null;
        try {
            connection = client.requester.openConnection(urls[0]);
            String contentEncoding = connection.getHeaderField("content-encoding");
            int responseCode = connection.getResponseCode();
            // Both 200 and 206 are accepted. Any other code throws, and the catch below turns that
            // into a null result.
            if (responseCode != 200 && responseCode != 206) {
                throw new IOException((new StringBuilder()).append("-----Response code:").append(responseCode).toString());
            }
            if ("gzip".equals(contentEncoding)) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }
            // useExternalCache false selects the thumbnail directory, and true selects the icon
            // directory.
            if(!useExternalCache) {
                cacheDir = FileOperatorContext.getInstance().getCache().getThumbnailDir();
            } else {
                cacheDir = FileOperatorContext.getInstance().getCache().getIconDir();
            }
            option = File.createTempFile("~tmp", ".jpg", cacheDir);
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(option));
            BufferedInputStream is = new BufferedInputStream(inputStream);
            try {
                byte[] buffer = new byte[8196];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } finally {
                os.close();
                is.close();
            }
            bitmap = FileOperatorContext.getInstance().getCache().decodeFile(option);
        } catch (Throwable e) {
            e.printStackTrace();
            if (option != null) {
                option.delete();
            }
            return bitmap;
        }
        try {
            // the cached file is named after the url given to the constructor
            File dest = new File(cacheDir, Md5Util.md5Lower(url));
            // When the destination file already exists, the new copy is discarded but the decoded
            // bitmap is still returned.
            if (bitmap != null && !dest.exists()) {
                option.renameTo(dest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return bitmap;
        } finally {
            // After a successful rename this finds nothing to delete; otherwise it removes the
            // temp copy.
            option.delete();
        }

        return bitmap;
    }

    @Override
    public boolean isResultValid(Object result) {
        return isValidBitmap((Bitmap)result);
    }

    public boolean isValidBitmap(Bitmap bmp) {
        return bmp != null;
    }

    @Override
    public void onRetryFinished() {
        HttpServerAgentImpl.closeQuietly(inputStream);
        HttpServerAgentImpl.disconnectQuietly(connection);
    }
}
