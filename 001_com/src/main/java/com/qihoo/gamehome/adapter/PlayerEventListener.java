/*
 * Reports a row's player events to the adapter. Each state change is stored in playState, and
 * state 1 also starts a TopicInfoLoader fetch for the tid of the row's current topic. Any player
 * error sets playState to 10.
 */
package com.qihoo.gamehome.adapter;

import com.qihoo.gamehome.activity.topic.topicinfo.load2.TopicInfoLoader;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerError;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerListener;

class PlayerEventListener implements PlayerListener {
		final HostTopicViewHolder holder;
		final HostTopicsAdapter adapter;


		PlayerEventListener(HostTopicViewHolder holder,HostTopicsAdapter hostTopicsAdapter) {
			this.holder=holder;
			this.adapter=hostTopicsAdapter;
		}

		@Override
		public void onStateChanged(int index, String url, int state) {
			holder.adapter.playState = state;
			if(state == 1) {
				new TopicInfoLoader(holder.adapter.activity).fetchTopic(holder.topicItem.tid,null);
			}
		}

		@Override
		public void onError(int index, String url, PlayerError error) {
			holder.adapter.playState = 10;
		}
	}
