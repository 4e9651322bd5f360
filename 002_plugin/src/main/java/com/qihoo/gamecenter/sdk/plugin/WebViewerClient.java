/*
 * Relays page events from a WebView to a WebViewer through WebViewer's static accessors: page
 * start and finish reach the viewer's callback, finished pages clear history while the load count
 * is below the status value, load errors become a toast, SSL errors cancel the load, and links
 * open in the same view.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

public final class WebViewerClient extends WebViewClient {

	final WebViewer webViewer;

	public WebViewerClient(final WebViewer WebViewer) {
		webViewer = WebViewer;
	}

	@Override 
    public final void onPageFinished(WebView view, String url) { 
		super.onPageFinished(view, url);
		
		if(WebViewer.getWebViewCallback(webViewer) != null){
			WebViewer.getWebViewCallback(webViewer).onFinish();
		}
		
		// Clearing history here means the Back key cannot return to pages loaded before this one;
		// once the load count reaches the status value, history is kept.
		if(WebViewer.getLoadCount(webViewer) < WebViewer.getStatus(webViewer)){
			WebViewer.getAndIncrementLoadCount(webViewer);
			WebViewer.getWebView(webViewer).clearHistory();
		}		
    } 

    @Override 
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
    	
		if(WebViewer.getWebViewCallback(webViewer) != null){
    		WebViewer.getWebViewCallback(webViewer).onStart();
    	}
    }
    
	@Override 
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
		super.onReceivedError(view, errorCode, description, failingUrl);
		
		// When offline, the system error text is replaced by a string-table message before it is
		// shown as a toast on the viewer's activity.
		if (!PluginUtils.isNetworkAvailable(WebViewer.getActivity(webViewer))) {
			description = StringTable.getString(StringIds.network_not_connected);
		}
		
		Activity activity = WebViewer.getActivity(webViewer);
		WebViewer.getExtraInfo(webViewer);
		ToastBroadcaster.showToast(activity, description);

		if(WebViewer.getWebViewCallback(webViewer) != null){
			WebViewer.getWebViewCallback(webViewer);
		}
    } 

    @Override
	@SuppressLint("Override")
	@TargetApi(8)
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)   
    {  
    	Logger.debug();
        // cancel() stops the load on any certificate error, so such pages are never displayed.
        handler.cancel();
    }  
    
	@Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url){  
         // Loading the URL here and returning false keeps every navigation inside this WebView.
         view.loadUrl(url);  
         return false;  
    }  
}
