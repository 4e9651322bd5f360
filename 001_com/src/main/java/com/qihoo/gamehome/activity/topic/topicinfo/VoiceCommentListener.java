/*
 * Image-pick callback that turns a chosen image path into a pending type-3 reply and starts an
 * upload for it. Picks are refused while the activity is deleting or already replying, and a toast
 * is shown when there is no network. Otherwise it sets replying, shows the loading bar, builds
 * pendingReply, fills in time and reply info, and runs a PictureUploadTask with the activity's
 * resultListener.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.text.TextUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.publishtopic.PictureUploadTask;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyItem;
import com.qihoo.gamehome.ui.recorder.ImagePickCallback;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class VoiceCommentListener implements ImagePickCallback {
    final OneTopicInfomationActivity activity;

    VoiceCommentListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(String path) {
        if(!this.activity.deleting && !this.activity.replying) {
            if(!AppUtils.isNetworkAvailable(this.activity)) {
                CustomToast.show(this.activity, R.string.error_tips);
            } else if(this.activity.loadingBar != null && !TextUtils.isEmpty(path)) {
                // replying is set before the upload starts, so further picks and text sends are
                // refused while it stays set.
                this.activity.replying = true;
                this.activity.loadingBar.showLoading(null);
                this.activity.pendingReply = new ReplyItem();
                this.activity.pendingReply.content = path;
                // The local path goes into both content and thumbUrl of the new reply.
                this.activity.pendingReply.thumbUrl = path;
                this.activity.pendingReply.type = 3;
                this.activity.pendingReply.state = 1;
                // Floor and time start at 0; setReplyTime and fillReplyInfo run after the fields
                // are set.
                this.activity.pendingReply.floor = 0;
                this.activity.pendingReply.time = 0L;
                this.activity.pendingReply.tid = this.activity.topicId;
                this.activity.setReplyTime();
                this.activity.fillReplyInfo();
                (new PictureUploadTask(this.activity.resultListener, "comment")).execute(new String[]{path});
            }
        }

    }
}
