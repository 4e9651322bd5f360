/*
 * Holds the views of one friend row and their click handling. A tap on the row toggles the
 * friend's checked state through toggleCheck, and a tap on the avatar mark opens that friend's
 * profile with the friend's url as the qid. Both read the current friend from the shared
 * FriendViewHolder, so they act on whatever was bound last.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.ui.TextView;

class FriendItemViews {
	final FriendViewHolder holder;
	
	public View itemView; // 最外层layout
	public ImageView avatar;  // 头像
	public ImageView markImage; // 头像标记，点击打开用户资料
	public TextView nameView; // 名字
	public TextView scoreView; // 分数
	public ImageView checkImage; // 选中状态图标

	public FriendItemViews(FriendViewHolder holder, View view){
		this.holder = holder;
		this.itemView = view;
		this.markImage = (ImageView) itemView.findViewById(R.id.headshot_mark);
		this.avatar = (ImageView) itemView.findViewById(R.id.headshot);
		this.nameView = (TextView) itemView.findViewById(R.id.friend_name);
		this.scoreView = (TextView) itemView.findViewById(R.id.friend_score);
		this.checkImage = (ImageView) itemView.findViewById(R.id.check_img);
		
		this.itemView.setOnClickListener(new ItemClickListener(this, holder));
		this.markImage.setOnClickListener(new HeadshotClickListener(this, holder));
	}
	
	final void openProfile(String qid){
		if(!TextUtils.isEmpty(qid)){
			Intent i = new Intent(holder.adapter.activity, UserProfileActivity.class);
			i.putExtra("user_qid", qid);
			holder.adapter.activity.startActivity(i);
		}
	}
	
	final void toggleCheck() {
		if (checkImage == null || holder.friend == null) return;
		// Checking only works while the adapter is in selection mode and not locked by a running
		// deletion.
		if (!holder.adapter.managing || holder.adapter.locked) return;
		
		// Only checking a new friend is capped; unchecking is always allowed. With 100 friends
		// already checked, tapping an unchecked one shows a warning and changes nothing.
		if(!holder.friend.unread && holder.adapter.warnIfMarkLimitReached()) return;
		
		holder.friend.unread = !holder.friend.unread;
		// The unread flag serves as the checked state, and the commit button is refreshed so it
		// enables once any friend is checked.
		checkImage.setBackgroundResource(holder.friend.unread ? R.drawable.check : R.drawable.uncheck);
		holder.adapter.updateCommitButton();
	}
}
