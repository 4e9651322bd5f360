package com.qihoo.gamehome.appinfo.ui;

/**
 * Told by TabTitleBar when the user taps a tab title.
 */
public interface ScrollScreenChangeListener {
	public void onScreenSelected(int index);
}
