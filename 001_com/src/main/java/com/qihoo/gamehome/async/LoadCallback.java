/*
 * Receives the number of items first, then the list itself; overriding onLoaded is optional.
 */
package com.qihoo.gamehome.async;

import java.util.List;

public abstract class LoadCallback {
	
	public abstract void onCount(int count);
	public void onLoaded(List result) {
	}
	
}
