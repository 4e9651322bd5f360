/*
 * Holds a tri-state flag that is null until enable sets it to true.
 */
package com.qihoo.gamehome.utils.window;

public class HardwareAccelState {
	private static Boolean enabled = null;

	public static void enable() {
		enabled = true;
	}
}
