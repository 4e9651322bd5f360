/*
 * Load callback that fills the download manager list. On the first result after the activity sets
 * initialized, it requests package info for the first item's display name. Each result then
 * replaces the adapter contents while holding the list's lock, restores a saved scroll position
 * and shows either the list or a blank view.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.model.StatusSource;
import com.qihoo.gamehome.async.LoadCallback;

import java.util.List;

class DownloadListTask extends LoadCallback
{
    final DownloadManagerActivity activity;
    final int position;

    DownloadListTask(DownloadManagerActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCount(int count)
    {
    }

    @Override
    public void onLoaded(List list)
    {
        if (this.activity.initialized) {
            // Clearing the flag first makes the package info request happen only once for each
            // time the activity sets initialized.
            this.activity.initialized = false;

            // A null list, an empty list or a null first item all give an empty name.
            String name = (list != null) && (list.size() > 0) && (list.get(0) != null) ? ((StatusSource)list.get(0)).getDisplayName() : "";

            this.activity.requestPackageInfo(name);
        }
        if (list != null)
            synchronized (list) {
                this.activity.adapter.clearSections();
                this.activity.adapter.addAll(list, true);
                if (list.size() == 0) {
                    this.activity.adapter.notifyDataSetInvalidated();
                }
                // Only a positive position inside the list is restored; for example position 5
                // needs getCount of at least 6.
                if ((this.activity.listView.getCount() > this.position) && (this.position > 0))
                    this.activity.listView.setSelection(this.position);

                if (this.activity.adapter.isEmpty())
                    this.activity.showBlankView();
                else
                    this.activity.showListView();
            }
    }
}
