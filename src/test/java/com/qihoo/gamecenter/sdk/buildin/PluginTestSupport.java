package com.qihoo.gamecenter.sdk.buildin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the plugin tests share: a recording callback, waiting on the main looper, view lookup. */
final class PluginTestSupport {
    /** Records what the plugin hands back, as the app's callbacks receive it. */
    static final class Results implements IDispatcherCallback {
        final List<String> results = new ArrayList<String>();

        @Override
        public void onFinished(String data) {
            results.add(data);
        }

        String last() {
            return results.get(results.size() - 1);
        }
    }

    /**
     * Runs the main looper, 100 ms of its clock a turn, until the condition holds (background tasks
     * post their results to it; timed logins hold theirs for 3 s).
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The screen Matrix.invokeActivity (or the plugin) started from the given activity, created. */
    static ActivityController<ContainerActivity> startedContainer(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, started).setup();
    }

    private PluginTestSupport() {
    }

    /**
     * Drops the toast receiver that an earlier test's MainActivity left registered on its own, older
     * application (Matrix.init registers only when none is kept), so init registers it on this one.
     */
    static void freshMatrix() {
        org.robolectric.util.ReflectionHelpers.setStaticField(Matrix.class, "toastReceiver", null);
    }
}
