/*
 * Callback that ConfirmDialog's left and right button listeners call with the clicked view, after
 * they have asked the dialog to dismiss.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

public interface ButtonCallback {

	public void onClick(View view);

}
