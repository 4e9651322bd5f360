/*
 * Loads a batch of friends for the game through RemoteListLoader and lays out the activity for the
 * result. A null item list counts as failure and only shows an error toast. An empty list hides
 * the list and change button and shows the blank tip. A non-empty list replaces the adapter's
 * items. In every case showContent replaces the loading view that loadFriends put up.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.async.ListResult;
import com.qihoo.gamehome.async.RemoteListLoader;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

class LoadFriendsTask extends RemoteListLoader {
	final InviteFriendsRandActivity activity;

	LoadFriendsTask(InviteFriendsRandActivity activity, Context context,
			String gameId) {
		super(context, gameId);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		ListResult listResult = (ListResult) result;
		handleFriends(listResult);
	}

	@SuppressWarnings("unchecked")
	protected void handleFriends(ListResult result) {

		List<Friend> list = result.items;
		// On failure the list area stays hidden from loadFriends, so the screen shows no list
		// after the toast.
		if (list == null) {
			CustomToast.show(activity, R.string.error_tips);
		} else if (list.isEmpty()) {
			activity.changeButtonArea.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			activity.blankTip.setVisibility(View.VISIBLE);
		} else {
			// The change button needs at least 5 friends and hasMore true. Otherwise noMore is
			// set and change taps only toast.
			if ((list.size() >= 5 && result.hasMore)) {
				activity.changeButton.setVisibility(View.VISIBLE);
				activity.changeButtonArea.setVisibility(View.VISIBLE);
			} else {
				activity.noMore = true;
				activity.changeButton.setVisibility(View.GONE);
				activity.changeButtonArea.setVisibility(View.GONE);
			}
			activity.listArea.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.VISIBLE);
			// The adapter is reset and reattached before the new batch is set and announced.
			activity.adapter.reset(true);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.setItems(list);
			activity.adapter.notifyDataSetChanged();
		}
		activity.showContent();
	}
}
