package com.qihoo.gamehome.ui.player4voicebbs;

public  interface PlayerListener {
    public abstract void onError(int paramInt, String paramString, PlayerError paramPlayerError);

    /**
     * Last argument uses the state codes: 0 idle, 1 playing, 2 downloading.
     */
    public abstract void onStateChanged(int paramInt1, String paramString, int paramInt2);
}
