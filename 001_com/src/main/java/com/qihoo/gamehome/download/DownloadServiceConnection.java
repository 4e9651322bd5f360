/*
 * Links the DownloadManager to the download service. On connect it takes the service from the
 * binder, registers the manager's listener, marks it bound and triggers an update refresh; on
 * disconnect it unregisters and clears both fields. The binding flag is cleared in both callbacks,
 * on connect even when the binder is not a DownloadBinder.
 */
package com.qihoo.gamehome.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.qihoo.gamehome.helper.GameUpdateManager;

/**			    绑定服务				****/
class DownloadServiceConnection implements ServiceConnection {
	
	final DownloadManager controller;
	
	DownloadServiceConnection(DownloadManager controller) {
		this.controller = controller;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (controller.lock) {
			if (service instanceof DownloadBinder) {
				controller.service = ((DownloadBinder)service).getService();
				controller.service.addListener(controller.listener);
				controller.bound = true;
                GameUpdateManager.getInstance().refresh();
			}
			controller.binding = false;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (controller.service != null) {
			controller.service.removeListener(controller.listener);
		}
		controller.service = null;
		controller.bound = false;
		controller.binding = false;
	}
	
}
