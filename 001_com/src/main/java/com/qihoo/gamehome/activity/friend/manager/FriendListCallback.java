/*
 * Parses the friend-list reply that loadFriends requested through Matrix and fills the manager
 * screen. A non-zero errno, a missing data array or malformed JSON all go to onLoadError.
 * Otherwise each entry becomes a Friend built with the stored qid, the old rows are cleared, and
 * the new ones are grouped by sortAndGroup before reaching the adapter. updateEmptyState finishes
 * the pass, so an empty reply such as {"errno":0,"data":[]} clears the list and shows the no-data
 * view.
 */
package com.qihoo.gamehome.activity.friend.manager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.model.Friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback implements IDispatcherCallback {

	final FriendManagerActivity activity;

	FriendListCallback(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(String data) {
		// The reply is dropped entirely if the adapter or list view was never set up.
		if (activity.adapter != null && activity.listView != null) {
			List<Friend> friends = null;
			try {
				JSONObject jobj = new JSONObject(data);
				// A reply with no errno field counts as success.
				final int errno = jobj.optInt("errno", 0);
				if (errno != 0) {
					activity.onLoadError();
					return;
				} else {
					final JSONArray list = jobj.optJSONArray("data");
					if (list == null) {
						activity.onLoadError();
						return;
					} else {
						final String qid = AccountPrefs.getString2(activity.activity, "qid");
						for (int i = 0; i < list.length(); i++) {
							final JSONObject json = (JSONObject) list.get(i);
							if (json != null) {
								// Entries that fromSelfJson turns into null are skipped, and
								// friends stays null if none survive, which leaves the list empty
								// below.
								final Friend friend = Friend.fromSelfJson(activity.activity, json, qid);
								if (friend != null) {
									if (friends == null) {
										friends = new ArrayList<>();
									}
									friends.add(friend);
								}
							}
						}
					}

				}

			} catch (JSONException e) {
				activity.onLoadError();
				return;
			}

			// 先移除原始数据
			activity.clearList();

			// 再重新填充数据
			if (friends != null && friends.size() > 0) {
				// The loading view is hidden here only when friends arrived. For an empty result,
				// updateEmptyState hides it instead.
				activity.friends = FriendManagerActivity.sortAndGroup(friends);
				activity.adapter.setItems(activity.friends);
				activity.listView.setAdapter(activity.adapter);
				activity.hideLoading();
			}

			// This runs in both cases, so an emptied list is redrawn and the no-data view and
			// manager button are updated.
			activity.adapter.notifyDataSetChanged();
			activity.updateEmptyState();
		}
	}

}
