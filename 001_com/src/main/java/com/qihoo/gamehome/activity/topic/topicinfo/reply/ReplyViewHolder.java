/*
 * Holds the views of one reply row, binds a ReplyItem into them and routes the row's clicks. The
 * adapter creates it once per row view and stores it as the view's tag. bind stores the current
 * reply, which each click listener reads, and updateView fills the texts, avatar, action buttons
 * and the content area chosen by the reply type. Playback state comes from fields on the adapter
 * that PlaybackStateListener keeps current.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AppImageActivity;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.player.PlayerManager;
import com.qihoo.gamehome.ui.player4voicebbs.ReplyPlayerView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.ArrayList;

public class ReplyViewHolder {

	final TopicReplyAdapter adapter;
	/**
	 * Set by bind. Click handlers do nothing while it is null.
	 */
	ReplyItem reply;
	public TextView floorNo;
	public ImageView userIcon;
	public TextView userName;
	public TextView addDate;
	private View imageLayout;
	private View soundLayout;
	private View textLayout;
	private ReplyPlayerView playerView;
	public ImageView replyImage;
	private TextView replyText;
	public Button deleteButton;
	public Button replyButton;

	public ReplyViewHolder(TopicReplyAdapter adapter, View view) {
		this.adapter = adapter;

		// Without a view, nothing is looked up and no click listener is attached.
		if (view == null) {
			userIcon = null;
			userName = null;
			playerView = null;
			addDate = null;
			return;
		}

		floorNo = (TextView) view.findViewById(R.id.floor_no);
		userIcon = (ImageView) view.findViewById(R.id.user_icon);
		userName = (TextView) view.findViewById(R.id.user_name);
		addDate = (TextView) view.findViewById(R.id.add_date);
		playerView = (ReplyPlayerView) view.findViewById(R.id.play_btn);
		deleteButton = (Button) view.findViewById(R.id.delete_button);
		replyButton = (Button) view.findViewById(R.id.reply_reply_button);
    	
		imageLayout = view.findViewById(R.id.image_layout);
		soundLayout = view.findViewById(R.id.sound_layout);
		textLayout = view.findViewById(R.id.text_layout);
		replyText = (TextView) view.findViewById(R.id.reply_text);
		replyImage = (ImageView) view.findViewById(R.id.reply_image);
		
		// Each listener receives this holder, so it acts on whichever reply is bound at click
		// time, not the one bound when the row was created.
		replyImage.setOnClickListener(new ReplyImageClickListener(this, adapter));
		userIcon.setOnClickListener(new UserIconClickListener(this, adapter));
		deleteButton.setOnClickListener(new DeleteClickListener(this, adapter));
		replyButton.setOnClickListener(new ReplyClickListener(this, adapter));
		if (playerView != null) {
			playerView.setListener(new ReplyPlayerListener(this, adapter));
		}
	}
	
	/**
	 * Playback does not start here: the reply goes to the adapter's handler as a message with what
	 * 5. Nothing is sent when no reply is bound or the handler is null.
	 */
	void requestPlay() {
		if (reply != null && this.adapter.handler5 != null) {
			Message msg = new Message();
			msg.obj = reply;
			msg.what = 5;
			this.adapter.handler5.sendMessage(msg);
		}
	}

	void openImage(String imageUrl) {
		// Empty URLs are ignored. Without a network connection, a toast is shown instead of
		// opening the viewer.
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		
		if (!AppUtils.isNetworkAvailable(adapter.activity)) {
			CustomToast.show(adapter.activity, R.string.error_tips);
			return;
		}

		Intent intent = new Intent(adapter.activity, AppImageActivity.class);
		// The viewer takes a list extra, so the single URL is wrapped in a one-element list.
		ArrayList<String> list = new ArrayList<String>();
		list.add(imageUrl);
		intent.putStringArrayListExtra("extra_flag_thumbUrls", list);
		adapter.activity.startActivity(intent);
	}

	public void bind(ReplyItem info) {
		if (info == null) {
			return;
		}
		// Binding also refreshes the delete and reply buttons for the new reply.
		reply = info;
		
		updateActions(reply);
	}

	public void setReplyImage(Bitmap bitmap) {
		if (replyImage != null) {
			// A missing or recycled bitmap falls back to a gray placeholder, so a reused row drops
			// the image of its previous reply.
			if (bitmap == null || bitmap.isRecycled()) {
				replyImage.setImageResource(R.drawable.common_image_bg_small_gray);
			} else {
				replyImage.setImageBitmap(bitmap);
			}
		}
	}

	private void updateContentVisibility(int type) {
		// Type 3 shows the image area, type 1 the text area and type 2 the sound area; any other
		// type hides all three.
		if (imageLayout == null || textLayout == null || soundLayout == null) {
			return;
		}
		imageLayout.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		textLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		soundLayout.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
	}

	void openUserProfile(String qid) {
		// An empty qid opens nothing.
		if(TextUtils.isEmpty(qid)) {
			return;
		}
		Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
		intent.putExtra("user_qid", qid);
		adapter.activity.startActivity(intent);
	}

	private void updateActions(ReplyItem info) {
		if (info == null) {
			return;
		}
		
		// Users who are not logged in see neither button.
		if (AccountPrefs.isNotLoggedIn(adapter.activity)) {
			deleteButton.setVisibility(View.GONE);
			replyButton.setVisibility(View.GONE);
			return;
		} 
		
		// An owner value of 1 shows delete and hides reply; any other value does the reverse. So
		// exactly one of the two buttons shows for a logged-in user.
		deleteButton.setVisibility(info.owner == 1 ? View.VISIBLE : View.GONE);
		replyButton.setVisibility(info.owner == 1 ? View.GONE : View.VISIBLE);
	}
	
	public void updateView(int position, Bitmap bitmap, Object item) {
		if (userIcon != null) {
			// The avatar falls back to the default image when the bitmap is missing or recycled.
			if (bitmap == null || bitmap.isRecycled()) {
				userIcon.setImageResource(R.drawable.avatar_default);
			} else {
				userIcon.setImageBitmap(bitmap);
			}
		}
		
		// Items that are not replies only get the avatar update.
		if (!(item instanceof ReplyItem)) {
			return;
		}
		ReplyItem info = ((ReplyItem) item);
		updateActions(info);
		
		if (floorNo != null) {
			// At-friend replies put the floor number and the target user's name into an HTML
			// string resource; other replies show the bare floor number.
			if (info.isAtFriendReply()) {
				String format = this.adapter.activity.getString(R.string.floor_at_friend_reply);
				floorNo.setText(Html.fromHtml(String.format(format, info.floor, info.atUserName)));
			} else {
				floorNo.setText(String.valueOf(info.floor));
			}
		}

		if (userName != null) {
			userName.setText(info.userName);
		}

		if (addDate != null) {
			addDate.setText(info.date);
		}

		updateContentVisibility(info.type);

		if (info.type == 2) {
			if (playerView != null) {
				// Registers the adapter's shared playback listener with the player each time a
				// voice row is bound, so playingUrl follows whatever is playing.
				PlayerManager.getInstance(this.adapter.activity).
									setListener(this.adapter.playbackListener);
				
				// A row is marked playing when its content URL equals the adapter's playingUrl.
				// The player view gets a one-based position, so list position 0 becomes 1.
				int playing = this.adapter.playingUrl != null && 
						this.adapter.playingUrl.equals(info.content) ? 1 : 0;
				playerView.setSourceState(position+1, info.content, info.duration, playing);
			}
		} else if (info.type != 3 && replyText != null) {
			replyText.setText(info.content);
		}
	}
}
