/*
 * Player listener that keeps the ContinousPlayView's elapsedSeconds in step with the player and
 * posts UI runnables for each event. Progress, start and stop events are ignored unless their
 * index equals currentIndex, so callbacks for another item do not change the screen; pause and
 * resume apply whatever the index. Message 1 on playerCallbackHelper drives the per-second time
 * label: start and resume send it, and pause removes it.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamehome.activity.topic.topicinfo.load2.TopicInfoLoader;
import com.qihoo.gamehome.player.PlayListener;

class PlayerCallback implements PlayListener {
    final ContinousPlayView view;

    PlayerCallback(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int index, String url, float seconds) {
        if(index == this.view.currentIndex) {
            // Adds one second and truncates, then caps the count at the item's whole-second
            // duration; 9.4 s becomes 10, and 10.2 s on a 10000 ms item is capped at 10.
            this.view.elapsedSeconds = (int)(seconds + 1.0F);
            if(this.view.elapsedSeconds > ((PlayItem)this.view.playList.get(index)).duration / 1000) {
                this.view.elapsedSeconds = ((PlayItem)this.view.playList.get(index)).duration / 1000;
            }
        }

    }

    @Override
    public void onError(int index, String url, Exception error) {
        // An error resets the controls through ShowPlayTimeRunnable on the UI thread, whatever the
        // index.
        this.view.nextBtn.post(new ShowPlayTimeRunnable(this));
    }

    @Override
    public void onStart(int index, String url) {
        if(this.view.currentIndex == index) {
            this.view.elapsedSeconds = 1;
            // Only a start on the first item fetches the topic, and it passes no listener.
            if(index == 0) {
                (new TopicInfoLoader(this.view.getContext())).fetchTopic(this.view.topicTid, null);
            }

            this.view.nextBtn.post(new ShowPlayingRunnable(this));
        }

    }

    @Override
    public void onStop(int index, String url) {
        if(index == this.view.currentIndex) {
            this.view.nextBtn.post(new PlayCompleteRunnable(this));
        }

    }

    @Override
    public void onPause(int index, String url, float seconds) {
        // Pause and resume take the player's seconds as given, without the extra second or cap
        // applied in onProgress.
        this.view.elapsedSeconds = (int)seconds;
        this.view.playerCallbackHelper.post(new ShowProgressRunnable(this));
        this.view.playerCallbackHelper.removeMessages(1);
    }

    @Override
    public void onResume(int index, String url, float seconds) {
        this.view.elapsedSeconds = (int)seconds;
        this.view.playerCallbackHelper.post(new HideProgressRunnable(this));
        this.view.playerCallbackHelper.sendEmptyMessage(1);
    }
}
