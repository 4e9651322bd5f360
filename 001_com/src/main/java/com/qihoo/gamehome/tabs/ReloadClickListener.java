/*
 * Click handler for the footer retry button: it repeats the footer load after the last item's id
 * and does nothing while the list is empty.
 */
package com.qihoo.gamehome.tabs;

import android.text.TextUtils;
import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final RecommendFragment owner;

    ReloadClickListener(RecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String appId = owner.getLastAppId();
        if (!TextUtils.isEmpty(appId)) {
            owner.loadRecommends(appId, true, owner.firstLoad);
        }
    }
}
