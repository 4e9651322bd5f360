/*
 * Forwards each onCount result to the manager's listener, read at call time; counts that arrive
 * while no listener is set are dropped.
 */
package com.qihoo.gamehome.helper;

import com.qihoo.gamehome.async.LoadCallback;

class UpdateTaskCallback extends LoadCallback {
    final GameUpdateManager owner;

    UpdateTaskCallback(GameUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCount(int count) {
        if (this.owner.listener != null) {
            this.owner.listener.onProgress(count);
        }
    }
}
