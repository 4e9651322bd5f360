/*
 * Reports code -6 to the publish task's result listener on the main thread after submitTopic ends
 * with failed set.
 */
package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.model.TaskSlot;

class SubmitFailedRunnable implements Runnable {
    final PublishTopicTask task;

    SubmitFailedRunnable(PublishTopicTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TaskSlot result = new TaskSlot();
        result.code = -6;
        task.resultCallback.onResult(result, true);
    }
}
