/*
 * Starts a background CidActionTask for one comment id. The task reads the id from this helper and
 * stores its sign here for later decryption.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.action;

import android.content.Context;
import android.text.TextUtils;

/**
 * 对指定评论(cid)发起请求
 */
public class CidActionHelper {

    public Context context = null;
    String sign = ""; // 检验sign
    String cid;

    public CidActionHelper(Context context) {
        this.context = context;
    }

    public void runAction(String cid, final CidActionListener l) {
        // An empty or null cid starts no task, and the listener is never called.
        if (!TextUtils.isEmpty(cid)) {
            this.cid = cid;
            CidActionTask task = new CidActionTask(this, l);
            task.execute();
        }
    }
}
