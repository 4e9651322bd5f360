/*
 * Delivers a parsed TaskSlot and the task's hasMore flag to the listener; TopicMessageTask posts
 * it on the main looper.
 */
package com.qihoo.gamehome.activity.lookmessage;

import com.qihoo.gamehome.model.TaskSlot;

class NotifyResultRunnable implements Runnable {
    
    final TopicMessageTask owner;
    final TaskSlot result;
    NotifyResultRunnable(TopicMessageTask owner, TaskSlot result) {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public void run() {
        owner.callback.onResult(result, owner.hasMore);
    }
}
