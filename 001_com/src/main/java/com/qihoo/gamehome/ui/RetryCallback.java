/*
 * Callback with a single method, onRetry, called after the online loading view's retry click.
 */
package com.qihoo.gamehome.ui;

public interface RetryCallback {
    void onRetry();
}
