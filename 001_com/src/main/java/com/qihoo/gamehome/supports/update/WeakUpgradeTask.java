/*
 * A background task that forwards its lifecycle to a TaskCallback held through a WeakReference.
 * onPreExecute and the post-execute result go to the callback's hooks, and doInBackground goes to
 * runTask. If the callback has been collected, each step does nothing and the work returns null.
 */
package com.qihoo.gamehome.supports.update;

import com.qihoo.gamehome.async.BackgroundTask;

import java.lang.ref.WeakReference;

public class WeakUpgradeTask extends BackgroundTask<String, Void, Void> {
    
    /**
     * A raw WeakReference. Its referent must be a TaskCallback, or the casts below throw
     * ClassCastException.
     */
    private WeakReference ref;
    
    public WeakUpgradeTask(WeakReference ref) {
        this.ref = ref;
    }

    protected Void runTask(String... params) {
        TaskCallback callback = (TaskCallback) ref.get();
        return (callback != null) ? callback.runTask(params) : null;
    }

    @Override
    protected void onPreExecute() {
        TaskCallback callback = (TaskCallback) ref.get();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    protected void onResult(Void result) {
        TaskCallback callback = (TaskCallback) ref.get();
        if (callback != null) {
            callback.onResult(result);
        }
    }
    
    @Override
    protected Void doInBackground(String... params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onResult(result);
    }
}
