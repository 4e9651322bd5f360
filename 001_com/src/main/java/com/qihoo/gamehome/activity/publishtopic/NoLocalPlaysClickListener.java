/*
 * Click listener that loadLocalPlays attaches to the tips bar when the local game list is empty.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.View;

class NoLocalPlaysClickListener implements View.OnClickListener {
	final PublishTopicActivity activity;
	public NoLocalPlaysClickListener(PublishTopicActivity a) {
		activity = a;
	}
	@Override
	public void onClick(View v) {
	}
}
