/*
 * Wraps a call to adjustHeight on a ScaleImageView so it can be posted to run later.
 */
package com.qihoo.gamehome.ui;

class ScaleImageRunnable implements Runnable {

	final ScaleImageView image;

	ScaleImageRunnable(ScaleImageView image) {
		this.image = image;
	}

	@Override
	public void run() {
		image.adjustHeight();
	}
}
