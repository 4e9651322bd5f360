/*
 * Receives a success flag together with a cumulative time value.
 */
package com.qihoo.gamehome.provider.game;

public interface TimeResultListener {
	void onResult(boolean successful, long cumulativeTime);
}
