/*
 * Handles the JSON result of the phone-bind invite flow for one friend. Success means errno 0 with
 * data.status 0 or 1. It records the qid and sourceId in inviteModel for the game, refreshes the
 * list and marks friendChanged. It also sends a friend broadcast and notifies each LoginManager
 * listener with a one-item qid list and code 2. Status 2 or 3 shows the server's msg, errno 4001
 * shows an authentication error, and everything else, including unparseable data, ends in the
 * generic error toast.
 */
package com.qihoo.gamehome.activity.friend.rand;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.accountcenter.login.ResultListener;
import com.qihoo.gamehome.service.MessagePoller;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class InviteResultCallback implements IDispatcherCallback {

	final InviteFriendsRandActivity activity;
	final String qid;
	final String sourceId;

	InviteResultCallback(InviteFriendsRandActivity activity, String qid,
			String sourceId) {
		this.activity = activity;
		this.qid = qid;
		this.sourceId = sourceId;
	}

	@Override
	public void onFinished(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// A missing errno reads as 0 and is handled as success.
			int errno = jsonObject.optInt("errno");
			if (errno == 0) {
				JSONObject dataObject = jsonObject.optJSONObject("data");
				if (dataObject != null) {
					int subStatus = dataObject.optInt("status", -1);
					if (subStatus == 1
							|| subStatus == 0) {
						activity.inviteModel.addToSet(activity.gamePackageName,
								qid, sourceId);
						activity.adapter.notifyDataSetChanged();
						activity.friendChanged = true;
						MessagePoller.sendFriendBroadcast(activity);
						if (LoginManager.listeners != null
								&& LoginManager.listeners.size() > 0) {
							ArrayList<String> friendsArrayList = new ArrayList<String>();
							friendsArrayList.add(qid);
							for (ResultListener listener : (List<ResultListener>) LoginManager.listeners) {
								listener.onResult(friendsArrayList, 2);
							}
						}
						// Each handled case returns here, so only unmatched results reach the
						// generic error toast below.
						return;
					} else if (subStatus == 2
							|| subStatus == 3) {
						String alertMsg = dataObject.optString("msg");
						CustomToast.show(activity, alertMsg);
						activity.adapter.notifyDataSetChanged();
						return;
					}
				}
			} else if (4001 == errno) {
				CustomToast.show(activity,
						R.string.account_upload_avatar_errtip_authentication_fail);
				return;
			}
		} catch (JSONException e) {
		}

		CustomToast.show(activity, R.string.error_tips);
	}
}
