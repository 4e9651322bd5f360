/*
 * Holds a log tag and level and checks them with Log.isLoggable.
 */
package com.qihoo.gamehome.c.http.request;

import android.util.Log;

class TagLogger {

    private int level;
    private String tag;

    final boolean isLoggable() {
        return Log.isLoggable(tag, level);
    }

    final void log(String content) {

    }
}
