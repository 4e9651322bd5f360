/*
 * Main-looper handler that, for message 1, writes the current item's duration and elapsedSeconds
 * into the view's time label and then sends message 1 again one second later on
 * playerCallbackHelper.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.gamecenter.R;

class TimeHandler extends Handler {
    final ContinousPlayView view;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Update the time label every second while message 1 keeps being rescheduled.
        if(1 == message.what && this.view.playList.size() > this.view.currentIndex) {
            String timeText = String.format(this.view.getContext().getString(R.string.continus_play_time), new Object[]{Integer.valueOf(((PlayItem)this.view.playList.get(this.view.currentIndex)).duration / 1000), Integer.valueOf(this.view.elapsedSeconds)});
            this.view.timeTv.setText(timeText);
            this.view.playerCallbackHelper.sendEmptyMessageDelayed(1, 1000L);
        }

    }

    public TimeHandler(ContinousPlayView view) {
        // Bound to the main looper, so label updates run on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.view = view;
    }
}
