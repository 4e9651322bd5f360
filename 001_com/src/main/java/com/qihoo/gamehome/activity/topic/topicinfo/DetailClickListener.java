/*
 * On click, stops the player and opens DetailActivity2 for the topic's game, passing its soft id,
 * name and package name plus a fixed string under EXTRA_FROM.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.detail.DetailActivity2;

class DetailClickListener implements View.OnClickListener {
    final OneTopicInfomationActivity activity;

    DetailClickListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The player is stopped before the new screen starts.
        this.activity.stopPlayer();
        Intent intent = new Intent(this.activity, DetailActivity2.class);
        // topicInfo must already be loaded here, or this click throws a NullPointerException.
        intent.putExtra(DetailActivity2.EXTRA_SOFT_ID, this.activity.topicInfo.softId);
        intent.putExtra(DetailActivity2.EXTRA_NAME, this.activity.topicInfo.softName);
        intent.putExtra(DetailActivity2.EXTRA_PKG_NAME, this.activity.topicInfo.pname);
        intent.putExtra(DetailActivity2.EXTRA_FROM, "860103x");
        this.activity.startActivity(intent);
    }
}
