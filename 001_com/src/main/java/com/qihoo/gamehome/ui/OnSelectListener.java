/*
 * Single-method callback that receives a selected index.
 */
package com.qihoo.gamehome.ui;

public interface OnSelectListener {
	public void onIndexSelected(int index);
}
