/*
 * Adapts game-list events to FriendFragment. A first load goes through showCachedFriends, which
 * clears fromLocal; a later update goes through refreshFriends, which reloads with refresh set.
 */
package com.qihoo.gamehome.activity.friend;

import com.qihoo.gamehome.GamesListener;

import java.util.List;

class FriendItemsListener implements GamesListener {
    final FriendFragment fragment;

    FriendItemsListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGamesLoaded(List items) {
        this.fragment.showCachedFriends(items);
    }

    @Override
    public void onGamesUpdated(List items) {
        this.fragment.refreshFriends(items);
    }
}
