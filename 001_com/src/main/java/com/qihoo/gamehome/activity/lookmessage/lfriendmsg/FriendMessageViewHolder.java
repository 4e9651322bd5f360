/*
 * Binds one friend-message row and opens a chat with its sender when tapped. The constructor looks
 * up the row's views and installs a ViewHolderClickListener. bind then swaps in a new
 * FriendMessage and refreshes the avatar, name, HTML content, time and unread badge. openChat
 * starts FriendMessageActivity for a result with request code 1, which
 * GameLFriendMessageActivity.onActivityResult handles.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.message.friendmsg.FriendMessageActivity;
import com.qihoo.gamehome.ui.UpdateIconImageView;

public class FriendMessageViewHolder {
	public View itemView;
	final FriendMessageAdapter owner;
	
	public FriendMessage message;
	public ImageView avatar;
	public TextView nameView;
	public TextView infoView;
	public TextView timeView;
	public UpdateIconImageView numberBadge;
	
	public View container;
	public FriendMessageViewHolder(FriendMessageAdapter owner, View parent, FriendMessage message) {
		this.owner = owner;
		container = null;
		itemView = null;
		avatar = null;
		nameView = null;
		infoView = null;
		timeView = null;
		
		// Views are looked up only when both the row view and the message are non-null; otherwise
		// they stay null and the bind methods skip them.
		if ((null != parent) && (null != message)) {
			container = parent;
			this.message = message;
			itemView = container.findViewById(R.id.smt_base_layout);
			numberBadge = (UpdateIconImageView) container.findViewById(R.id.message_num);
			numberBadge.setVisibility(View.INVISIBLE);
			avatar = (ImageView) container.findViewById(R.id.smt_friend_icon);
			nameView = (TextView) container.findViewById(R.id.smt_friend_name);
			infoView = (TextView) container.findViewById(R.id.smt_info);
			timeView = (TextView) container.findViewById(R.id.smt_time);
			itemView.setOnClickListener(new ViewHolderClickListener(this, owner));
		}
	}
	
	final void openChat() {
		// Reads the message set by the most recent bind, so a recycled row opens the chat of the
		// item it currently shows.
		Intent intent = new Intent(owner.activity, FriendMessageActivity.class);
		intent.putExtra("friend_name", message.name2);
		intent.putExtra("friend_id", message.fromId);
		intent.putExtra("from_Nick_Name", message.nickName);
		intent.putExtra("from_User_Name", message.fromUserName);
		intent.putExtra("from_Phone_Num_MD5", message.fromPhone);
		owner.activity.startActivityForResult(intent, 1);
	}
	
	public void bind(int position, Bitmap image, Object data) {
		if (data instanceof FriendMessage) {
			message = (FriendMessage) data;
			refreshView(image);
		}
	}

	private void refreshView(Bitmap image) {
		setAvatar(image);
		bindText();
	}

	private void setAvatar(Bitmap image) {
		if (null == avatar) {
			return;
		}
		if (image != null) {
			avatar.setImageBitmap(image);
		} else {
			// A null bitmap, as before the avatar has loaded, shows the default avatar.
			avatar.setImageResource(R.drawable.avatar_default);
		}
	}

	private void bindText() {
		
		if (null == message) {
			return;
		}
		if (null != nameView) {
			nameView.setText(message.name2);
		}

		if (null != infoView) {
			infoView.setText(Html.fromHtml(message.content));
		}
		if (null != timeView) {
			timeView.setText(message.time);
		}
		
		if (null != numberBadge) {
			// The badge shows only for an unread message with a positive count. unreadCount 3 with
			// isRead false shows 3; once the activity marks the message read, the badge becomes
			// invisible.
			boolean numberBadgeShow = (!message.isRead) && (message.unreadCount > 0);
			if(numberBadgeShow){
				numberBadge.setNumberImageNoAnimation(message.unreadCount);
			}
			numberBadge.setVisibility(numberBadgeShow ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
