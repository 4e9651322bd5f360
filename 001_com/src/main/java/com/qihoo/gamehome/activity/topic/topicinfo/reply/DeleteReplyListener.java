/*
 * Handles the confirm button of the delete dialog. It stops all reply audio, then runs the cid
 * action for the stored cid with the adapter as result listener, so the outcome arrives in
 * onCidResult.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.view.View;

import com.qihoo.gamehome.activity.topic.topicinfo.action.CidActionHelper;
import com.qihoo.gamehome.ui.ButtonCallback;

class DeleteReplyListener implements ButtonCallback {

	final TopicReplyAdapter adapter;
	final String cid;

	DeleteReplyListener(TopicReplyAdapter adapter, String cid) {
		this.adapter = adapter;
		this.cid = cid;
	}

	@Override
	public void onClick(View view) {
		adapter.stopPlayback();
		CidActionHelper helper = new CidActionHelper(adapter.activity);
		helper.runAction(this.cid, adapter);
	}

}
