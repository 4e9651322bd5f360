/*
 * Click handler for the play tab's header game: when headerItem holds a current game, it opens
 * DetailActivity2 with that game's soft id as a string, its name and package name, plus a fixed
 * source code; with no current game the click does nothing.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.model.TaskInfo;

class TabPlayItemClickListener implements OnClickListener {

    final TabPlayActivity activity;

    TabPlayItemClickListener(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.headerItem.currentGame != null) {
            TaskInfo info = activity.headerItem.currentGame;
            Intent intent = new Intent(activity, DetailActivity2.class);
            intent.putExtra(DetailActivity2.EXTRA_SOFT_ID, String.valueOf(info.softId));
            intent.putExtra(DetailActivity2.EXTRA_NAME, info.name);
            intent.putExtra(DetailActivity2.EXTRA_PKG_NAME, info.packageName);
            intent.putExtra(DetailActivity2.EXTRA_FROM, "810101x");
            activity.startActivity(intent);
        }
    }
}
