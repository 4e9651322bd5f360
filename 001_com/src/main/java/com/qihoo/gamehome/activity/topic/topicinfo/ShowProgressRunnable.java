package com.qihoo.gamehome.activity.topic.topicinfo;

class ShowProgressRunnable implements Runnable {
    final PlayerCallback owner;

    ShowProgressRunnable(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Paused state: play button shown, pause button hidden.
        this.owner.view.playBtn.setVisibility(0);
        this.owner.view.pauseBtn.setVisibility(8);
    }
}
