/*
 * Click listener that forwards every click to the view's playPrevious method, whichever view was
 * clicked.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final ContinousPlayView view;

    PauseClickListener(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        this.view.playPrevious();
    }
}
