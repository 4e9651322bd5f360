/*
 * Receives the chosen menu entry; PopupMenu passes the label's string resource id as item, not a
 * list position.
 */
package com.qihoo.gamehome.ui;

public interface OnMenuItemSelectedListener {
	public void onItemSelected(int item);
}
