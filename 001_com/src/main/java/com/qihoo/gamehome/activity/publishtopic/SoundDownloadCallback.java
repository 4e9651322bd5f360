/*
 * Listener for the publish task's sound download. Both outcomes clear task.waiting. Success
 * records the sound URL and wakes submitTopic; failure hands off to DownloadFailedRunnable on the
 * main thread.
 */
package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamehome.supports.sound.DownloadListener;

class SoundDownloadCallback implements DownloadListener {

    final PublishTopicTask task;
    final String soundUrl;

    SoundDownloadCallback(PublishTopicTask task, String soundUrl) {
        this.task = task;
        this.soundUrl = soundUrl;
    }

    @Override
    public void onSuccess() {
        task.waiting = false;
        synchronized (task) {
            task.topicData.soundUrl = soundUrl;
            task.notifyAll();
        }
    }

    @Override
    public void onFailure() {
        task.waiting = false;
        task.handler.post(new DownloadFailedRunnable(this));
    }
}
