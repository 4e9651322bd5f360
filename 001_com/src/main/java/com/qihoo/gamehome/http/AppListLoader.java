/*
 * Loads pages of an app list from a base URL and passes each result to the registered listeners.
 * loadPage starts an asynchronous task with the load callback unless a load is already running.
 * That callback later calls onLoaded, which notifies the listeners and clears the running flag so
 * the next loadPage can start. Apps returned for some list types also get their download info
 * refreshed through downloadApps.
 */
package com.qihoo.gamehome.http;

import android.content.Context;

import com.qihoo.gamehome.async.SoftCallbackTask;
import com.qihoo.gamehome.async.TaskCallback;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppListLoader {

    Context context = null;
    int type;
    private String baseUrl = "";
    private SoftCallbackTask currentTask = null;
    private TaskCallback loadCallback = null;
    private TaskCallback refreshCallback = null;
    private List items = null;
    /**
     * Set atomically by loadPage and cleared only in onLoaded. While it is true, further loadPage
     * calls are dropped, not queued.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private int pageSize = 20;

    HttpService service = null;

    public AppListLoader(Context context, String url, int listType) {
        this.baseUrl = ((url == null) ? "" : url);
        this.context = context;
        this.items = new ArrayList();
        this.type = listType;

        this.service = HttpServerAgentImpl.getInstance();

        this.loadCallback = new AppListLoadCallback(this);
        this.refreshCallback = new AppListRefreshCallback(this);
    }

    public void loadPage(int startIndex) {
        // getAndSet makes the check and the claim one step, so two concurrent callers cannot both
        // start a task.
        if (!this.loading.getAndSet(true)) {
            this.currentTask = new SoftCallbackTask(
                    new SoftReference(loadCallback));
            this.currentTask.execute(new Object[] { buildUrl(startIndex),
                    Integer.valueOf(this.type) });
        }
    }

    /**
     * Listeners are called in registration order with the same arguments. The flag is cleared only
     * after all of them return.
     */
    final void onLoaded(boolean isCanceled,
            List list, int errorCode) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            ((AppListListener) this.items.get(i)).onResult(isCanceled, list,
                    errorCode);
        }

        this.loading.compareAndSet(true, false);
        this.currentTask = null;
    }

    public void addListener(AppListListener listener) {
        this.items.add(listener);
    }

    // A negative start index yields the base URL with the common parameters instead of a page.
    private String buildUrl(int startIndex) {
        // The base URL must be non-empty here because its last character is read. A trailing "?"
        // gets "start=" appended directly; otherwise "&start=" is used. Example: base ".../list?"
        // with index 40 gives ".../list?start=40&count=20", or count=30 when AppConfig treats the
        // base as an app store URL.
        if (startIndex >= 0) {
            StringBuffer buf = new StringBuffer();
            buf.append(this.baseUrl);
            if ("?".equalsIgnoreCase(this.baseUrl.substring(this.baseUrl
                    .length() - 1))) {
                buf.append("start=").append(startIndex);
            } else {
                buf.append("&start=").append(startIndex);
            }
            if (AppConfig.isAppStoreUrl(this.baseUrl)) {
                buf.append("&count=").append(30);
            } else {
                buf.append("&count=").append(this.pageSize);
            }
            return buf.toString();
        }
        return new String(this.baseUrl)
                + UrlBuilder.buildBaseParams(this.context);
    }

    /**
     * Returns early for a null or empty list or a missing context; otherwise refreshes each app in
     * list order.
     */
    void downloadApps(List appList) {
        if ((appList == null) || (appList.size() == 0)) {
            return;
        }

        if (this.context == null) {
            return;
        }
        int size = appList.size();
        for (int i = 0; i < size; i++) {
            DownloadManager.refreshAppInfo((App) appList.get(i), true);
        }
    }
}
