/*
 * Recommendation list tab: it shows cached items at once, then pages news items from UserApi into
 * a RecommendAdapter. A refresh pages from the first item's id, and scrolling near the end pages
 * from the last item's id. loadRecommends sets the loading flag and starts a request.
 * ResultHandler sends what 0 to onLoadSuccess, or what 1 to onLoadFailed after a delay, and each
 * path clears the flag. The first five items are saved as JSON when the view is released and are
 * read back on the first loadData.
 */
package com.qihoo.gamehome.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.adapter.BannerHolder;
import com.qihoo.gamehome.adapter.NormalItemHolder;
import com.qihoo.gamehome.adapter.RecommendAdapter;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.model.detail.ApkInfo;
import com.qihoo.gamehome.model.detail.Article;
import com.qihoo.gamehome.model.detail.NewsItem;
import com.qihoo.gamehome.model.detail.NewsParser;
import com.qihoo.gamehome.model.detail.PageResult;
import com.qihoo.gamehome.http.UserApi;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.ui.OnSelectListener;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.DeviceInfo;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends LoadingFragment implements View.OnClickListener,
        DownloadListener, OnSelectListener {
    private ListView listView;
    /**
     * Package-private because the scroll listener reads it; it is null after onReleaseView, so
     * every user checks it.
     */
    RecommendAdapter adapter;
    private UserApi loader;
    private Handler handler;
    private Activity hostActivity;
    /**
     * Lets only one request run at a time: loadRecommends sets it, and ResultHandler (success) or
     * RetryLoadTask (failure) clears it.
     */
    boolean loading = false;// is load data
    /**
     * True while the current request is a footer load; onLoadFailed and onLoadSuccess use it to
     * choose the feedback.
     */
    private boolean isRefresh = false;
    /**
     * Takes result.endStatus from pages with hasNext set; the value 1 stops footer loads and
     * removes the footer.
     */
    private int loadState = 0;
    private View footerView = null;
    private View headerView = null;
    /**
     * True until the first loadData; later requests pass it on as the loader's cached argument.
     */
    boolean firstLoad = true;

    /**
     * The empty override means BaseFragment.onHide, and so onHidePage, never runs for this tab.
     */
    @Override
    public final void onHide() {
    }

    /**
     * Chooses between launching the app, resuming a download or starting one. Example: installed
     * version 5 with versionCode 5 launches; installed 4 with versionCode 5 downloads with tip
     * "2"; not installed and no download entry downloads with tip "1".
     */
    private void startInstall(ApkInfo info) {
        String pkgName = info.packageName;
        AppViewState installedPackage = InstalledAppManager.loadAppInfo(activity,pkgName);
        if (installedPackage != null && installedPackage.getInstalledVersion() >= info.versionCode) {
            launchApp(pkgName);
        } else {
            // Only when the app is not installed does an existing download entry take over: status
            // 200 calls startDownload, any other status does nothing, and both return without a
            // new download.
            if (installedPackage == null) {
                DownloadInfo downloadInfo = DownloadManager.getItem(info.packageName);
                if (downloadInfo != null) {
                    if (downloadInfo.getStatus() == 200) {
                        DownloadManager.startDownload(activity, pkgName);
                    }
                    return;
                }
            }

            String tipText = "1";
            if (null != installedPackage
                    && installedPackage.getInstalledVersion() < info.versionCode) {
                tipText = "2";
            }

            // Copies the APK info into an App because the download helper takes an App.
            App app = new App();
            app.setTitle(info.name);
            app.setPackageName(pkgName);
            app.setSize(info.size);
            app.setVersionName(info.versionName);
            app.setVersionCode(info.versionCode);
            app.setIconUrl(info.iconUrl);
            app.setDownloadUrl(info.downloadUrl);
            app.setAppId(info.appId);

            AppUtils.startAppDownload(activity, app, true,
                    false, "01", -1, "00",
                    tipText, "800101x", true);
        }
    }

    /**
     * Returns null when nothing is cached or the JSON fails to parse; loadData then falls back to
     * a full load from an empty id.
     */
    private List loadCachedRecommends() {
        List list = null;
        SharedPreferences sp = activity.getSharedPreferences("GAMEHOME_GAME_RECOMMENDS_CACHE", Context.MODE_PRIVATE);
        String cachedJson = sp.getString("GAMEHOME_GAME_RECOMMENDS_CACHE_VALUES", "");
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                list = NewsParser.parseList(cachedJson);
            } catch (Exception e) {
            }
        }

        return list;
    }

    /**
     * Stores the raw JSON of at most the first five items; an item whose rawJson does not parse is
     * skipped. An empty adapter writes nothing, so the previous cache stays.
     */
    private void saveCachedRecommends() {
        if (adapter != null && adapter.items != null && adapter.items.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < adapter.items.size() && i < 5; i++) {
                NewsItem info = (NewsItem) adapter.items.get(i);
                try {
                    array.put(new JSONObject(info.rawJson));
                } catch (JSONException e) {
                }
            }

            SharedPreferences.Editor editor = activity.getSharedPreferences("GAMEHOME_GAME_RECOMMENDS_CACHE", Context.MODE_PRIVATE).edit();
            editor.putString("GAMEHOME_GAME_RECOMMENDS_CACHE_VALUES", array.toString());
            // commit() writes synchronously, so the cache is stored before onReleaseView releases
            // the adapter.
            editor.commit();
        }
    }

    /**
     * The empty string means "no items yet": loadRecommends shows the full loading view for it,
     * and onLoadFailed shows the empty view.
     */
    public String getFirstAppId() {
        return adapter != null && adapter.items != null && !adapter.items.isEmpty()
                ? ((NewsItem) adapter.items.get(0)).id
                : "";
    }

    /**
     * The last item's id is the paging key for footer loads; it is empty when the list has no
     * items, and callers then skip the load.
     */
    public String getLastAppId() {
        return adapter != null && adapter.items != null && !adapter.items.isEmpty()
                ? ((NewsItem) adapter.items.get(adapter.items.size() - 1)).id
                : "";
    }

    /**
     * With no items this shows the error view. With items, a failed footer load turns a visible
     * footer into its retry state, and a failed header refresh shows an error toast instead.
     */
    void onLoadFailed(Object msg) {
        showHeader(false);
        if (TextUtils.isEmpty(getFirstAppId())) {
            showEmpty();
        } else {
            if (isRefresh && footerView != null && footerView.getVisibility() == View.VISIBLE) {
                showFooter(true, false);
            }

            if (!isRefresh) {
                CustomToast.show(activity, R.string.error_tips, 3000L);
            }
        }
    }

    /**
     * Hides the header, loading view and footer, then appends the page to the adapter.
     */
    public void onLoadSuccess(Object msg) {
        showHeader(false);
        hideLoading();
        showFooter(false, false);
        if (msg instanceof PageResult) {
            PageResult result = (PageResult) msg;
            // loadState changes only when hasNext is set, so a page without it keeps the previous
            // state.
            if (result.hasNext) {
                loadState = result.endStatus;
            }

            if (!isRefresh && result.items != null) {
                // Read before addItems, so it tells whether the list was empty before this page.
                // Example: 3 new items on a non-empty list show the update toast with 3; 0 items
                // on an empty list show the empty view.
                boolean firstTime = TextUtils.isEmpty(getFirstAppId());
                int length = result.items.size();
                if (length > 0 && !firstTime) {
                    CustomToast.showBlue(activity, getString(R.string.recommend_update_number, length), 3000L);
                }

                if (length == 0 && firstTime) {
                    showEmpty();
                }
            }

            if (adapter != null) {
                adapter.addItems(result.items, result.hasNext);
            }
        }
    }

    /**
     * Registers for download changes, creates the result handler and loader, and sets up the list
     * with a hidden header and footer. The footer goes in before setAdapter, as older ListView
     * versions require.
     */
    private void initViews() {
        DownloadManager.addListener(this);

        handler = new ResultHandler(this);
        loader = new UserApi(activity);
        hostActivity = getHostActivity();
        listView = (ListView) findContentView(R.id.list);
        footerView = View.inflate(activity, R.layout.refresh, null);
        footerView.setVisibility(View.GONE);
        // The footer's retry button repeats the footer load from the last item's id.
        footerView.findViewById(R.id.RetryBtn).setOnClickListener(new ReloadClickListener(this));
        headerView = findContentView(R.id.list_header_recommends);
        headerView.setVisibility(View.GONE);
        listView.addFooterView(footerView, null, false);
        adapter = new RecommendAdapter(hostActivity);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new RecommendScrollListener(this));

        adapter.setClickListener(this);
    }

    /**
     * Requests recommends after the given id.
     *
     * @param appId  id to page from; empty shows the full loading view
     * @param sync   true for a load-more request shown in the footer
     * @param cached passed on to the loader
     */
    synchronized void loadRecommends(String appId, boolean sync, boolean cached) {
        // Once loadState is 1, footer loads are refused; showFooter then removes the footer.
        if (loadState == 1 && sync) {
            showFooter(false, false);
            return;
        }

        // synchronized together with this flag keeps a second request from starting before the
        // first result arrives.
        if (loading) {
            return;
        }

        loading = true;
        isRefresh = sync;

        // An empty id means no items yet, so the full loading view is shown; a header refresh on a
        // filled list shows the header instead.
        if (TextUtils.isEmpty(appId)) {
            showLoading();
        } else if (!sync) {
            showHeader(true);
        }

        if (sync) {
            showFooter(true, true);
        }

        // Results come back on handler as message what 0 or 1.
        loader.fetchLocalizedUrl(appId, sync, handler, cached);//获取数据
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag picks the action: list and banner holders open the detail screen,
        // and an Article installs only when it has exactly one APK; with more, the tap does
        // nothing.
        Object obj = v.getTag();
        if (obj != null) {
            if (obj instanceof NormalItemHolder) {
                openDetail(((NormalItemHolder) obj).item);
            } else if (obj instanceof BannerHolder) {
                openDetail(((BannerHolder) obj).item);
            } else if (obj instanceof Article) {
                Article article = (Article) obj;
                if (article.apks != null && !article.apks.isEmpty() && article.apks.size() <= 1) {
                    startInstall((ApkInfo) article.apks.get(0));
                }
            }
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // super runs first so that the layout is inflated and loadingView is found before
        // showLoading and initViews use them.
        super.onInitView(savedInstanceState);

        showLoading();
        initViews();
    }

    @Override
    public void onReleaseView() {
        DownloadManager.removeListener(this);
        saveCachedRecommends();

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        super.onReleaseView();
    }

    /**
     * Reselecting the tab scrolls to the top and, 50 ms later, refreshes from the first item's id.
     */
    @SuppressLint("NewApi")
    @Override
    public void onIndexSelected(int index) {
        if (listView != null) {
            // smoothScrollToPosition exists only from API 8; setSelection then jumps to the top on
            // every version.
            if (DeviceInfo.sdkVersion >= 8) {
                listView.smoothScrollToPosition(0);
            }
            listView.setSelection(0);
        }

        handler.postDelayed(new DelayedLoadTask(this), 50L);
    }

    @Override
    public void onStatusChanged() {
    }

    /**
     * Redraws the adapter rows for the changed download's package; it is skipped after release
     * (adapter null) or when the download has no item.
     */
    @Override
    public void onItemChanged(DownloadInfo orgInfo, boolean force) {
        if (adapter == null || orgInfo == null || orgInfo.item == null) {
            return;
        }

        App app = (App) orgInfo.item;
        adapter.refreshByUrl(app.getPackageName());
    }

    /**
     * On the first show, cached items appear at once and a refresh from the first cached id
     * follows; without a cache it loads from an empty id. Later shows only redraw the list.
     */
    @Override
    protected void loadData() {
        super.loadData();

        if (firstLoad) {
            firstLoad = false;
            List cachedList = loadCachedRecommends();
            if (cachedList == null) {
                loadRecommends("", false, true);
            } else {
                if (adapter != null) {
                    hideLoading();
                    adapter.addItems(cachedList, false);
                }

                loadRecommends(getFirstAppId(), false, true);
            }

        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets the report flag, then opens DetailActivity2 with the item's name, id and source codes
     * as extras.
     */
    private void openDetail(Article item) {
        if (item != null) {
            ReportStub.setFlag(activity, "link001", false);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("intent_src", "01");
            bundle.putString(DetailActivity2.EXTRA_NAME, item.name);
            bundle.putString(DetailActivity2.EXTRA_ID, item.id);
            bundle.putString(DetailActivity2.EXTRA_FROM, "800101x");
            intent.putExtras(bundle);
            intent.setClass(activity, DetailActivity2.class);
            startActivity(intent);
        }
    }

    private void launchApp(String packageName) {
        AppUtils.launchApp(activity, packageName);
    }

    /**
     * Retry from the error view refreshes from the first item's id; the id is empty when the list
     * is empty, which brings back the full loading view.
     */
    @Override
    protected void onRefresh() {
        //刷新
        loadRecommends(getFirstAppId(), false, firstLoad);
    }

    /**
     * When loadState is 1 the footer is removed for good and the field is set to null, so later
     * calls do nothing. Otherwise isLoading chooses between the progress view and the retry view.
     */
    private void showFooter(boolean visible, boolean isLoading) {
        if (footerView != null) {
            if (loadState == 1) {
                listView.removeFooterView(footerView);
                footerView = null;
            } else if (visible) {
                footerView.setVisibility(View.VISIBLE);
                View progress = footerView.findViewById(R.id.RefreshProgress);
                View retry = footerView.findViewById(R.id.RefreshRetry);
                progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                retry.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    private void showHeader(boolean visible) {
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_recommends;
    }
}
