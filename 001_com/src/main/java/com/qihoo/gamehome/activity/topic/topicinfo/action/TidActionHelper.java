/*
 * Starts a background TidActionTask for one thread id, which the task keeps itself. Only the sign
 * is shared: the task writes it here and reads it back to decrypt the reply. An empty tid starts
 * nothing.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.action;

import android.content.Context;
import android.text.TextUtils;

/**
 * 对指定帖子(tid)发起请求
 */
public class TidActionHelper {

    String sign = ""; // 签名字符串
    public Context context = null;

    public TidActionHelper(Context context) {
        this.context = context;
    }

    public void runAction(String tid, final TidActionListener l) {
        if (!TextUtils.isEmpty(tid)) {
            TidActionTask task = new TidActionTask(this, tid, l);
            task.execute();
        }
    }
}
