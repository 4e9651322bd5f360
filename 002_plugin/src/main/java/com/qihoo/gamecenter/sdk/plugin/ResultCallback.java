/*
 * Receives the result map of a registration request when it completes.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Map;

public abstract interface ResultCallback {
    public abstract void onResult(Map result);
}
