/*
 * Click listener that forwards every click to the view's togglePlayback, whichever view was
 * clicked.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ContinousPlayView view;

    ToggleClickListener(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        this.view.togglePlayback();
    }
}
