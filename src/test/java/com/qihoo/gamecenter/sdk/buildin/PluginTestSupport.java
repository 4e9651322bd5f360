package com.qihoo.gamecenter.sdk.buildin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the plugin tests share: a recording callback, the started container screen. */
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
