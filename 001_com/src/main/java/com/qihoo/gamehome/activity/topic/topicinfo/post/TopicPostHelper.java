/*
 * Starts a TopicPostTask that sends content for one thread. It also owns notifyListener, which
 * both this class and the task call so a null listener is skipped.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.post;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.ui.recorder.RecordInfo;

public class TopicPostHelper {

    public Context context = null;
    String sign = ""; // 检验sign

    public TopicPostHelper(Context context) {
        this.context = context;
    }

    final void notifyListener(TopicPostListener l, int status, String cid, String floor) {
        if (l != null)
            l.onPostResult(status, cid, floor);
    }

    public void sendPost(String tid, int type, String content, long soundLength,
            RecordInfo recorder, final TopicPostListener l) {
        // An empty tid reports status 1 at once, on the caller's thread, without starting a task.
        if (TextUtils.isEmpty(tid)) {
            notifyListener(l, 1, null, null);
        } else {
            TopicPostTask task = new TopicPostTask(this, tid, type, content, soundLength,
                    recorder, l);
            task.execute();
        }
    }
}
