/*
 * Relays installed-app events to the download service: init posts a full listener refresh to the
 * main handler, while add, update and remove each call updateProgress with 0. For add and update
 * the key is the app's subtitle; null arguments are ignored.
 */
package com.qihoo.gamehome.download;

import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.utils.AppListListener;

class DownloadServiceCallback implements AppListListener
{
    final DownloadService service;

    DownloadServiceCallback(DownloadService service)
    {
        this.service = service;
    }

    @Override
    public void onInit()
    {
        DownloadService.mainHandler.post(new ServiceRefreshTask(this));
    }

    @Override
    public void onAppAdded(AppViewState app)
    {
        if (app != null)
        {
            service.updateProgress(app.getSubtitle(), 0);
        }
    }

    @Override
    public void onAppUpdated(AppViewState app)
    {
        if (app != null)
        {
            service.updateProgress(app.getSubtitle(), 0);
        }
    }

    @Override
    public void onAppRemoved(String packageName)
    {
        if (packageName != null)
        {
            service.updateProgress(packageName, 0);
        }
    }
}
