/*
 * Sorts StatusSource entries by downloadInfo.createTime, newest first; for example, createTime 200
 * sorts ahead of 100.
 */
package com.qihoo.gamehome.async;

import com.qihoo.gamehome.model.StatusSource;

import java.util.Comparator;

class ItemComparator implements Comparator<StatusSource>
{
    final UpgradeCheckTask task;

    ItemComparator(UpgradeCheckTask task)
    {
        this.task = task;
    }

    @Override
    public int compare(StatusSource object1, StatusSource object2)
    {
        return Long.compare(object2.downloadInfo.createTime, object1.downloadInfo.createTime);
    }
}
