/*
 * Background task that fetches the recommended-friend list over HTTP and stores the resulting list
 * in the owning fragment's cachedItems when it finishes.
 */
package com.qihoo.gamehome.activity.friend;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;

import java.util.List;
import java.util.Map;

class FriendListLoader extends BackgroundTask<Void, Void, List> {
    final FriendFragment owner;

    FriendListLoader(FriendFragment friendFragment) {
        owner = friendFragment;
    }

    @Override
    protected List doInBackground(Void... arrVoid) {
        List list = null;
        String recommendUrl = AppConfig.getRecommendUrl(2);
        Map hashMap = HttpServerAgentImpl.getInstance().getMap(owner.getActivity(), recommendUrl, 22);
        // The cast and unboxing throw if the map has no errorCodeKey entry. Codes 0 and 2 take the
        // fetched list, and any code outside the handled groups leaves list null.
        int intValue = ((Integer) hashMap.get("errorCodeKey")).intValue();
        if (intValue == 2 || intValue == 0) {
            list = (List) hashMap.get("appListKey");
        } else if (intValue == -1 || intValue == 1 || intValue == 1002) {
            // fall back to the locally cached list on these error codes
            list = FriendFragment.readCachedFriends((Context) owner.getActivity());
        }
        return list;
    }

    @Override
    protected void onPostExecute(List list) {
        // A null result still replaces whatever cachedItems held before.
        owner.cachedItems = list;
    }
}
