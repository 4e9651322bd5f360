/*
 * Caches the child views of one topic_message_item row, so TopicMessageAdapter looks them up once
 * per view and reuses them through the view tag. The first group of views shows a user reply and
 * the system group shows a system notice.
 */
package com.qihoo.gamehome.activity.lookmessage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamehome.model.TopicMessage;
import com.qihoo.gamehome.ui.player4voicebbs.ReplyPlayerView;

class MessageViewHolder {
	
	final TopicMessageActivity activity;
	/**
	 * Replaced on each bind of a TopicMessage, so it follows the item the row currently shows.
	 */
	TopicMessage item;
	
	ViewGroup container;
	ImageView headshot;
	TextView  nameView;
	ReplyPlayerView voicePlayer;
	TextView  contentView;
	View seeTopicButton;
	TextView  replyView;
	ImageView replyImage;
	TextView  timeView;

	View systemLayout;
	TextView systemContentView;
	View systemSeeButton;
	TextView systemTimeView;
	
	MessageViewHolder (TopicMessageActivity activity) {
		this.activity = activity;
	}
}
