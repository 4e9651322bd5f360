/*
 * Marks its item as downloading (state 2) when the download starts and redraws the adapter so the
 * button shows that state.
 */
package com.qihoo.gamehome.adapter;

import com.qihoo.gamehome.model.AppStatus;

class DownloadingCallback implements DownloadStartListener{
    final TopListAdapter adapter;
    final AppStatus item;
    DownloadingCallback(TopListAdapter adapter,AppStatus item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onDownloadStarted() {
        item.state = 2;
        adapter.notifyDataSetChanged();
    }
}
