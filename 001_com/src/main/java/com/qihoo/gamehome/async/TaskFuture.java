/*
 * FutureTask whose completion hook reports back to its task. A normal result is passed on, while
 * an exception in the work or a cancellation passes null. postResultIfNotCancelled posts only when
 * the worker never started, because a worker that started posts its own result.
 */
package com.qihoo.gamehome.async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask
{
    final BackgroundTask task;

    TaskFuture(BackgroundTask task, Callable callable)
    {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done()
    {
        try
        {
            task.postResultIfNotCancelled(get());
        }
        catch (InterruptedException e)
        {
            Log.w("AsyncTask", e);
        }
        catch (ExecutionException e)
        {
            task.postResultIfNotCancelled(null);
        }
        catch (CancellationException e)
        {
            task.postResultIfNotCancelled(null);
        }
    }
}
