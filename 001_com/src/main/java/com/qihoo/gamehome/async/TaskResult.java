/*
 * Message payload pairing a task with its result or its progress values.
 */
package com.qihoo.gamehome.async;

class TaskResult
{
    final BackgroundTask task;
    final Object[] data;

    TaskResult(BackgroundTask task, Object... data)
    {
        this.task = task;
        this.data = data;
    }
}
