/*
 * Holds one row of the friend manager list and the Friend that row currently shows. The
 * constructor looks up the row's views and attaches an ItemClickListener to the row and a
 * HeadshotClickListener to the mark image. bind then reuses the same holder each time the adapter
 * recycles the row. A Friend with selected set is drawn as a group header showing its index
 * letter; any other Friend is drawn as a friend row with avatar and nickname. The hidden flag is
 * the mark that toggleSelected flips and the adapter's removal uses.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.model.Friend;

public class FriendItemHolder {
	final FriendManagerAdapter adapter;
	public Friend friend;
	public View friendInfoLayout;
	public View groupLayout;
	public TextView groupNameView;
	public ImageView headshotView;
	public ImageView markView;
	public TextView nameView;
	public ImageView selectView;
	public View itemView;

	public FriendItemHolder(FriendManagerAdapter adapter,
			View view) {
		this.adapter = adapter;
		this.itemView = view;
		headshotView = (ImageView) view.findViewById(R.id.headshot);
		markView = (ImageView) view.findViewById(R.id.headshot_mark);
		selectView = (ImageView) view.findViewById(R.id.selectstateimage);
		nameView = (TextView) view.findViewById(R.id.friend_name);
		groupNameView = (TextView) view.findViewById(R.id.group_name);
		friendInfoLayout = view.findViewById(R.id.friend_info_layout);
		groupLayout = view.findViewById(R.id.friend_group_layout);
		view.setOnClickListener(new ItemClickListener(this, adapter));
		markView.setOnClickListener(new HeadshotClickListener(this, adapter));
	}

	public void toggleSelected() {
		// Toggling is refused for an unbound row, while the adapter is locked, and for group
		// headers. The limit check runs last, so its toast appears only for an eligible friend
		// row, whether marking or unmarking.
		if (friend != null && !adapter.locked && !friend.selected
				&& !adapter.warnIfMarkLimitReached()) {
			friend.hidden = !friend.hidden;
			adapter.notifyDataSetChanged();
			if (adapter.handler3 != null) {
				// The message is sent after every flip, in both directions, and only when the
				// adapter was given a handler.
				adapter.handler3.sendEmptyMessage(3);
			}
		}
	}

	final void openProfile(String id) {
		if (!TextUtils.isEmpty(id)) {
			Intent intent = new Intent(adapter.activity,
					UserProfileActivity.class);
			intent.putExtra("user_qid", id);
			// Request code 1 lets the activity identify this result in onActivityResult. An empty
			// or null id opens nothing.
			adapter.activity.startActivityForResult(intent, 1);
		}
	}
		
	private void setHeadshot(int position, Bitmap coverBitmap) {
		if (headshotView != null) {
			if(coverBitmap != null) {
				headshotView.setImageBitmap(coverBitmap); 
			} else {
				headshotView.setImageResource(R.drawable.avatar_fb_gray);  
			}
		}
	}

	public void bind(int column, Bitmap coverBitmap, Object item) {
		int groupVisibility = View.GONE;
		// If the item is not a Friend or any looked-up view is missing, the row keeps its old
		// content and friend still points to the previous item.
		if (item instanceof Friend && friendInfoLayout != null && groupLayout != null && groupNameView != null && selectView != null) {
			friend = (Friend) item;
			ImageView imageView = selectView;
			int visibility = adapter.editMode ? View.VISIBLE : View.GONE;
			imageView.setVisibility(visibility);
			if (friend.hidden) {
				selectView.setImageResource(R.drawable.selected);
			} else {
				selectView.setImageResource(R.drawable.not_selected);
			}
			View view = friendInfoLayout;
			visibility = !friend.selected ? View.VISIBLE : View.GONE;
			view.setVisibility(visibility);
			view = groupLayout;
			if (friend.selected) {
				groupVisibility = View.VISIBLE;
			}
			view.setVisibility(groupVisibility);
			if (friend.selected) {
				groupNameView.setText(friend.indexLetter);
			} else {
				// A null bitmap shows the gray avatar instead.
				setHeadshot(column, coverBitmap);
				nameView.setText(friend.nickname);
			}
		}
	}
}
