/*
 * Posted by InitTask after loading; notifies listeners without a specific task.
 */
package com.qihoo.gamehome.download;

class InitRefreshTask implements Runnable
{
    final InitTask owner;

    InitRefreshTask(InitTask owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.service.notifyListeners(null, true, 1);
    }
}
