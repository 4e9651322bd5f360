package com.qihoo.gamehome.search;

import android.view.View;

import java.lang.ref.WeakReference;

class LoadMoreClickListener implements View.OnClickListener {
    final AppSearchResultActivity activity;

    LoadMoreClickListener(AppSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Retries from the unchanged loadedCount. PagingCallback.onSearchStart marks the load in flight
        // and shows the spinner.
        new com.qihoo.gamehome.search.SearchTask(new WeakReference(this.activity.pagingCallback)).execute(new String[0]);
    }
}
