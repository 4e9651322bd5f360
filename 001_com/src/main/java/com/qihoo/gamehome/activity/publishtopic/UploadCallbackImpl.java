/*
 * Applies the picture upload's TaskSlot to the publish task. Code 0 stores the uploaded Item's url
 * as picUrl; any other code marks the task failed and posts ErrorResultRunnable.
 */
package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.model.Item;
import com.qihoo.gamehome.model.TaskSlot;

class UploadCallbackImpl implements ResultListener {

    final PublishTopicTask task;

    UploadCallbackImpl(PublishTopicTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Object object, boolean success) {
        TaskSlot result = (TaskSlot) object;
        task.uploading = false;
        if (result.code != 0) {
            task.failed = true;
            task.handler.post(new ErrorResultRunnable(this));
        } else {
            task.topicData.picUrl = ((Item) result.data).url;
        }
        // The flags are updated before notifyAll, so the woken submitTopic loop sees uploading
        // cleared.
        synchronized (task) {
            task.notifyAll();
        }
    }

}
