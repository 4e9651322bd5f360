/*
 * Posted on install-list init; notifies the service's listeners without a specific task.
 */
package com.qihoo.gamehome.download;

class ServiceRefreshTask implements Runnable
{
    final DownloadServiceCallback owner;

    ServiceRefreshTask(DownloadServiceCallback owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.service.notifyListeners(null, true, 1);
    }
}
