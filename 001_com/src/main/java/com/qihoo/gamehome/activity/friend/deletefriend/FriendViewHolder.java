/*
 * Binds one Notice to the row views of a friend list item and keeps it as friend, which the row's
 * click handlers read. bindData always sets the avatar, falling back to a gray placeholder when no
 * bitmap is given. Text and the check icon are filled only for Notice data.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.Notice;

public class FriendViewHolder{
	final FriendListAdapter adapter;
	public FriendItemViews views;
	public Notice friend;
	
	public FriendViewHolder(FriendListAdapter adapter, View root){
		this.adapter = adapter;
		views = new FriendItemViews(this, root);
	}
	
	private void showAvatar(int position, Bitmap bitmap){
		if (bitmap != null) views.avatar.setImageBitmap(bitmap);
		else views.avatar.setImageResource(R.drawable.avatar_fb_gray);
	}
	
    public void bindData(int position, Bitmap bitmap, Object obj) {
    	showAvatar(position, bitmap);
    	if(obj instanceof Notice){
    		friend = (Notice) obj;
    		bindFriend(position, friend);
    	}
	}

	private void bindFriend(int pos, Notice friend) {
		views.nameView.setTextOptimized(friend.title);
        // The score text is built from the Notice content through a string resource and rendered
        // as HTML.
        views.scoreView.setTextOptimized(Html.fromHtml(adapter.activity.getString(R.string.game_friend_score, friend.content)));
        if(friend != null && views != null && views.checkImage != null){
        	views.checkImage.setBackgroundResource(friend.unread ? R.drawable.check : R.drawable.uncheck);
        	// Checkboxes show only while the adapter is in selection mode; the icon reflects the
        	// unread flag, which serves as checked.
        	views.checkImage.setVisibility(adapter.managing ? View.VISIBLE : View.GONE);
        }
	}

}
