/*
 * Delayed failure step: it passes the failed message to onLoadFailed and then clears the loading
 * flag so that the next loadRecommends can run.
 */
package com.qihoo.gamehome.tabs;

class RetryLoadTask implements Runnable {
    final ResultHandler handler;
    final RecommendFragment owner;
    final Object message;

    RetryLoadTask(ResultHandler handler, RecommendFragment owner, Object message) {
        this.handler = handler;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.onLoadFailed(message);
        owner.loading = false;
    }
}
