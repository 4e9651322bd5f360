/*
 * Callback contract: request builds a map, deliver receives it, and finish runs on cancellation.
 */
package com.qihoo.gamehome.async;

import java.util.Map;

public interface TaskCallback {

	public Map request(Object... params);

	public void deliver(Map result);
	
	public void finish();

}
