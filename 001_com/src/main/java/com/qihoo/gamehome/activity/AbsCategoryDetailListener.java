/*
 * Receives image-load callbacks and, when an item's image has loaded, hands that item to the
 * activity to show as its banner.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

class AbsCategoryDetailListener implements BitmapLoadListener {

    final AbsCategoryDetailActivity activity;

    AbsCategoryDetailListener(AbsCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(CachedLabelItem item) {
        activity.setBanner(item);
    }

    /**
     * A failed load leaves the banner as it was.
     */
    @Override
    public void onFailed(CachedLabelItem item) {
    }

}
