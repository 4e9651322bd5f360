/*
 * Runnable base that lets one thread wait in await until another thread calls finish (await
 * returns true) or reset (await returns false). The signalled flag keeps a signal sent before
 * await from being lost, and each await consumes it.
 */
package com.qihoo.gamehome.download;

public class BlockingTask implements Runnable {
    public int result;
    public Object lock = new Object();
    private Boolean done = false;
    private boolean signalled = false;

    @Override
    public void run() {

    }

    public void finish() {
        synchronized (lock) {
            done = true;
            signalled = true;
            lock.notify();
        }
    }

    public void reset() {
        synchronized (lock) {
            done = false;
            signalled = true;
            lock.notify();
        }
    }

    public boolean await() {
        while (true) {
            synchronized (lock) {
                try {
                    while (!signalled) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // Interrupts are swallowed; the loop retakes the lock and keeps waiting.
                    continue;
                }
                signalled = false;
                return done;
            }
        }
    }
}
