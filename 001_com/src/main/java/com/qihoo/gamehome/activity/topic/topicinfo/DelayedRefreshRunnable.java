/*
 * Runnable that calls loadMore on the activity held by its DelayedClickListener once the posted
 * delay expires.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

class DelayedRefreshRunnable implements Runnable {
    final DelayedClickListener owner;

    DelayedRefreshRunnable(DelayedClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.loadMore();
    }
}
