/*
 * Runs doInBackground on a pool thread and delivers its result to the main thread, in the manner
 * of the platform AsyncTask. executeOnExecutor moves the task from PENDING to RUNNING, calls
 * onPreExecute on the calling thread, and submits a TaskFuture wrapping a TaskWorker. The worker
 * posts the result through the shared main-looper handler, which calls finish; finish picks
 * onCancelled or onPostExecute and then marks the task FINISHED. The default executor is serial,
 * so tasks started with execute run one after another on the shared pool.
 */
package com.qihoo.gamehome.async;

import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result>
{

    private static final ThreadFactory threadFactory = new DefaultThreadFactory();

    /**
     * At most 10 jobs wait here; once the 10 core threads are busy and the queue is full, the pool
     * adds threads up to 256.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    /**
     * The 1-microsecond keep-alive means threads above the core 10 exit almost as soon as they go
     * idle.
     */
    public static final Executor threadPoolExecutor
            = new ThreadPoolExecutor(10, 256, 1, TimeUnit.MICROSECONDS,
            poolWorkQueue, threadFactory);

    public static final Executor serialExecutor = new SerialExecutor();

    /**
     * Bound to the main looper, so finish and onProgressUpdate run on the main thread whichever
     * thread posts.
     */
    private static final InternalHandler handler = new InternalHandler(Looper.getMainLooper());

    private static volatile Executor defaultExecutor = serialExecutor;

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set by TaskWorker before doInBackground starts; once set, the worker posts its own result,
     * so TaskFuture.done must not post a second one.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final CallableWorker worker;
    private final FutureTask future;

    public BackgroundTask()
    {
        worker = new TaskWorker(this);
        future = new TaskFuture(this, worker);
    }

    void postResultIfNotCancelled(Object result)
    {
        // Posts only when the worker never ran, e.g. the task was cancelled while still queued, so
        // that finish still runs exactly once.
        if (!taskInvoked.get())
        {
            postResult(result);
        }
    }

    Object postResult(Object result)
    {
        // Code 1 routes to finish in InternalHandler, which reads the result from data[0].
        Message message = handler.obtainMessage(1, new TaskResult(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus()
    {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute()
    {
    }

    protected void onPostExecute(Result result)
    {
    }

    protected void onProgressUpdate(Progress... values)
    {
    }

    protected void onCancelled(Result result)
    {
        onCancelled();
    }

    protected void onCancelled()
    {
    }

    public final boolean isCancelled()
    {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning)
    {
        // The flag is set before the future is cancelled, so that finish, if already queued,
        // chooses onCancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params)
    {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params)
    {
        // A task runs only once: a second call throws while the task is RUNNING and after it is
        // FINISHED.
        if (status != Status.PENDING)
        {
            switch (status)
            {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;
        onPreExecute();
        // A raw execute() passes an Object[]; the Void tasks cast their params to Void[].
        worker.params = params.length == 0 && params.getClass() == Object[].class ? (Params[]) new Void[0] : params;
        // With serialExecutor, this task waits behind any earlier task still queued or running.
        exec.execute(future);

        return this;
    }

    /**
     * Runs on the main thread; the cancelled flag, not the result, decides which hook receives the
     * value.
     */
    final void finish(Object result)
    {
        if (isCancelled())
        {
            onCancelled((Result) result);
        }
        else
        {
            onPostExecute((Result) result);
        }
        status = Status.FINISHED;
    }
}
