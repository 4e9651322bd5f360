package com.qihoo.gamehome.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL of a task into the task's file. An existing partial file is resumed with a
 * Range request (a 200 reply starts it over). Only one thread writes a task's file at a time: a
 * thread that gets the file after another one finished it has nothing left to do. It stops early
 * when the task is paused (control 1) or the monitor stops, and always reports to the monitor
 * with onUrlFinished.
 */
class DownloadThread extends Thread {

    private final DownloadService service;
    private final Context context;
    private final DownloadMonitor monitor;
    private final DownloadInfo info;
    private final String url;

    /**
     * Result of this thread's fetch: 200, 193 when paused, an HTTP error status, a
     * DownloadException code, or 495 for a broken connection.
     */
    private int status = 491;

    DownloadThread(DownloadService service, Context context, DownloadMonitor monitor, DownloadInfo info, String url) {
        this.service = service;
        this.context = context;
        this.monitor = monitor;
        this.info = info;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            synchronized (info) {
                status = fetch();
            }
        } finally {
            monitor.onUrlFinished(url, this);
        }
    }

    private int fetch() {
        String path = info.getSavedPath();
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        long offset = (file != null && file.exists()) ? file.length() : 0;
        if (offset > 0 && offset == info.getTotalBytes()) {
            return 200;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                return DownloadStatus.isClientOrServerError(responseCode) ? responseCode : 494;
            }
            String contentLength = connection.getHeaderField("Content-Length");
            long total = contentLength == null ? -1 : offset + Long.parseLong(contentLength.trim());
            if (total > 0) {
                info.setTotalBytes(total);
            }
            if (file == null) {
                path = DownloadUtils.buildDownloadPath(info.item, context, url,
                        connection.getHeaderField("Content-Location"), connection.getHeaderField("Content-Disposition"),
                        connection.getURL().toString(), connection.getContentType(), info.destination, total > 0 ? total : 0);
                info.setSavedPath(context, path);
                file = new File(path);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file, offset > 0);
            byte[] buffer = new byte[8192];
            long bytes = offset;
            long lastUpdate = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (info.control == 1 || !monitor.isRunning()) {
                    service.updateStatus(context, info.getKey(), (int) bytes);
                    return 193;
                }
                out.write(buffer, 0, n);
                bytes += n;
                long now = System.currentTimeMillis();
                if (now - lastUpdate >= 500) {
                    service.updateStatus(context, info.getKey(), (int) bytes);
                    lastUpdate = now;
                }
                int percent = total > 0 ? (int) (bytes * 100 / total) : 0;
                if (percent != lastPercent) {
                    service.updateProgress(info.getKey(), percent);
                    lastPercent = percent;
                }
            }
            if (total <= 0) {
                info.setTotalBytes(bytes);
            }
            service.updateStatus(context, info.getKey(), (int) bytes);
            return 200;
        } catch (DownloadException e) {
            return e.errorCode;
        } catch (IOException e) {
            return 495;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Called by the monitor once the URLs are done. A paused task goes back to 193, a complete
     * file gives 200, otherwise this thread's error status (491 when it had none). The task is
     * then released and saved.
     */
    void finishDownload() {
        String path = info.getSavedPath();
        if (info.control == 1) {
            info.setStatus(193);
        } else if (!TextUtils.isEmpty(path) && new File(path).length() > 0
                && new File(path).length() == info.getTotalBytes()) {
            info.setStatus(200);
        } else {
            info.setStatus(DownloadStatus.isClientOrServerError(status) ? status : 491);
        }
        info.busy.set(false);
        service.dismissDownload(context, info.getKey(), true);
    }
}
