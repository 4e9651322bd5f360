/*
 * Caches a list row's views and fills them from an AppInfo whose fields are reused for other
 * meanings. screenshot is the sender name, price the time, rating the source, description a
 * package name and category the sender's qid. A groupPosition of 0 fills the texts, the game-name
 * toggle and the avatar; any other position only sets the game image. An avatar tap opens the
 * sender's profile, and a game image tap posts the message to the adapter's handler.
 */
package com.qihoo.gamehome.message.newinvite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.model.AppInfo;
import com.qihoo.gamehome.utils.AppUtils;

public class InviteViewHolder {
	final InviteAdapter adapter;

	public AppInfo message;
	public ImageView avatarView;
	public TextView nameText;
	public TextView contentText;
	public TextView timeText;
	public TextView fromText;
	public ImageView gameImageView;
	public View gameImageLayout;
	public TextView gameNameText;

	public InviteViewHolder(InviteAdapter adapter, View container, AppInfo message) {
		this.adapter = adapter;

		// All views start null and stay null when the container or message is null. bind checks
		// the text and image views before use.
		this.message = null;
		avatarView = null;
		nameText = null;
		contentText = null;
		timeText = null;
		fromText = null;
		gameImageView = null;
		this.gameImageLayout = null;
		gameNameText = null;

		if (container != null && message != null) {
			this.message = message;
			avatarView = (ImageView)container.findViewById(R.id.UM_UserImage);
			nameText = (TextView)container.findViewById(R.id.UM_UserName);
			contentText = (TextView)container.findViewById(R.id.UM_Message);
			timeText = (TextView)container.findViewById(R.id.UM_GameTime);
			fromText = (TextView)container.findViewById(R.id.UM_MessageFrom);
			gameImageView = (ImageView)container.findViewById(R.id.UM_GameImage);
			this.gameImageLayout = container.findViewById(R.id.UM_GameImgLayout);
			gameNameText = (TextView)container.findViewById(R.id.from_game_name_tv);
			this.gameImageLayout.setOnClickListener(new ItemClickListener(this, adapter));

			avatarView.setOnClickListener(new AvatarClickListener(this, adapter));
		}
	}

	/**
	 * An empty qid does nothing; the adapter's activity starts the profile screen.
	 */
	void openProfile(String qid) {
		if (!TextUtils.isEmpty(qid)) {
			Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
			intent.putExtra("user_qid", qid);
			adapter.activity.startActivity(intent);
		}
	}

	/**
	 * title selects the text. appinvite shows an HTML string resource, and gift and invite show
	 * fixed Chinese phrases. Anything else, including an empty title or chat, shows the version
	 * field.
	 */
	private CharSequence buildContent(AppInfo message) {
		CharSequence content = TextUtils.isEmpty(message.title) ? message.version : "appinvite".equals(message.title) ?
				Html.fromHtml(adapter.activity.getString(R.string.msg_appinvite)) : "gift".equals(message.title) ?
				"送给你一个礼物" : "invite".equals(message.title) ? "加你为好友" : "chat".equals(message.title) ?
				message.version : message.version;
		return content;
	}

	/**
	 * message is replaced on each bind, so the listeners made in the constructor send the row's
	 * current message, not the first one bound.
	 */
	public void bind(int column, int groupPosition, Bitmap bitmap, Object itemData) {
		if (itemData instanceof AppInfo) {
			message = (AppInfo)itemData;

			if (message != null) {
				if (groupPosition == 0) {
					if (nameText != null) {
						nameText.setText(message.screenshot);
					}

					if (contentText != null) {
						CharSequence content = buildContent(message);
						if (TextUtils.isEmpty(content)) {
							// Empty content is replaced with a fixed marker string rather than
							// left blank.
							content = "-@&@-";
						}

						contentText.setText(content);
					}

					if (timeText != null) {
						timeText.setText(message.price);
					}

					if (fromText != null) {
						fromText.setText(message.rating);
					}

					// When description equals AppUtils.gameCenterPackage, the image block is
					// hidden and the game-name text is shown. Any other package reverses this.
					if (AppUtils.gameCenterPackage.equals(message.description)) {
						this.gameImageLayout.setVisibility(View.GONE);
						gameNameText.setVisibility(View.VISIBLE);
					} else {
						this.gameImageLayout.setVisibility(View.VISIBLE);
						gameNameText.setVisibility(View.GONE);
					}

					if (avatarView != null) {
						// A null bitmap falls back to the default avatar, so a reused row does not
						// keep the previous sender's image.
						if (bitmap != null) {
							avatarView.setImageBitmap(bitmap);
						} else {
							avatarView.setImageResource(R.drawable.avatar_default);
						}
					}
				} else if (gameImageView != null) {
					// The same fallback applies to the game icon, for the same reason.
					if (bitmap != null) {
						gameImageView.setImageBitmap(bitmap);
					} else {
						gameImageView.setImageResource(R.drawable.msg_game_icon);
					}
				}
			}
		}
	}
}
