/*
 * Posted by AppResolveTask on server code 1002; shows a fixed toast, duration 3000, with the
 * task's context.
 */
package com.qihoo.gamehome.download;

import com.qihoo.gamehome.utils.CustomToast;

class OfflineToastTask implements Runnable {
    final AppResolveTask task;

    OfflineToastTask(AppResolveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CustomToast.show(task.context, "下载失败，该资源已下线", 3000L);
    }
}
