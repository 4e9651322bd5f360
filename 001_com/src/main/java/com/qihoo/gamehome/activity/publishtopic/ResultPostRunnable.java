/*
 * Delivers the submit step's TaskSlot to the publish task's result listener on the main thread,
 * whether it was parsed from the reply or is the code -10 placeholder.
 */
package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.model.TaskSlot;

class ResultPostRunnable implements Runnable {
    final PublishTopicTask task;
    final TaskSlot result;

    ResultPostRunnable(PublishTopicTask task, TaskSlot result) {

        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.resultCallback.onResult(result, true);
    }
}
