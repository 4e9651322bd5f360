package com.qihoo.gamehome.supports.update;

import com.qihoo.gamehome.base.AsyncTaskBase;

import java.lang.ref.WeakReference;

public class WeakUpgradeTask extends AsyncTaskBase {
    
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
    protected Object doInBackground(Object[] params) {
        return runTask((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Void) result);
    }
}
