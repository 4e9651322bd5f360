/*
 * States a PlayerThread moves through; it begins at invalidate, play() sets ready2play and a stop
 * message sets ready2stop.
 */
package com.qihoo.gamehome.player;

public enum PlayState {
	invalidate,
	ready2play,
	ready2stop,
	playing,
	paused,
	stoped,
	error,
}
