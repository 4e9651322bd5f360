/*
 * Declares a layer that exposes its root View and can be shown or hidden.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

public abstract interface ViewLayer {
	public abstract View getView();
	public abstract void show();
	public abstract void hide();
}
