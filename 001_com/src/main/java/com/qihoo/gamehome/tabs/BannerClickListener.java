package com.qihoo.gamehome.tabs;

import android.view.View;

/**
 * Opens the subject of the category banner; the banner's tag holds its ExtendedInfo. The start is
 * posted after the press animation, as the category rows do.
 */
class BannerClickListener implements View.OnClickListener {
    final CategoryTab owner;

    BannerClickListener(final CategoryTab categoryTab) {
        owner = categoryTab;
    }

    @Override
    public void onClick(final View v) {
        Object item = v.getTag();
        if (item != null) {
            v.postDelayed(new SubjectOpenRunnable(this, item), 100);
        }
    }
}
