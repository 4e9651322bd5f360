/*
 * Hands a search reply to PhonebookLoader with the activity as callback, unless the activity was
 * already destroyed; in that case no parsing or list update happens.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 读取本地通讯录的Task
 * 
 */
class SearchCallback implements IDispatcherCallback {

    final InviteFriendsActivity activity;

    SearchCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(String receiver) {
        if (!activity.destroyed) {
            PhonebookLoader loader = new PhonebookLoader(activity);
            loader.load(receiver, activity);
        }
    }
}
