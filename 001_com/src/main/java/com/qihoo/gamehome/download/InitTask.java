/*
 * Start-up step: loads all saved tasks into the service's map, posts a listener refresh to the
 * main handler, and registers the install callback. It then creates a one-thread task executor and
 * a three-thread resolve executor, both with unbounded queues.
 */
package com.qihoo.gamehome.download;

import android.content.Context;

import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class InitTask implements Runnable
{
    final DownloadService service;

    final Context context;

    InitTask(DownloadService service, Context context)
    {
        this.service = service;
        this.context = context;
    }

    public void run()
    {
        service.downloads = DownloadDatabase.getInstance(context).loadTasks();

        DownloadService.mainHandler.post(new InitRefreshTask(this));

        InstalledAppManager.addListener(service.statusCallback);

        DownloadService.taskExecutor = new ThreadPoolExecutor(1, 1, 600L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        DownloadService.resolveExecutor = new ThreadPoolExecutor(3, 3, 600L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }
}
