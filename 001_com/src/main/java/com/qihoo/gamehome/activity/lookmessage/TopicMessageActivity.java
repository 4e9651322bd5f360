/*
 * Topic notice list: onCreate builds the adapter and scroll listener, then calls loadData, which
 * checks the network and calls loadMessages. loadMessages starts a TopicMessageTask, and its
 * onResult appends the page and picks the content, network-error or no-data view. The loading flag
 * is shared by loadMessages and onResult, so only one page request runs at a time. bindTopicItem
 * and bindFooterItem fill a row's holder for user and system notices. Taps open the topic through
 * ItemClickListener and openTopicDetail. Voice playback goes through PlayerManager, which is
 * stopped in onPause.
 */
package com.qihoo.gamehome.activity.lookmessage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.model.TopicMessage;
import com.qihoo.gamehome.player.PlayerManager;
import com.qihoo.gamehome.utils.AppUtils;

/**
 * Notices about the user's voice topics, 20 a page from TopicMessageTask. Type "1" rows show who
 * answered with voice, text and the topic's picture; type "2" and "3" rows are system notices.
 */
public class TopicMessageActivity extends AbsOnlineActivity implements ResultListener {

	/** Url of the voice that is playing, kept by ImageLoadCallback. */
	String currentQid;
	/** True once the last page has arrived (data.end_state 1). */
	boolean hasMore = false;
	/**
	 * Set by loadMessages and cleared only in onResult; while it is set, further loadMessages
	 * calls return at once.
	 */
	boolean loading = false;
	private ListView listView;
	private TopicMessageAdapter adapter;
	private ImageLoadCallback playListener = new ImageLoadCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.topic_message_title);
		setNoDataTips(getString(R.string.topic_message_no_data));
		listView = (ListView) findViewById(R.id.topic_message_list);
		adapter = new TopicMessageAdapter(this, this, listView, 20);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new TopicMessageScrollListener(this, adapter));
		showLoadingView();
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing voice when the screen leaves the foreground.
		PlayerManager.getInstance(this).stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release(true);
		}
	}

	@Override
	protected int enterHighQuality() {
		return R.layout.activity_topic_message;
	}

	@Override
	protected void loadData() {
		// Without a network the no-data view shows and no request is made.
		if (!AppUtils.isNetworkAvailable(this)) {
			showNoData();
		} else {
			loadMessages(true);
		}
	}

	/**
	 * A reset starts again at 0; otherwise the next page starts after the notices shown.
	 */
	final void loadMessages(boolean reset) {
		if (loading) {
			return;
		}
		loading = true;
		// A null item list also starts at 0; with 40 notices shown, the next page asks from 40.
		int start = reset || adapter.getItems() == null ? 0 : adapter.getItems().size();
		new TopicMessageTask(this, start, this).execute(new Void[0]);
	}

	@Override
	public void onResult(Object result, boolean succ) {
		// Cleared first, so the next scroll can ask for another page.
		loading = false;
		hasMore = succ;
		TaskSlot slot = (TaskSlot) result;
		if (slot.code == 0 && slot.items != null) {
			adapter.addItems(slot.items);
			adapter.notifyDataSetChanged();
		}
		// Once any notices are listed, the list stays shown even when a later page fails.
		if (adapter.getCount() > 0) {
			showContent();
		} else if (slot.code == 0) {
			showNetworkError();
		} else {
			showNoData();
		}
	}

	/**
	 * A user notice: column 0 carries the sender's avatar, column 1 the topic's picture.
	 */
	final void bindTopicItem(MessageViewHolder holder, int position, int column, Bitmap image, TopicMessage item) {
		// Rows are reused, so both layouts get their visibility set on every bind.
		holder.container.setVisibility(View.VISIBLE);
		holder.systemLayout.setVisibility(View.GONE);
		if (column == 0) {
			if (image != null) {
				holder.headshot.setImageBitmap(image);
			} else {
				holder.headshot.setImageResource(R.drawable.avatar_default);
			}
			holder.nameView.setText(item.topic.userName);
			holder.timeView.setText(item.topic.date);
			if (TextUtils.isEmpty(item.topic.audioUrl)) {
				holder.voicePlayer.setVisibility(View.GONE);
			} else {
				holder.voicePlayer.setVisibility(View.VISIBLE);
				PlayerManager.getInstance(this).setListener(playListener);
				// The row shows as playing only when its voice URL equals currentQid.
				int playing = item.topic.audioUrl.equals(currentQid) ? 1 : 0;
				holder.voicePlayer.setSourceState(position + 1, item.topic.audioUrl, item.topic.audioDuration, playing);
			}
			holder.contentView.setText(item.topic.title);
			holder.replyView.setText(item.topic.gameName);
			holder.seeTopicButton.setOnClickListener(new ItemClickListener(this, item));
			holder.container.setOnClickListener(new ItemClickListener(this, item));
		} else {
			// Column 1 carries the topic picture; the image view is hidden when the topic has no
			// icon URL, whatever bitmap arrived.
			holder.replyImage.setImageBitmap(image);
			holder.replyImage.setVisibility(TextUtils.isEmpty(item.topic.iconUrl) ? View.GONE : View.VISIBLE);
			holder.replyImage.setOnClickListener(new ThumbClickListener(this, item.topic.iconUrl));
		}
	}

	/**
	 * A system notice about a topic: its text, time and a button to the topic.
	 */
	final void bindFooterItem(MessageViewHolder holder, int position, int column, Bitmap image, TopicMessage item) {
		// Hides the user-notice layout that a reused row may still show.
		holder.container.setVisibility(View.GONE);
		holder.systemLayout.setVisibility(View.VISIBLE);
		holder.systemContentView.setText(item.topic.title);
		holder.systemTimeView.setText(item.topic.date);
		holder.systemSeeButton.setOnClickListener(new ItemClickListener(this, item));
	}

	final void openTopicDetail(TopicMessage item) {
		// Opens the topic page by its tid, with a fixed open-from tag.
		Intent intent = new Intent(this, OneTopicInfomationActivity.class);
		intent.putExtra("topic_tid", item.topic.tid);
		intent.putExtra("topic_open_from", "880101x");
		startActivity(intent);
	}
}
