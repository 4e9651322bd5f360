/*
 * Binder returned by DownloadService.onBind, giving a bound caller the service object.
 */
package com.qihoo.gamehome.download;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownloadService service;
	
	public DownloadBinder(DownloadService service) {
        this.service = service;
    }
    
    public DownloadService getService() {
        return service;
    }
}
