/*
 * Ignores the app-info reply and always starts the empty-keyword search that loads the full
 * contact list.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 重新加载本地通讯录Task
 * 
 */
class ReloadCallback implements IDispatcherCallback {

    final InviteFriendsActivity activity;

    ReloadCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(String receiver) {
        activity.loadSearchResults("");
    }
}
