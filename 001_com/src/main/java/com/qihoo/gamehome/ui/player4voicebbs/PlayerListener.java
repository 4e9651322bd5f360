package com.qihoo.gamehome.ui.player4voicebbs;

/**
 * Callback for a player's errors and for its state changes to 0, 1 or 2.
 */
public  interface PlayerListener {
    public abstract void onError(int id, String path, PlayerError error);

    public abstract void onStateChanged(int id, String path, int state);
}
