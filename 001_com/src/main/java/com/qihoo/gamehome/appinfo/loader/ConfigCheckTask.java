/*
 * Runs a ConfigCheckListener's onCheck in doInBackground, holding the listener weakly. The task's
 * params are not passed on, and once the listener has been collected, the check is skipped and
 * null is returned.
 */
package com.qihoo.gamehome.appinfo.loader;

import com.qihoo.gamehome.async.BackgroundTask;

import java.lang.ref.WeakReference;

public class ConfigCheckTask extends BackgroundTask<Void, Void, Void> {

    private WeakReference listenerRef;

    public ConfigCheckTask(WeakReference configCheckListener) {
        this.listenerRef = configCheckListener;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        return runCheck(params);
    }

    protected Void runCheck(Void... params) {
        final ConfigCheckListener runParentsListener = (ConfigCheckListener)listenerRef.get();
        if (runParentsListener != null)
            return runParentsListener.onCheck();

        return null;
    }
}
