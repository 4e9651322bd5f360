/*
 * Parses the reply to an invite request and updates the screen. Status 0 or 1 counts as sent: the
 * invite is added to the shared inviteRecord under the game package, the list is refreshed so that
 * row shows as invited, and a friend broadcast goes out. Status 2 shows the
 * invite_friend_message_number_top toast, and any other reply shows the generic error toast.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamehome.service.MessagePoller;
import com.qihoo.gamehome.utils.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加好友的接口数据回调
 * 
 */
class InviteResultCallback implements IDispatcherCallback {

    final InviteFriendsActivity activity;
    /**
     * Holds the user id the activity passes in.
     */
    final String phone;
    final String nickName;

    InviteResultCallback(InviteFriendsActivity activity, String phone, String nickName) {
        this.activity = activity;
        this.phone = phone;
        this.nickName = nickName;
    }

    @Override
    public void onFinished(String receiver) {
        try {
            JSONObject jo = new JSONObject(receiver);
            if (jo.optInt("errno") == 0) {
                jo = jo.optJSONObject("data");
                if (jo != null) {
                    // A missing status becomes -1 and falls through to the error toast.
                    int status = jo.optInt("status", -1);
                    if (status == 1 || status == 0) {
                        this.activity.inviteRecord.addToSet(this.activity.gamePackageName, this.phone, this.nickName);
                        this.activity.adapter.notifyDataSetChanged();
                        // 发送好友请求成功广播
                        MessagePoller.sendFriendBroadcast(this.activity);
                        return;
                    }

                    if (status == 2) {
                        CustomToast.show(this.activity, R.string.invite_friend_message_number_top);
                        this.activity.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } catch (JSONException e) {
        }
        // Reached on a nonzero errno, missing data, an unknown status or malformed JSON.
        CustomToast.show(this.activity, R.string.error_tips);
    }
}
