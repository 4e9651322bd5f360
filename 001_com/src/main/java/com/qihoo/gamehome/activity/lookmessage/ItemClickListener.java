/*
 * Row click handler that hands the TopicMessage captured at construction to the activity's
 * openTopicDetail, so each bound row opens its own item.
 */
package com.qihoo.gamehome.activity.lookmessage;

import android.view.View;

import com.qihoo.gamehome.model.TopicMessage;

class ItemClickListener implements View.OnClickListener {

	final TopicMessageActivity activity;
	final TopicMessage		   item;
	
	ItemClickListener(TopicMessageActivity activity, TopicMessage item) {
		this.activity = activity;
		this.item     = item;
	}

	@Override
	public void onClick(View v) {
		activity.openTopicDetail(item);
	}
}
