/*
 * Builds a MemoryStats, or returns null when the context is null.
 */
package com.qihoo.gamehome.utils.d;

import android.content.Context;

public class MemoryStatsHelper {

    public static MemoryStats buildMemoryStats(Context context, String location) {
        MemoryStats memoryStats = null;
        if (context != null) {
            memoryStats = new MemoryStats();
            // The first reading is taken before the kill pass and the second after it; either may
            // be null if reading failed.
            memoryStats.memoryInfo = ProcessCleaner.readMemoryInfo(context);
            memoryStats.cleanableCount = ProcessCleaner.killBackgroundApps(context);
            memoryStats.memoryInfoSecond = ProcessCleaner.readMemoryInfo(context);
        }
        return memoryStats;
    }
}
