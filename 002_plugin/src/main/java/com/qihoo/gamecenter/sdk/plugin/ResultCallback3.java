/*
 * Callback receiving a success flag together with a result string.
 */
package com.qihoo.gamecenter.sdk.plugin;

public interface ResultCallback3 {
    void onResult(boolean success, String result);
}
