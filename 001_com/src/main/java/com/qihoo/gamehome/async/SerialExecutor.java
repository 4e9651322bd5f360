/*
 * Runs submitted runnables one at a time, in submission order, on the shared thread pool. Each job
 * is wrapped so that its end schedules the next one, and active is null only while nothing is
 * queued or running.
 */
package com.qihoo.gamehome.async;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor
{
    final ArrayDeque tasks = new ArrayDeque();
    Runnable active;

    public synchronized void execute(final Runnable r)
    {
        tasks.offer(new SerialRunnable(this, r));
        if (active == null)
        {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext()
    {
        if ((active = (Runnable) tasks.poll()) != null)
        {
            BackgroundTask.threadPoolExecutor.execute(active);
        }
    }
}
