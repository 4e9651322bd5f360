/*
 * Posted 3000 ms after a tip first shows; it sends what 2 so InviteHandler hides the tip and
 * allows the next delay to be queued.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

/**
 * 该类实现Runnable借口
 * 
 */

class TipHideRunnable implements Runnable {

    final InviteFriendsActivity activity;

    TipHideRunnable(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(2);
    }
}
