/*
 * Background task that fetches one page of a category's app list and applies it on the UI thread.
 * loadList builds the URL, adds the category key only on the first load, reads the response map
 * and advances the activity's startIndex after an accepted page. applyList then shows the page, or
 * a retry or no-data state depending on loadMore.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.model.ListInfo;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.async.BackgroundTask;

import java.util.Map;

class LoadAppListTask extends BackgroundTask
{
    final AbsCategoryDetailActivity activity;
    final boolean loadMore;

    LoadAppListTask(AbsCategoryDetailActivity activity, boolean loadMore)
    {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadList();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        applyList((ListInfo)result);
    }

    protected ListInfo loadList(Void... params)
    {
        String url = AbsCategoryDetailActivity.buildUrl(this.activity);

        // firstLoad is cleared before the request, so later pages omit the key even if this
        // request fails.
        if (this.activity.firstLoad) {
            this.activity.firstLoad = false;
            url = url + this.activity.getCategoryKey();
        }
        HttpService http = HttpServerAgentImpl.getInstance();
        Map response = http.getMap(this.activity.getApplicationContext(), url, 23);

        int errorCode = ((Integer)response.get("errorCodeKey")).intValue();
        ListInfo result = null;
        // Codes 2 and 0 both carry a list, and code 2 also marks that more pages exist; any other
        // code returns null.
        if ((errorCode == 2) || (errorCode == 0)) {
            result = (ListInfo)response.get("appListKey");
            if (errorCode == 2) {
                this.activity.hasMore = true;
            }
            // For example startIndex goes 0, 30, 60 over three accepted pages; a rejected response
            // leaves it unchanged.
            this.activity.startIndex += 30;
        }
        return result;
    }

    protected void applyList(ListInfo result) {
        // A null result means the request was rejected: a load-more failure offers retry, while a
        // first load shows no data.
        if (result == null) {
            if (this.loadMore)
                this.activity.showRetry();
            else
                this.activity.showNoData();
        }
        else {
            AbsCategoryDetailActivity.showCategory(this.activity, result);
            if (this.loadMore)
                this.activity.hideLoading();
            else {
                this.activity.showContent();
            }
            if (this.activity.hasMore)
                this.activity.removeFooter();
        }
    }
}
