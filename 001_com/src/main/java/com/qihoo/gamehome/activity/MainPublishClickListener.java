/*
 * Opens the topic publishing screen from the main screen on click with no result expected back,
 * unlike the personal topics screen, which asks for one.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.publishtopic.PublishTopicActivity;

class MainPublishClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainPublishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublishTopicActivity.class);
        activity.startActivity(intent);
    }
}
