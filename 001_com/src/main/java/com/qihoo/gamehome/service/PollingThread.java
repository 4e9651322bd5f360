package com.qihoo.gamehome.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Worker thread that repeats collect, process and sync steps until the subclass's isStopped
 * returns true, pausing between passes. Subclasses supply the steps, the stop test and the event
 * hooks; results go out as messages to a weakly held Handler. running is set by startTask and
 * cleared when run ends, and stopTask only calls onCancel, so the loop ends only once isStopped
 * turns true.
 */
public abstract class PollingThread extends Thread {
    /**
     * Example: with the 1500 ms pause, onIdle runs about every 201 × 1.5 s = 301.5 s, plus the
     * time the steps take.
     */
    private static int MAX_COUNT = 200;
    /**
     * Pause between passes in milliseconds, shared by all instances.
     */
    protected static int sleepMillis = 1500;
    private int counter = 0;
    private AtomicBoolean running = new AtomicBoolean(false);
    private Object waitLock = new Object();
    protected int retryCount = 0;
    private WeakReference contextRef;
    private WeakReference handlerRef;

    public abstract void onNetworkChanged(boolean z);

    protected abstract void onSync();

    protected abstract void onCollect();
    
    protected abstract void onCancel();
    
    protected abstract boolean isStopped();
    protected abstract void onProcess();
    protected abstract void onIdle();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onRefresh();

    public PollingThread(Context context, Handler handler) {
        this.handlerRef = new WeakReference(handler);
        this.contextRef = new WeakReference(context);
    }

    @Override
    public void run() {
        this.counter = 0;
        while (!isStopped()) {
            onCollect();
            onProcess();
            onSync();
            tickCounter();
            throttle();
        }
        this.counter = 0;
        // Wakes a thread blocked in awaitResume, which waits on this same object.
        wakeWaiter();
        this.running.set(false);
    }

    public void startTask() {
        this.running.set(true);
        // start throws if this thread was already started, so each instance can run only once.
        start();
    }

    public void stopTask() {
        onCancel();
    }

    public boolean isRunning() {
        return this.running.get();
    }

    protected void postMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        Handler handler = (Handler) this.handlerRef.get();
        // If the handler has been collected, the message is dropped.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            handler.sendMessage(msg);
        }
    }

    protected Context getContext() {
        return (Context) this.contextRef.get();
    }

    protected void throttle() {
        if (!isStopped()) {
            synchronized (this.waitLock) {
                try {
                    // The wait is on waitLock, not on this, so wakeWaiter does not cut it short;
                    // an interrupt is printed and the loop carries on.
                    this.waitLock.wait((long) sleepMillis);
                    yield();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

    private void wakeWaiter() {
        synchronized (this) {
            notify();
        }
    }

    protected void awaitResume() {
        // Blocks until notified on this object, as wakeWaiter does when run ends.
        synchronized (this) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // Calls onIdle once every MAX_COUNT + 1 loop passes.
    private void tickCounter() {
        if (this.counter >= MAX_COUNT) {
            this.counter = 0;
            onIdle();
            return;
        }
        this.counter++;
    }
}
