/*
 * Dispatches DaemonService messages by their what code: 0 to handleSaveMessage, 1 to
 * handleUploadMessage, and 3 to submitRecord with msg.obj as an AppRecord. Any other code, or a
 * collected service, is ignored.
 */
package com.qihoo.gamehome.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ServiceHandler extends Handler {

	private WeakReference serviceRef;

	public ServiceHandler(final DaemonService service) {
		serviceRef = new WeakReference(service);
	}

	public void handleMessage(final Message msg) {
		DaemonService services = (DaemonService) serviceRef.get();
		if (services != null) {
			switch (msg.what) {
			case 0:
				services.handleSaveMessage(msg);
				break;

			case 1:
				services.handleUploadMessage(msg);
				break;

			case 3:
				services.submitRecord((AppRecord) msg.obj);
				break;
			}
		}
	}

}
