/*
 * Implemented by anything that can reload its content on request.
 */
package com.qihoo.gamehome.ui;

public interface Refreshable {
	public void refresh();
}
