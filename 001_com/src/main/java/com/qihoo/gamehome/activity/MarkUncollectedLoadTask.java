/*
 * Loads the installed game list off the UI thread and then, on the UI thread, builds the adapter,
 * attaches it to the list view and shows the content.
 */
package com.qihoo.gamehome.activity;

import android.os.AsyncTask;

import java.util.List;

/**
 * 异步加载已安装列表
 */
class MarkUncollectedLoadTask extends AsyncTask {

    final MarkUncollectedGameActivity activity;

    MarkUncollectedLoadTask(MarkUncollectedGameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... data) {
        return loadData((Void[]) data);
    }

    @Override
    protected void onPostExecute(Object result) {
        showList((List) result);
    }

    protected List loadData(Void... data) {
        // Also stored in activity.games, which the submit listener indexes by the same positions
        // as the adapter's check states.
        activity.games = activity.reload();
        return activity.games;
    }

    protected void showList(List items) {
        activity.adapter = new MarkUncollectedAdapter(activity, activity, items);
        activity.gameListView.setAdapter(activity.adapter);
        activity.showContent();
        activity.adapter.notifyDataSetChanged();
    }

}
