/*
 * Turns a JSON reply string into contact sections: doInBackground parses it and onPostExecute
 * hands the map to the owning PhonebookLoader, which forwards it to the callback. Only entries
 * whose groupType is "contacts" are kept. They are grouped by groupLabel in a TreeMap, so keys
 * come out in sorted order.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.model.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载本地通讯录的Task
 * 
 */

class ContactsLoadTask extends BackgroundTask {

    /**
     * Supplies the Context for reading preferences and building friends, and routes the result
     * back through notifyCallback.
     */
    final PhonebookLoader outer;

    final ContactsCallback callback;
    final String query;

    ContactsLoadTask(PhonebookLoader outer, String query, ContactsCallback callback) {
        this.outer = outer;
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseContacts((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliver((TreeMap<String, List<Friend>>) result);
    }

    protected TreeMap<String, List<Friend>> parseContacts(Void... args) {
        // The stored "qid" is compared with each friend's userId, and the matching entry is left
        // out of the list.
        String qid = AccountPrefs.getString2(outer.context, "qid");
        TreeMap<String, List<Friend>> sections = new TreeMap<String, List<Friend>>();
        try {
            JSONObject json = new JSONObject(this.query);
            // A missing errno counts as 0; any other errno yields an empty map.
            if (json.optInt("errno", 0) == 0) {
                JSONArray data = json.optJSONArray("data");
                if (data != null) {
                    JSONObject obj;
                    for (int i = 0; i < data.length(); i++) {
                        obj = data.getJSONObject(i);
                        if (obj != null) {
                            Friend friend = Friend.fromJson(obj, outer.context);
                            // Skips entries that could not be built, have no groupType, or match
                            // the stored qid.
                            if (friend == null || TextUtils.isEmpty(friend.groupType)
                                    || (!TextUtils.isEmpty(qid) && qid.equals(friend.userId))) {
                                continue;
                            }
                            // Entries of other group types are dropped; e.g. two contacts labelled
                            // "A" and one labelled "B" give {"A": [two friends], "B": [one
                            // friend]}.
                            if (friend.groupType.equals("contacts")) {
                                List<Friend> items = sections.get(friend.groupLabel);
                                if (items == null) {
                                    items = new ArrayList<Friend>();
                                    sections.put(friend.groupLabel, items);
                                }
                                items.add(friend);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        // On malformed JSON the exception is swallowed and whatever was grouped before it is
        // returned, possibly an empty map, never null.
        return sections;
    }

    protected void deliver(TreeMap<String, List<Friend>> sections) {
        outer.notifyCallback(callback, sections);
    }
}
