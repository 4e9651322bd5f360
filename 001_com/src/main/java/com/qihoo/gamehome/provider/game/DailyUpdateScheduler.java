/*
 * Starts a ConfigDownloader when the day stored in GamePrefs differs from the current UTC day
 * number, milliseconds since the epoch divided by 86400000. startUpdate ignores calls while a
 * download is running. onFinished stores the day only when the downloader reports completion, so a
 * failed run is tried again on the next call.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.utils.prefs.GamePrefs;

/**
 * A singleton class to update the latest TopGames in a daily period.
 */
public class DailyUpdateScheduler implements WorkFinishedListener {
    private static DailyUpdateScheduler instance;
    private Context context;
    private boolean running;

    public static DailyUpdateScheduler getInstance() {
        synchronized (DailyUpdateScheduler.class) {
            if (instance == null) {
                instance = new DailyUpdateScheduler();
            }
            return instance;
        }
    }

    public void startUpdate(Context context) {
        // running is cleared only in onFinished, so calls made while a download runs have no
        // effect.
        if (!running) {
            this.context = context;
            running = true;
            CancellableThread thread = new ConfigDownloader(context);
            thread.setListener(this);
            thread.start();
        }
    }

    @Override
    public void onFinished(CancellableThread thread) {
        if (((ConfigDownloader) thread).isFinished()) {
            markUpdatedToday(context);
        }
        running = false;
    }

    public static void updateIfNeeded(Context context) {
        if (!isUpdatedToday(context)) {
            getInstance().startUpdate(context);
        }
    }

    private static boolean isUpdatedToday(Context context) {
        long now = System.currentTimeMillis();
        // e.g. 90000000 ms gives day 1, matching any time within that same UTC day.
        long today = now / 86400000L;
        long lastUpdateDay = GamePrefs.getLastCheckTopGamesDate(context);
        return today == lastUpdateDay;
    }

    private static void markUpdatedToday(Context context) {
        GamePrefs.setLastCheckTopGamesDate(
                context, System.currentTimeMillis() / 86400000L);
    }
}
