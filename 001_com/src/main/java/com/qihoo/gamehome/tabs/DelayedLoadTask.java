/*
 * Runnable that makes its fragment refresh from the first shown item's id, as a header request
 * rather than a footer request.
 */
package com.qihoo.gamehome.tabs;

class DelayedLoadTask implements Runnable {
    final RecommendFragment owner;

    DelayedLoadTask(RecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadRecommends(owner.getFirstAppId(), false, owner.firstLoad);
    }
}
