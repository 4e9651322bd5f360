/*
 * Starts a TopicHeadTask that loads one thread's detail and replies. The task stores its sign on
 * this loader so it can decrypt the reply.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.load;

import android.content.Context;
import android.text.TextUtils;

public class TopicHeadLoader {

    public static int MODE_FIRST = 0;
    public static int MODE_SECOND = 1;
    public static int MODE_THIRD = 2;

    private final String tag = "gamehome.GetTopicHeadTask";
    public Context context = null;
    String sign = ""; // 签名字符串

    public TopicHeadLoader(Context context) {
        this.context = context;
    }

    public boolean loadHead(String tid, String from,
            final TopicHeadListener l) {
        // An empty tid returns false without calling the listener. A true result only means the
        // task was started, not that loading succeeded.
        if (TextUtils.isEmpty(tid))
            return false;

        TopicHeadTask task = new TopicHeadTask(this, from, tid, l);
        task.execute();
        return true;
    }
}
