/*
 * Turns the bind page's answer into the weibo bind status JSON for the waiting task's callback:
 * only the exact string "true" gives status 1, and anything else, null included, gives status 0.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 新浪微博绑定结果回调。
 */
final class BindResultCallback implements IDispatcherCallback {
    
    final CheckBindSinaWeiboTask task;
    
    BindResultCallback(final CheckBindSinaWeiboTask task) {
        this.task = task;
    }

    @Override
    public final void onFinished(final String data) {
        if ("true".equals(data)) {
            task.callback.onFinished(CheckBindSinaWeiboTask.buildBindResult(true));
        } else {
            task.callback.onFinished(CheckBindSinaWeiboTask.buildBindResult(false));
        }
    }

}
