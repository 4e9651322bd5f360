/*
 * Text-send callback that turns entered text into a pending type-1 reply and submits it at once.
 * As with image picks, sends are refused while deleting or replying, a toast is shown when there
 * is no network, and empty text or a missing loading bar drops the send without any message.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.text.TextUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.topic.topicinfo.reply.ReplyItem;
import com.qihoo.gamehome.ui.recorder.TextInputCallback;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class VoiceRecordListener implements TextInputCallback {
    final OneTopicInfomationActivity activity;

    VoiceRecordListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSent(String content) {
        if(!this.activity.deleting && !this.activity.replying) {
            if(!AppUtils.isNetworkAvailable(this.activity)) {
                CustomToast.show(this.activity, R.string.error_tips);
            } else if(this.activity.loadingBar != null && !TextUtils.isEmpty(content)) {
                // replying is set first, so further sends and image picks are refused while it
                // stays set.
                this.activity.replying = true;
                this.activity.loadingBar.showLoading(null);
                this.activity.pendingReply = new ReplyItem();
                this.activity.pendingReply.content = content;
                this.activity.pendingReply.type = 1;
                this.activity.pendingReply.state = 1;
                this.activity.pendingReply.floor = 0;
                this.activity.pendingReply.time = 0L;
                this.activity.pendingReply.tid = this.activity.topicId;
                this.activity.setReplyTime();
                this.activity.fillReplyInfo();
                // Unlike an image reply there is no upload step: submitReply runs right after
                // setReplyTime and fillReplyInfo.
                this.activity.submitReply();
            }
        }

    }
}
