/*
 * Forwards bitmap-loader results for the category banner to its CategoryTab. A loaded item goes to
 * setBannerImage, and a failed load is ignored, so the banner stays unchanged.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

class BannerImageCallback implements BitmapLoadListener {
    final CategoryTab owner;

    BannerImageCallback(final CategoryTab categoryTab) {
        owner = categoryTab;
    }

    @Override
    public void onLoaded(final CachedLabelItem item) {
        owner.setBannerImage(item);
    }

    @Override
    public void onFailed(final CachedLabelItem item) {
    }
}
