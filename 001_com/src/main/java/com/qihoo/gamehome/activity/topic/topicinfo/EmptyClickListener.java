/*
 * Click listener whose onClick does nothing, so a view that uses it has clicks with no effect.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final OneTopicInfomationActivity activity;

    EmptyClickListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
