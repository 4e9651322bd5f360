package com.qihoo.gamehome.download;

/**
 * Lets one thread wait on lock until another calls finish or reset; run does nothing here.
 */
public class BlockingTask implements Runnable {
    public int result;
    public Object lock = new Object();
    private Boolean done = false;

    @Override
    public void run() {

    }

    public void finish() {
        done = true;
        synchronized (lock) {
            lock.notify();
        }
    }

    public void reset() {
        done = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Waits for one notify, retrying on interrupt, then reports true after finish, false after
     * reset.
     */
    public boolean await() {
        while (true) {
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    continue;
                }

            }
            return done;
        }
    }
}
