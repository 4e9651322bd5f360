/*
 * Click listener that calls reset on the ContinousPlayActivity's playView and changes no other
 * state.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final ContinousPlayActivity activity;

    NextClickListener(ContinousPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playView.reset();
    }
}
