/*
 * Notified after the splash window is added and again after it is removed.
 */
package com.qihoo.gamehome.ui;

public interface SplashCallback {

	public void onSplashShown();

	public void onSplashHidden();
}
