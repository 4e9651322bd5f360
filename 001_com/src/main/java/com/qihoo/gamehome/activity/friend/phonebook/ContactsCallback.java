/*
 * Receives parsed contacts as a map from group label to that group's friends.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import com.qihoo.gamehome.model.Friend;

import java.util.List;
import java.util.TreeMap;

/**
 * 通讯录加载结果回调
 * 
 */
public interface ContactsCallback {

    void onContactsLoaded(TreeMap<String, List<Friend>> contacts);
}
