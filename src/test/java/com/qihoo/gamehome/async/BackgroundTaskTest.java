/*
 * Runs three BackgroundTask subclasses under Robolectric and gathers what each reports into one
 * list. The first is a generic task that records which thread it ran on, the second a raw-typed
 * task, the third a task cancelled before it is executed. The polling loop idles the main looper
 * between sleeps, so results posted to the main thread get delivered.
 */
package com.qihoo.gamehome.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Tasks written against the raw and the generic form of BackgroundTask both run and report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundTaskTest {
    /**
     * Filled on the main looper by onPostExecute or onCancelled; the loop waits until it holds
     * three entries.
     */
    private final List<Object> results = new ArrayList<Object>();

    @Test
    public void rawAndGenericTasksDeliverOnMainThreadAndCancelReportsCancelled() throws Exception {
        new BackgroundTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Tags the result with the thread doInBackground ran on; the test expects the
                // worker thread, not the main thread.
                return params[0] + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main");
            }

            @Override
            protected void onPostExecute(String result) {
                results.add(result + (Looper.myLooper() == Looper.getMainLooper() ? ", posted on main" : ""));
            }
        }.execute("generic");
        new BackgroundTask() {
            @Override
            protected Object doInBackground(Object... params) {
                return "raw";
            }

            @Override
            protected void onPostExecute(Object result) {
                results.add(result);
            }
        }.execute();
        BackgroundTask cancelled = new BackgroundTask() {
            @Override
            protected Object doInBackground(Object... params) {
                return "ran";
            }

            @Override
            protected void onPostExecute(Object result) {
                results.add("posted " + result);
            }

            @Override
            protected void onCancelled() {
                results.add("cancelled");
            }
        };
        // Cancelling before execute makes onCancelled run in place of onPostExecute, so "posted
        // ran" never joins the three expected results.
        cancelled.cancel(false);
        cancelled.execute();

        // Up to 500 rounds of 10 ms, about five seconds, before the size assertion.
        for (int i = 0; i < 500 && results.size() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, results.size());
        assertTrue(results.toString(), results.contains("generic off main, posted on main"));
        assertTrue(results.contains("raw"));
        assertTrue(results.contains("cancelled"));
        // A task cancelled this way still ends with status FINISHED.
        assertEquals(Status.FINISHED, cancelled.getStatus());
    }
}
