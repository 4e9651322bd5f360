/*
 * Attaches the shared load-more scroll handling to the category list. Its onLoadMore hook is
 * empty, so reaching the end of the list requests nothing more.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class CategoryScrollListener extends LoadMoreScrollListener {
    final CategoryTab owner;

    CategoryScrollListener(final CategoryTab categoryTab, final ScrollAdapter scrollAdapter) {
        super(scrollAdapter);
        owner = categoryTab;
    }

    @Override
    protected void onLoadMore() {

    }
}
