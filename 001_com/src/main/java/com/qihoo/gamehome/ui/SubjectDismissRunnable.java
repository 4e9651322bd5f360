/*
 * Closes the subject popup; posted with a short delay after a subject is picked.
 */
package com.qihoo.gamehome.ui;

class SubjectDismissRunnable implements Runnable {

	final SubjectItemClickListener listener;

	SubjectDismissRunnable(SubjectItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.adapter.popup.popupWindow.dismiss();
	}
}
