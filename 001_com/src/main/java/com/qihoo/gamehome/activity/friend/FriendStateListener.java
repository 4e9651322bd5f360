/*
 * Applies a like-state change to the suggestions shown in FriendFragment. Every adapter item is
 * treated as a Comment. Items whose author is in likedFriendsList get liked set to true when
 * currentUserLikeStatus is 2 and false otherwise, and the list is then redrawn. Nothing happens
 * when the adapter has no items.
 */
package com.qihoo.gamehome.activity.friend;

import com.qihoo.gamehome.accountcenter.login.ResultListener;
import com.qihoo.gamehome.model.Comment;

import java.util.List;

class FriendStateListener implements ResultListener {
    final FriendFragment fragment;

    FriendStateListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List likedFriendsList, int currentUserLikeStatus) {
        if (this.fragment.adapter.getItems() != null && this.fragment.adapter.getItems().size() > 0) {
            for (Comment comment : (List<Comment>) this.fragment.adapter.getItems()) {
                if (likedFriendsList != null && likedFriendsList.contains(comment.author)) {
                    comment.liked = 2 == currentUserLikeStatus;
                }
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
