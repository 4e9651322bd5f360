/*
 * Category app list that adds a title button switching between sorting by downloads (0) and by
 * newest (1). The order is read from HomePrefs once, saved on every toggle, and put into the list
 * URL. Each toggle refreshes the list and loads the data again.
 */
package com.qihoo.gamehome.activity;

import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

public class CategoryDetailActivity
        extends AbsCategoryDetailActivity {

    private ImageView sortSwitcher = null;
    /**
     * -1 means not yet read; reload then reads it from prefs, so a later reload keeps the value
     * held in memory.
     */
    private int sortOrder = -1;


    @Override
    protected void reload() {
        if (sortOrder == -1) {
            loadSortOrder();
        }

        sortSwitcher = (ImageView) getLayoutInflater().inflate(R.layout.category_detail_sort_switcher, null);
        addTitleWidget(sortSwitcher);
        updateSortSwitcher();

        sortSwitcher.setOnClickListener(new CategoryClickListener(this));
    }

    private void updateSortSwitcher() {
        // Values other than 0 and 1 leave the selected state unchanged.
        switch (sortOrder) {
            case 0: {
                sortSwitcher.setSelected(false);
                break;
            }

            case 1: {
                sortSwitcher.setSelected(true);
                break;
            }
        }
    }

    final void toggleSortOrder() {
        //0：下载量，1：时间
        sortOrder = (sortOrder == 0 ? 1 : 0);
        saveSortOrder();
        updateSortSwitcher();
        refresh();
        loadData(false);
    }

    private void loadSortOrder() {
        sortOrder = HomePrefs.getCategoryDetailSort(this);
    }

    private void saveSortOrder() {
        HomePrefs.setCategoryDetailSort(this, sortOrder);
    }

    @Override
    protected String getBaseUrl() {
        // For example, order 1 and flagId 7 add "&cid=7&order=newest" to the category URL.
        String sort = (sortOrder == 0 ? "download" : "newest");
        return AppConfig.getAppsByCategoryUrl() + "&cid=" + flagId + "&order=" + sort;
    }

    @Override
    protected String getCategoryKey() {
        return UrlBuilder.buildCidParams(this, flagId);
    }

    @Override
    protected String getListKey() {
        return "CID" + flagId;
    }
}
