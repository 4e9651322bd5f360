/*
 * Forwards a dialog's cancel event to the owning CommentCallback's onCancelled, whichever dialog
 * sent it.
 */
package com.qihoo.gamehome.activity.detail;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final CommentCallback owner;

	CancelListener(CommentCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.onCancelled();
	}
}
