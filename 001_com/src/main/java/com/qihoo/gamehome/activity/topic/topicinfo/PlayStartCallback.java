/*
 * When playback starts, fetches the next play-list page for the activity's topic, passing the
 * activity's loadCallback as listener and pageIndex as the start offset.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamehome.async.Status;

class PlayStartCallback implements PlayStartListener {
    final ContinousPlayActivity activity;

    PlayStartCallback(ContinousPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStart() {
        // Start a new request only when none is pending.
        if(!this.activity.loading && (this.activity.loadTask == null || this.activity.loadTask.getStatus() == Status.FINISHED)) {
            // Only the very first task gets silent = false and sends device parameters; every
            // later task is built while loadTask is non-null, so it passes true.
            this.activity.loadTask = new FetchPlaylistTask(this.activity.topicTid, this.activity.loadCallback, this.activity.loadTask != null);
            this.activity.loadTask.execute(new String[]{this.activity.pageIndex + ""});
        }

    }
}
