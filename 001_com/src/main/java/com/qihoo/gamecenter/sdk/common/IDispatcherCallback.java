package com.qihoo.gamecenter.sdk.common;

/**
 * Receives the result of a plugin call, as JSON text (null when the call gave nothing).
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
