/*
 * Feeds a single-column friend list to BaseImageListAdapter, which hands each row's item and
 * head-shot bitmap to bindItemView. Each row gets a FriendViewHolder, and a tap on the row opens
 * that friend's profile. The invite button goes to the listener set from outside. The block list
 * and package name are kept so holders can mark friends already invited for this game.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.BlockList;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.utils.CachePaths;

public class FriendListAdapter extends BaseImageListAdapter {
	final BlockList inviteModel;
	View.OnClickListener clickListener;

	// 根据不同的游戏有不同的显示
	final String packageName;

	/**
	 * Holders read this in their constructor, so it must be set before rows are bound; rows built
	 * earlier keep the old listener.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public FriendListAdapter(Activity activity, ListView listView,
			int cacheCapacity, String packageName, BlockList inviteModel) {
		super(activity, listView, cacheCapacity);
		this.packageName = packageName;
		this.inviteModel = inviteModel;
	}

	@Override
	public String getCacheDirName() {
		return CachePaths.coverPath;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.invite_friend_rand_list_item;
	}

	@Override
	public void bindItemView(int position, View view, int columnIndex,
			Bitmap headshot, Object item) {
		// A recycled view keeps its holder, so the holder's friend and qid fields stay from the
		// first bind; bind refreshes only the widgets.
		FriendViewHolder holder = (FriendViewHolder) view.getTag();
		if (holder == null) {
			holder = new FriendViewHolder(this, view, (Friend) item);
			view.setTag(holder);
		}
		holder.bind((Friend) item, headshot);
		String valueQid = new String(((Friend)item).userId);
		// A fresh listener on every bind, so a recycled row opens the profile of the friend it now
		// shows.
		view.setOnClickListener(new FriendClickListener(this, valueQid));
	}

	@Override
	public void bindPlaceholder(int position, View view, int columnIndex) {

	}

	/**
	 * An empty or null qid is ignored and no screen opens.
	 */
	void openProfile(String qid) {
		if (!TextUtils.isEmpty(qid)) {
			Intent intent = new Intent(activity, UserProfileActivity.class);
			intent.putExtra("user_qid", qid);
			activity.startActivity(intent);
		}
	}
}
