/*
 * Holds MsgCenterService only through a weak reference, so queued messages do not keep the service
 * reachable. A message that arrives after the service is collected is dropped.
 */
package com.qihoo.gamehome.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MsgCenterHandler extends Handler {

	private WeakReference serviceRef;

	public MsgCenterHandler(final MsgCenterService service) {
		serviceRef = new WeakReference(service);
	}

	public void handleMessage(final Message msg) {
		MsgCenterService services = (MsgCenterService) serviceRef.get();
		if (services != null) {
			// No message types are handled.
			switch (msg.what) {
			}
		}
	}

}
