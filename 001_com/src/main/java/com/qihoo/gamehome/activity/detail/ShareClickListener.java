/*
 * Shares this game's detail through ShareHelper, passing the game name from the launch intent,
 * which may be null.
 */
package com.qihoo.gamehome.activity.detail;

import android.view.View;

import com.qihoo.gamehome.share.ShareHelper;

class ShareClickListener implements View.OnClickListener {

    final DetailActivity2 activity;

    ShareClickListener(DetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.shareToDetail(activity, activity.gameName);
    }
}
