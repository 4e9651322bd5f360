/*
 * Loads one page for TopicListTab. fetchList picks the start offset, fetches the page and
 * duplicates its rows, and applyResult hands them to onDataLoaded before clearing the tab's
 * loading flag.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.async.BackgroundTask;

import java.util.List;

class TopicLoadTask extends BackgroundTask {
    /**
     * Raw topic count of the fetched page; it stays 0 when the fetch returns null.
     */
    private int loadedCount;
    final TopicListTab owner;
    final boolean refresh;
    final boolean retryOnEmpty;

    TopicLoadTask(final TopicListTab topicListTab, final boolean pullDown, final boolean ret) {
        owner = topicListTab;
        refresh = pullDown;
        retryOnEmpty = ret;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((List) result);
    }

    protected List fetchList(Void... params) {
        List list;
        // A pull-down always starts at 0; other loads continue from owner.offset.
        long start = refresh ? 0 : owner.offset;
        list = owner.fetchPage(start);
        if (list != null) {
            loadedCount = list.size();
        }
        return owner.attachIndexes(list);
    }

    protected void applyResult(final List list) {
        owner.onDataLoaded(list, loadedCount, refresh, retryOnEmpty);
        owner.loading = false;
    }
}
