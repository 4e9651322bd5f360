/*
 * Applies posted player events on the handler's thread: it ends the loading animation, calls the
 * matching hook, then stores the code as the new state.
 */
package com.qihoo.gamehome.ui.player4voicebbs;

import android.os.Handler;
import android.os.Message;

/**
 * 处理器
 */
class PlayerHandler extends Handler {
    final BasePlayerView player;

    public PlayerHandler(BasePlayerView player) {
        this.player = player;
    }

    public void handleMessage(Message msg) {
        // Any message that arrives while downloading means loading has ended, whatever its code.
        if (this.player.state == 2)
            this.player.onLoadingDone(msg.arg1);
        switch (msg.what) {
            default:
                break;
            case 1:
                if (this.player.state != 1)
                    this.player.onPlaying(msg.arg1);
                break;
            case 0:
                this.player.onIdle(msg.arg1);
                break;
            case 10:
                this.player.onIdle(msg.arg1);
                Exception error = (Exception) msg.obj;
                this.player.reportError(error);
        }
        // Runs for every code, including unknown ones.
        this.player.state = msg.what;
    }
}
