/*
 * Holds the views of one topic row and binds them in two passes that share this holder. Slot 0
 * supplies the avatar bitmap and the TopicInfo text, and slot 1 supplies the optional picture. The
 * click and player listeners read topicItem through the holder, so they act on the topic last
 * bound in slot 0.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.player.PlayerManager;
import com.qihoo.gamehome.model.TopicInfo;
import com.qihoo.gamehome.ui.TextView;
import com.qihoo.gamehome.ui.player4voicebbs.ReplyPlayerView;

public class HostTopicViewHolder {

	public TextView titleView;
	public TextView dateView;
	public ReplyPlayerView playerView;
	public ImageView headshot;
	public ImageView picView;

	public TextView gameNameView;

	public TopicInfo topicItem;

	public View itemView;

	public TextView userNameView;
	final HostTopicsAdapter adapter;

	public HostTopicViewHolder(HostTopicsAdapter adapter,View view){
		this.adapter=adapter;
		itemView = view;
		headshot=(ImageView) view.findViewById(R.id.headshot);
		titleView=(TextView) view.findViewById(R.id.title);
		dateView=(TextView) view.findViewById(R.id.date);
		userNameView=(TextView) view.findViewById(R.id.usrName);
		playerView=(ReplyPlayerView) view.findViewById(R.id.playerView);
		picView=(ImageView) view.findViewById(R.id.picView);
		gameNameView=(TextView) view.findViewById(R.id.game_name);

		headshot.setOnClickListener(new UserProfileClickListener(this,adapter));
		itemView.setOnClickListener(new TopicClickListener(this,adapter));
		playerView.setListener(new PlayerEventListener(this,adapter));
		// Each new holder registers the adapter's shared audioListener with the PlayerManager
		// instance, so playback events update the adapter's playingUrl.
		PlayerManager.getInstance(adapter.activity).setListener(adapter.audioListener);
	}

	public void bindData(int index, int assignedIndex, Bitmap bitmap, Object data) {
    	if(assignedIndex == 0) {
    		if(bitmap != null){
    			headshot.setImageBitmap(bitmap);
    		} else {
    			headshot.setImageResource(R.drawable.avatar_default);
    		}
    		if(data instanceof TopicInfo){
    			topicItem = (TopicInfo)data;
    			bindTopic(index, assignedIndex, topicItem);
    		}
    	} else {
    		if(bitmap != null){
    			picView.setImageBitmap(bitmap);
    			picView.setVisibility(View.VISIBLE);
    		} else {
    			// Clearing the image and hiding the view keeps a recycled row from showing the
    			// previous topic's picture.
    			picView.setImageBitmap(null);
    			picView.setVisibility(View.GONE);
    		}
    	}
    }

    private void bindTopic(int index, int assignedIndex, TopicInfo topic) {
    	titleView.setTextOptimized(topic.title);
    	dateView.setTextOptimized(topic.date);
    	userNameView.setTextOptimized(topic.userName);
    	// The flag is 1 when playingUrl matches the topic's audio URL, ignoring case, and 0 when
    	// playingUrl is null or empty. This lets a row that is bound again show the correct
    	// playing state.
    	int playing = !TextUtils.isEmpty(adapter.playingUrl) && adapter.playingUrl.equalsIgnoreCase(topic.audioUrl) ? 1 : 0;
    	playerView.setSourceState(index, topic.audioUrl, topic.audioDuration, playing);
    	gameNameView.setTextOptimized(adapter.activity.getString(R.string.host_voics_topics_item_game_name, topic.gameName));
    }
}
