/*
 * Marks the task as invoked, runs doInBackground, then posts the result to the main thread itself.
 */
package com.qihoo.gamehome.async;

class TaskWorker extends CallableWorker
{
    final BackgroundTask task;

    TaskWorker(BackgroundTask task)
    {
        this.task = task;
    }

    public Object call()
    {
        task.taskInvoked.set(true);
        return task.postResult(task.doInBackground(params));
    }
}
