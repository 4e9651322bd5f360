/*
 * Wraps a job so that, whether it ends normally or by an exception, the owning SerialExecutor
 * starts the next queued job.
 */
package com.qihoo.gamehome.async;

class SerialRunnable implements Runnable
{
    final SerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(SerialExecutor executor, Runnable runnable)
    {
        this.executor = executor;
        this.runnable = runnable;
    }

    public void run()
    {
        try
        {
            runnable.run();
        }
        finally
        {
            executor.scheduleNext();
        }
    }
}
