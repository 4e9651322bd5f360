/*
 * Fragment tab showing a banner header above a category list. onInitView builds the list, adapter
 * and header, then starts a CategoryLoadTask, which calls back into loadCachedCategory, showEmpty,
 * hideLoading and showCategory; a refresh repeats the same load. The banner bitmap comes from a
 * lazily started BitmapLoader that reports later loads through BannerImageCallback. onReleaseView
 * quits that loader and releases the adapter.
 */
package com.qihoo.gamehome.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.adapter.CategoryListAdapter;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.helper.GameIconRequest;
import com.qihoo.gamehome.model.BaseInfo;
import com.qihoo.gamehome.model.ListWrapper;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.prefs.GamePrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTab extends LoadingFragment {
    private ImageView bannerView;
    private BitmapLoader loader;
    private CategoryListAdapter adapter;
    private ListView listView;


    @Override
    public final void onHide() {
    }


    @Override
    protected void onRefresh() {
        loadCategoryAsync();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_category;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        refreshData();
        loadCategoryAsync();
    }


    private void refreshData() {
        listView = (ListView) findContentView(R.id.listView);

        // The header is added before setAdapter below, as older Android versions require for
        // ListView headers.
        initBannerHeader();

        adapter = new CategoryListAdapter(activity, listView,
                50, 4
        );
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CategoryScrollListener(this, adapter));
    }

    private void initBannerHeader() {
        View header = activity.getLayoutInflater().inflate(R.layout.category_list_header, null);
        listView.addHeaderView(header);
        bannerView = (ImageView) header.findViewById(R.id.category_banner);
        bannerView.setOnClickListener(new BannerClickListener(this));
        bannerView.setOnTouchListener(new BannerTouchListener(this));
    }

    /**
     * Returns null when nothing is cached or the cached JSON cannot be parsed. The parse error is
     * dropped, so callers only ever see null.
     */
    final ListWrapper loadCachedCategory() {
        String json = GamePrefs.getCategoryListCache(activity);
        ListWrapper listWrapper = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject data = new JSONObject(json);
                listWrapper = ModelParser.parseCategoryList(data);

            } catch (JSONException e) {
            }
        }

        return listWrapper;
    }

    private void loadCategoryAsync() {
        showLoading();
        // Each call starts a new task, and every task ends in either showEmpty or hideLoading plus
        // showCategory.
        new CategoryLoadTask(this).execute();
    }

    void showCategory(ListWrapper listWrapper) {
        showBanner(listWrapper);
        showAdapterList(listWrapper);
    }

    private void showBanner(ListWrapper listWrapper) {
        // The loader is created and started once, then reused for later loads. onReleaseView nulls
        // it, so a rebuilt view starts a fresh one.
        if (loader == null) {
            loader = new BitmapLoader(activity);
            loader.setListener(new BannerImageCallback(this));
            loader.setCacheDir(CachePaths.coverPath);
            loader.start();
        }

        // Whatever load returns goes straight to setBannerImage, which skips a null item or one
        // without an icon. Results reported later arrive through BannerImageCallback.
        setBannerImage(loader.load(new GameIconRequest(new BaseInfo(listWrapper.info.name))));
        // The category's info object is stored as the banner view's tag, replacing the one from
        // any earlier load.
        bannerView.setTag(listWrapper.info);
    }

    public void setBannerImage(CachedLabelItem item) {
        if (item != null && item.icon != null) {
            bannerView.setImageBitmap(item.icon);
        }
    }

    private void showAdapterList(ListWrapper listWrapper) {
        adapter.setItems(listWrapper.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onHidePage() {
        super.onHidePage();
        if (adapter != null) {
            adapter.preloadVisible();
        }
    }

    @Override
    public void onReleaseView() {
        super.onReleaseView();

        if (loader != null) {
            loader.quit();
            loader = null;
        }
        if (adapter != null) {
            adapter.release(true);
        }
    }
}
