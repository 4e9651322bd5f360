/*
 * Refreshes the owning manager on every message it receives, whatever its what code.
 */
package com.qihoo.gamehome.helper;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final GameUpdateManager owner;

    UpdateHandler(GameUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.refresh();
    }
}
