/*
 * Receives the result of a list load: a cancel flag, the app list and an error code.
 */
package com.qihoo.gamehome.http;

import java.util.List;

public abstract interface AppListListener {
    public abstract void onResult(boolean isCanceled, List list, int errorCode);
}
