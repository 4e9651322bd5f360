/*
 * Finishes a download: it looks up the task by key, writes its state to the shared database and,
 * on a success status, increments the notifier's mode and stamps the item's size field with the
 * current time. Listeners are notified afterwards even when no task was found.
 */
package com.qihoo.gamehome.download;

import android.content.Context;

class DownloadCompleteTask implements Runnable
{
    final DownloadService service;

    final String key;

    final Context context;

    DownloadCompleteTask(DownloadService service, String key, Context context)
    {
        this.service = service;
        this.key = key;
        this.context = context;
    }

    public void run()
    {
        DownloadInfo localDownloadInfo = service.getItem(key);
        if (localDownloadInfo != null)
        {
            if (service.notifier == null)
            {
                // The notifier is created here on first need, so the increment below never reads a
                // null notifier.
                service.notifier = new DownloadNotifier(service);
            }

            DownloadDatabase.getInstance(context).updateTask(localDownloadInfo);
            if (DownloadStatus.isSuccessCode(localDownloadInfo.getStatus()))
            {
                service.notifier.mode = (1 + service.notifier.mode);
                localDownloadInfo.item.setSize(System.currentTimeMillis());
            }
            else if (DownloadStatus.isClientOrServerError(localDownloadInfo.getStatus()))
            {
            }
        }
        service.notifyListeners(localDownloadInfo, true, 0);
    }
}
