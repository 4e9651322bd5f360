package com.qihoo.gamehome.activity.userprofile;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;
import com.qihoo.gamehome.model.FeedEntry;

 /**
* 打开话题详情的点击监听器.
*/
 class TopicClickListener implements View.OnClickListener {
	final FeedItemHolder holder;
	final FeedEntry item;

	TopicClickListener(FeedItemHolder holder, FeedEntry item) {
		this.holder = holder;
		this.item = item;
	}

	/**
	 * Opens the topic whose id is item.tid. topic_open_from carries a fixed source tag for this
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.holder.adapter.activity,
				OneTopicInfomationActivity.class);
		intent.putExtra("topic_tid", item.tid);
		intent.putExtra("topic_open_from", "870101x");
		this.holder.adapter.activity.startActivity(intent);
	}
}
