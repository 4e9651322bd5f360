/*
 * Opens the topic publishing screen from the personal topics screen and asks for a result with
 * request code 257, which the personal topics activity receives in its result callback.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.publishtopic.PublishTopicActivity;

class PersonalTopicsPublishListener implements View.OnClickListener {

    final PersonalTopicsActivity activity;

    PersonalTopicsPublishListener(PersonalTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublishTopicActivity.class);
        activity.startActivityForResult(intent, 257);
    }

}
