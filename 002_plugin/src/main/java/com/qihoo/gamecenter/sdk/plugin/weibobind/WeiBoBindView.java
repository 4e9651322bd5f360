/*
 * A full-screen view that shows a weibo binding page in a WebView and reports the outcome to the
 * hosting Activity, which must implement ActivityInitInterface. The url comes from the
 * "weibo_bind_url" intent extra. The page signals completion through a JavaScript object, and both
 * exits send "true" or "false" through execCallback and then finish the Activity.
 */
package com.qihoo.gamecenter.sdk.plugin.weibobind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

public class WeiBoBindView extends LinearLayout  {
	
	Activity mContainer;
	private WebView mWebView;
	private Intent mBindIntent=null;
	
	public WeiBoBindView(Context context, Intent i) {
		super(context);
		mBindIntent=i;
		// The context must be an Activity. initWebView reads both mBindIntent and mContainer, so
		// they are assigned before it runs.
		mContainer = (Activity) context;
		initWebView();
		setLayoutParams(new LinearLayout.LayoutParams(-1, -1));   
		setOrientation(LinearLayout.VERTICAL);
		addView(mWebView);
	}
	
	
	protected void NotifyParentRes(String s) {
		((ActivityInitInterface) mContainer).execCallback(s);
	}
	
	protected void initWebView()
	{
		mWebView = new WebView(mContainer);
		String url = mBindIntent.getStringExtra("weibo_bind_url");
		
		
		// A missing or empty url reports "false" and finishes at once; the unconfigured WebView is
		// still added to the layout.
		if(url == null || "".equals(url))
		{
			NotifyParentRes("false");
			mContainer.finish();
		}
		else
		{
			//全屏显示WebView
			mWebView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);
	                return true;
	            }
	        });
			
			Object js =new Object(){
		         @JavascriptInterface
		         public void onBindFinish(String bindRet) { 	        	 
		                // Only the exact string "true" counts as success; any other value,
		                // including null, reports "false".
		                if("true".equals(bindRet))
		                {
		                	NotifyParentRes("true");
		                }
		                else
		                {
		                	NotifyParentRes("false");
		                }		                
		                mContainer.finish();		                
		         }
		      };
		   String fname = "WeboBindWebViewObj";		   
		   // Page scripts call this object as WeboBindWebViewObj.onBindFinish(result).
		   mWebView.addJavascriptInterface(js, fname);	
			
			mWebView.loadUrl(url);
		}
	}

}
