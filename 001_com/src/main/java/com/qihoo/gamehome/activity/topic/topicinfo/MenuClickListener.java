/*
 * Button callback that flags the activity as deleting, stops playback, and runs a TidActionHelper
 * on the current topic id with the activity as its listener.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

import com.qihoo.gamehome.activity.topic.topicinfo.action.TidActionHelper;
import com.qihoo.gamehome.ui.ButtonCallback;

class MenuClickListener implements ButtonCallback {
    final OneTopicInfomationActivity activity;

    MenuClickListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // deleting is set first so the image and text reply listeners refuse new replies while the
        // action runs.
        this.activity.deleting = true;
        this.activity.stopPlayer();
        (new TidActionHelper(this.activity)).runAction(this.activity.topicId, this.activity);
    }
}
