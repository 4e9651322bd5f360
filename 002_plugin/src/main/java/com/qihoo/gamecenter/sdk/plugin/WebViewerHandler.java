/*
 * Handler that holds only a weak reference to its WebViewer and, on message 0, passes the
 * referenced viewer to WebViewer.checkCookieAndLoad; other message codes are ignored.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

import java.lang.ref.WeakReference;

public final class WebViewerHandler extends Handler {

	/**
	 * 对象指针
	 * */
	private WeakReference viewerRef;
	
	/**
	 * 构造函数
	 */
	public WebViewerHandler(final WebViewer webViewer) {
		this.viewerRef = new WeakReference<WebViewer>(webViewer);
	}
    
    @Override
    public final void handleMessage(final Message msg) {
    	switch (msg.what) {
		case 0:
			WebViewer.checkCookieAndLoad((WebViewer)viewerRef.get());
			break;
		default:
			break;
		}
    }
}
