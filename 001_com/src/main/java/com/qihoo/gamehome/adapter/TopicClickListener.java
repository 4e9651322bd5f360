/*
 * Opens OneTopicInfomationActivity for the holder's current topic and starts it for a result with
 * request code 100, passing the topic's tid and the adapter's openFrom. topicItem is read at click
 * time, so it reflects the latest bind.
 */
package com.qihoo.gamehome.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;

class TopicClickListener implements View.OnClickListener {
		final HostTopicViewHolder holder;
		final HostTopicsAdapter adapter;

		TopicClickListener(HostTopicViewHolder holder,HostTopicsAdapter hostTopicsAdapter) {
			this.holder=holder;
			this.adapter=hostTopicsAdapter;

		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(holder.adapter.activity,OneTopicInfomationActivity.class);
			intent.putExtra("topic_tid", holder.topicItem.tid);
			intent.putExtra("topic_open_from", holder.adapter.openFrom);
			holder.adapter.activity.startActivityForResult(intent, 100);
		}

	}
