/*
 * Fetches the category list for CategoryTab, falling back to the cached copy when needed, then
 * shows either the list or the empty state. loadCategory is the fetching half and applyCategory
 * the applying half, linked through doInBackground and onPostExecute.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ListWrapper;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import java.util.Map;

class CategoryLoadTask extends BackgroundTask {
    final CategoryTab owner;

    CategoryLoadTask(final CategoryTab categoryTab) {
        owner = categoryTab;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCategory((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyCategory((ListWrapper) result);
    }

    protected ListWrapper loadCategory(Void... params) {
        String url = AppConfig.getCategoriesUrl();
        url += UrlBuilder.buildBaseParams(owner.activity);

        ListWrapper categoryWrapper = null;

        Map map = HttpServerAgentImpl.getInstance().getMap(owner.activity, url, 16);
        int errorCode = (Integer) map.get("errorCodeKey");

        // Codes 0 and 2 accept the server answer. A missing list there, or codes -1, 1 and 1002,
        // fall back to the JSON cached in prefs. Any other code leaves the result null.
        if (errorCode == 2 || errorCode == 0) {
            categoryWrapper = (ListWrapper) map.get("appListKey");
            if (categoryWrapper == null) {
                categoryWrapper = owner.loadCachedCategory();
            } else {
                // Only a fresh server list overwrites the cache, so a fallback never rewrites what
                // it just read.
                GamePrefs.setCategoryListCache(owner.activity, categoryWrapper.json);
            }
        } else if (errorCode == -1 || errorCode == 1 || errorCode == 1002) {
            categoryWrapper = owner.loadCachedCategory();
        }

        return categoryWrapper;
    }

    protected void applyCategory(final ListWrapper listWrapper) {
        // Null comes from a failed fetch with no usable cache, and shows the empty view instead of
        // the list.
        if (listWrapper == null) {
            owner.showEmpty();
        } else {
            owner.hideLoading();
            owner.showCategory(listWrapper);
        }
    }
}
