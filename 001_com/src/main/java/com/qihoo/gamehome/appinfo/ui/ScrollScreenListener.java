/*
 * Callbacks that ScrollScreenLayout sends for screen snaps and drag steps.
 */
package com.qihoo.gamehome.appinfo.ui;

public interface ScrollScreenListener {
	public void onScreenChanged(int duration, boolean changed);
	public void onScrolled(int delta);
}
