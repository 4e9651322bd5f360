/*
 * Callback taking one boolean; DismissListener passes it the dialog's isDismissible result.
 */
package com.qihoo.gamehome.utils;

interface OnResultListener {
	
	void onResult(boolean ok);
}
