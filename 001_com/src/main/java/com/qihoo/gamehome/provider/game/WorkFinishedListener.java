/*
 * Called by CancellableThread.run after doWork ends, even when it threw.
 */
package com.qihoo.gamehome.provider.game;

public interface WorkFinishedListener {
	void onFinished(CancellableThread thread);
}
