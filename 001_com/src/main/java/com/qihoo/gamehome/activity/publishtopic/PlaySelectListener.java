/*
 * Gallery selection listener. It copies the chosen ItemInfo's package name and soft id into the
 * topic, shows the game's label, points the image picker at a per-game output file, and records
 * the position that onSaveInstanceState saves.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.CachePaths;

class PlaySelectListener implements AdapterView.OnItemSelectedListener {
	final PublishTopicActivity activity;
	public PlaySelectListener(PublishTopicActivity a) {
		activity = a;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		activity.topic.packageName = ((ItemInfo)activity.plays.get(position)).packageName;
		activity.topic.softId = ((ItemInfo)activity.plays.get(position)).softId;
		activity.playNameView.setText(((ItemInfo)activity.plays.get(position)).label);
		// The same package always maps to the same file; a hashCode of -12 gives topicPath +
		// "-12.jpg".
		activity.imagePicker.setOutputPath(CachePaths.topicPath +
											activity.topic.packageName.hashCode() + ".jpg");
		activity.currentPosition = position;
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
