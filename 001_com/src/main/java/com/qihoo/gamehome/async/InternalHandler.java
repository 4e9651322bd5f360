/*
 * Main-thread dispatcher for TaskResult messages: code 1 finishes the task with data[0] as its
 * result, code 2 passes all of data to onProgressUpdate, and other codes are ignored.
 */
package com.qihoo.gamehome.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InternalHandler extends Handler
{

    public InternalHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg)
    {
        TaskResult result = (TaskResult) msg.obj;
        switch (msg.what)
        {
            case 1:
                result.task.finish(result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
                break;
        }
    }
}
