/*
 * Games listener registered by loadLocalPlays and removed in onDestroy. A non-empty loaded list
 * goes to showPlays. An empty one shows the tips bar with the no-local-plays text and a
 * NoPlaysRetryClickListener. Updates are ignored.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GamesListener;

import java.util.List;

class PlaysChangeCallback implements GamesListener {
	
	final PublishTopicActivity activity;
	
	public PlaysChangeCallback(PublishTopicActivity a) {
		activity = a;
	}
	
	@Override
	public void onGamesLoaded(List list) {
		if (list.size() < 1) {
			if (list.size() < 1) {
				activity.tipsLayout.setVisibility(View.VISIBLE);
				activity.tipsLayout.setOnClickListener(new NoPlaysRetryClickListener(this));
				activity.tipsText.setText(activity.getString(R.string.no_local_plays));
			}
		} else {
			activity.showPlays(list);
		}
	}

	@Override
	public void onGamesUpdated(List list) {
	}

}
