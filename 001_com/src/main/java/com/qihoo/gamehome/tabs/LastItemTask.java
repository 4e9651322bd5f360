/*
 * Runnable that goes through its click listener to the rank fragment and starts loading there.
 */
package com.qihoo.gamehome.tabs;

class LastItemTask implements Runnable {
    final ShowLoadingClickListener parent;

    LastItemTask(ShowLoadingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.startLoading();
    }
}
