/*
 * Routes every message this handler receives to the adapter's processMessage, then on to the base
 * Handler.
 */
package com.qihoo.gamehome.adapter;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
	private BaseImageListAdapter adapter = null;

	public AdapterHandler(BaseImageListAdapter adapter2) {
		super();
		adapter = adapter2;
	}

	@Override
	public void handleMessage(Message message) {
		adapter.processMessage(message);
		super.handleMessage(message);
	}
}
