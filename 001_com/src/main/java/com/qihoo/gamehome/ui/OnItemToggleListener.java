/*
 * Callback that receives an item index together with that item's new checked state.
 */
package com.qihoo.gamehome.ui;

public interface OnItemToggleListener {
	public void onItemToggled(int index, boolean checked);
}
