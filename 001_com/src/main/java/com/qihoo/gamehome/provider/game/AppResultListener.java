/*
 * Callback from AppInfoSaveTask with whether the list changed and the package.
 */
package com.qihoo.gamehome.provider.game;

public interface AppResultListener {
	void onResult(boolean changed, String packageName);
}
