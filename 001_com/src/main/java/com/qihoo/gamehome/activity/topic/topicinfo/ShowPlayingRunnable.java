package com.qihoo.gamehome.activity.topic.topicinfo;

class ShowPlayingRunnable implements Runnable {
    final PlayerCallback owner;

    ShowPlayingRunnable(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.loadingLayout.setVisibility(8);
        this.owner.view.timeTv.setVisibility(0);
        this.owner.view.playBtn.setVisibility(8);
        this.owner.view.pauseBtn.setVisibility(0);
        // Starts the time label updates; the handler keeps rescheduling message 1.
        this.owner.view.playerCallbackHelper.sendEmptyMessage(1);
    }
}
