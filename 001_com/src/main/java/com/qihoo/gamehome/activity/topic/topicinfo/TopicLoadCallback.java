/*
 * Result listener that, for a usable TaskSlot, copies the returned url and thumbnail into the
 * activity's pendingReply and submits it; any other result calls the activity's onFailure.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.text.TextUtils;

import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.model.Item;
import com.qihoo.gamehome.model.TaskSlot;

class TopicLoadCallback implements ResultListener {
    final OneTopicInfomationActivity activity;

    TopicLoadCallback(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, boolean success) {
        this.handleData((TaskSlot)result, success);
    }

    public void handleData(TaskSlot result, boolean success) {
        // A usable result has non-null result and data, a non-empty url and a data status of 1;
        // the success flag is not checked.
        if(result != null && result.data != null && !TextUtils.isEmpty(((Item)result.data).url) && ((Item)result.data).status == 1) {
            // pendingReply must already exist, because it is filled in place here.
            this.activity.pendingReply.content = ((Item)result.data).url;
            this.activity.pendingReply.thumbUrl = ((Item)result.data).thumbUrl;
            if(TextUtils.isEmpty(this.activity.pendingReply.thumbUrl)) {
                // thumbHash is -1 when there is no thumbnail, otherwise the thumbnail url's String
                // hashCode.
                this.activity.pendingReply.thumbHash = -1;
            } else {
                this.activity.pendingReply.thumbHash = this.activity.pendingReply.thumbUrl.hashCode();
            }

            this.activity.submitReply();
        } else {
            this.activity.onFailure();
        }

    }
}
