/*
 * Posted to the main thread when the request returns nothing; reports a TaskSlot with code -10
 * together with the task's current hasMore flag.
 */
package com.qihoo.gamehome.activity.lookmessage;

import com.qihoo.gamehome.model.TaskSlot;

class NotifyErrorRunnable implements Runnable {
    
    final TopicMessageTask owner;
    NotifyErrorRunnable(TopicMessageTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        TaskSlot result = new TaskSlot();
        result.code = -10;
        owner.callback.onResult(result, owner.hasMore);
    }
}
