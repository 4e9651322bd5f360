/*
 * Caches the widgets of one friend row and fills them from a Friend. The invite button shares the
 * adapter's click listener and carries the Friend as its tag. That tag is how the activity's
 * onClick learns which friend to invite. A friend not yet in the block list for the adapter's
 * package gets an enabled invite button; a listed one gets a disabled "invited" button.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.Friend;

class FriendViewHolder {
	public ImageView headshotMark;
	ImageView headshot;
	TextView nameView;
	TextView scoreView;
	Button inviteButton;
	public Friend friend;

	final FriendListAdapter adapter;
	String qid = "";

	public FriendViewHolder(FriendListAdapter adapter, View view, Friend f) {
		this.adapter = adapter;
		headshot = null;
		nameView = null;
		scoreView = null;
		inviteButton = null;
		friend = f;
		qid = new String(f.userId);
		headshotMark = (ImageView) view.findViewById(R.id.headshot_mark);
		headshot = (ImageView) view.findViewById(R.id.headshot);
		nameView = (TextView) view.findViewById(R.id.name);
		scoreView = (TextView) view.findViewById(R.id.score);
		inviteButton = (Button) view.findViewById(R.id.button);
		// Must come after the adapter's listener is set; a later setClickListener does not reach
		// this button.
		inviteButton.setOnClickListener(adapter.clickListener);
	}

	public void bind(Friend friend, Bitmap headshot) {
		nameView.setText(friend.nickname);
		// The score string resource goes through Html.fromHtml, so markup in it is rendered.
		scoreView.setText(Html.fromHtml(adapter.activity.getString(
				R.string.game_friend_score, friend.score)));
		this.headshot.setImageBitmap(headshot);
		this.headshot.setTag(friend.userId);

		inviteButton.setTag(friend);
		if (!friend.isInBlockList(this.adapter.inviteModel,
				this.adapter.packageName)) {
			inviteButton
					.setEnabled(true);
			inviteButton
					.setText(R.string.invite_otherfriend_invite);
			inviteButton.setTextColor(adapter.activity.getResources().getColor(
					R.color.invite_friend_enable));
		} else {
			inviteButton
					.setEnabled(false);
			inviteButton
					.setText(R.string.invite_otherfriend_invited);
			inviteButton.setTextColor(adapter.activity.getResources().getColor(
					R.color.invite_friend_disable));
		}

	}

}
