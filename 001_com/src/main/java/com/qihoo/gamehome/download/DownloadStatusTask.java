/*
 * Applies a new byte count to the task under the key, which also refreshes its speed when the
 * count changed, then notifies listeners. Nothing happens if no task has that key.
 */
package com.qihoo.gamehome.download;

import android.content.Context;

class DownloadStatusTask implements Runnable
{
    final DownloadService service;

    final String key;

    final Context context;

    final int newValue;

    DownloadStatusTask(DownloadService service, String key, Context context, int newValue)
    {
        this.service = service;
        this.key = key;
        this.context = context;
        this.newValue = newValue;
    }

    public void run()
    {
        DownloadInfo downloadInfo = service.getItem(key);
        if (downloadInfo != null)
        {
            downloadInfo.updateCurrentBytes(context, newValue);
            service.notifyListeners(downloadInfo, false, 0);
        }
    }
}
