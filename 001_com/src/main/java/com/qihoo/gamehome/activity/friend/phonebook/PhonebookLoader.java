/*
 * Turns a contacts reply into sections: empty data reports null at once, and otherwise a
 * ContactsLoadTask parses it and calls back through notifyCallback.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.model.Friend;

import java.util.List;
import java.util.TreeMap;

/**
 * 读取通讯录list
 * 
 */
public class PhonebookLoader {

    /**
     * Used by ContactsLoadTask for preferences and for building friends.
     */
    public Context context = null;

    public PhonebookLoader(Context context) {
        this.context = context;
    }

    public void load(String data, ContactsCallback callback) {
        if (TextUtils.isEmpty(data)) {
            // An empty reply is reported as null synchronously, and no task is started.
            notifyCallback(callback, null);
            return;
        }
        new ContactsLoadTask(this, data, callback).execute(new Void[0]);
    }

    public void notifyCallback(ContactsCallback callback, TreeMap<String, List<Friend>> contacts) {
        // With a null callback the result is discarded.
        if (callback != null) {
            callback.onContactsLoaded(contacts);
        }
    }

}
