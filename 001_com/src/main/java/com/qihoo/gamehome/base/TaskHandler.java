package com.qihoo.gamehome.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler: start() posts message -1, and every message goes to onMessage.
 */
public abstract class TaskHandler extends Handler {

    public TaskHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    public abstract void onMessage(Message msg);

    public void start() {
        sendEmptyMessage(-1);
    }
}
