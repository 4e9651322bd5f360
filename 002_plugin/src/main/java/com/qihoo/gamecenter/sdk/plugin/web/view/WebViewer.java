/*
 * A LinearLayout holding one full-size WebView that loads a page only once login cookies are in
 * place. loadUrlWithCookies writes the cookies from CookieUtils into CookieManager for the url,
 * syncs them, and posts a delayed message to the handler instead of loading at once.
 * checkCookieAndLoad then checks every 100 ms until the stored cookie holds both "Q=" and "T=" or
 * the retry limit is reached, and loads the url either way. status records which path led to the
 * load, and the static accessors give outside helpers access to the private state.
 */
package com.qihoo.gamecenter.sdk.plugin.web.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.CookieUtils;
import com.qihoo.gamecenter.sdk.plugin.Logger;
import com.qihoo.gamecenter.sdk.plugin.PageCallback;
import com.qihoo.gamecenter.sdk.plugin.WebViewerClient;
import com.qihoo.gamecenter.sdk.plugin.WebViewerHandler;

import java.util.Arrays;

/*
 * 带cookie同步的WebView容器.
 * 
 * 设置cookie后等待cookie同步完成再加载页面,超过重试次数则直接加载.
 */
public class WebViewer extends LinearLayout {

	/** 默认重试次数 **/
	private static final int RETRY_COUNT_LIMIT = 10;
	/** 第一次 **/
	private static final int FIRST_LOAD = 0;
	/**
	 * 要加载的url
	 */
	private String url;
	/**
	 * cookie同步检查次数
	 */
	private int retryCount = 1;

	/**
	 * 加载次数.
	 */
	private int loadCount = FIRST_LOAD;
	/**
	 * 当前状态
	 */
	private int status = 4;

	/**
	 * cookies是否都同步完毕
	 */
	private boolean cookieFlag = false;

	/** webview的callback **/
	private PageCallback webViewCallback;
	private Activity activity;
	/**
	 * extra
	 */
	private String extraInfo;

	private WebView webView;

	/**
	 * handler
	 */
	private Handler handler = new WebViewerHandler(this);

	/**
	 * 构造函数
	 * 
	 * @param mainActivity
	 * @param extra
	 */
	public WebViewer(Activity mainActivity, String extra) {
		// The private constructor only runs the LinearLayout constructor, so the WebView and its
		// settings are built here and this is the only usable constructor.
		this(mainActivity);
		activity = mainActivity;
		extraInfo = extra;

		webView = new WebView(activity);
		// -1 is MATCH_PARENT for both dimensions, so the WebView fills this layout.
		webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		webView.getSettings().setJavaScriptEnabled(true);
		// 无边框样式
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 下面两项是禁止WebView自己对密码进行保存
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		// 优先级
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 加载并显示。
		webView.setWebViewClient(new WebViewerClient(this));

		// 把WebView添加至布局
		addView(webView);

	}

	private WebViewer(Context context) {
		super(context);
	}

	/**
	 * 检查cookie是否同步完成,完成或重试次数用尽时加载url,否则延时重试.
	 * 
	 * @param viewer
	 *            要检查的WebViewer
	 */
	public static void checkCookieAndLoad(WebViewer viewer) {
		// retryCount starts at 1 and rises by one per failed check, so up to nine checks (counts 1
		// to 9) run about 100 ms apart. On the call that sees 10, the url loads with status 3
		// whatever the cookies hold.
		if (viewer.retryCount >= RETRY_COUNT_LIMIT) {
			viewer.status = 3;
			Logger.d();
			viewer.webView.loadUrl(viewer.url);
			return;
		}
		String currentUrl = viewer.url;
		String infoUrl = "The request url: " + currentUrl;
		Logger.info();
		boolean isSynced = false;
		// get cookie for the currentUrl
		if (TextUtils.isEmpty(currentUrl)) {
			Logger.info();
		} else {
			CookieManager cookieManager = CookieManager.getInstance();
			String siyncCookie = cookieManager.getCookie(currentUrl);
			String infoSynced = "The Synced Cookie: " + siyncCookie;
			Logger.info();
			// Synced means the cookie string for the url contains both "Q=" and "T=" as
			// substrings. An empty url or an empty cookie string counts as not synced and leads to
			// another retry.
			if (!TextUtils.isEmpty(siyncCookie) && siyncCookie.indexOf("Q=") != -1
					&& siyncCookie.indexOf("T=") != -1) {
				isSynced = true;
			}
		}

		// load the currentUrl if cookie is synced
		if (isSynced) {
			viewer.status = 4;
			Logger.d();
			viewer.webView.loadUrl(viewer.url);
		} else {
			// synchronize when cookie is no synced
			viewer.retryCount++;
			// Posts the same message 0 with a 100 ms delay that loadUrlWithCookies uses to start
			// checking.
			viewer.handler.sendEmptyMessageDelayed(0, 100);
			Logger.d();
		}
	}

	public static PageCallback getWebViewCallback(WebViewer webviewer) {
		return webviewer.webViewCallback;
	}

	public static Activity getActivity(WebViewer webviewer) {
		return webviewer.activity;
	}

	public static String getExtraInfo(WebViewer webviewer) {
		return webviewer.extraInfo;
	}

	public static int getLoadCount(WebViewer webviewer) {
		return webviewer.loadCount;
	}

	public static int getStatus(WebViewer webviewer) {
		return webviewer.status;
	}

	public static int getAndIncrementLoadCount(WebViewer webviewer) {
		// Postfix increment returns the count before the bump, so the first call yields 0
		// (FIRST_LOAD) and leaves 1.
		return webviewer.loadCount++;
	}

	public static WebView getWebView(WebViewer webviewer) {
		return webviewer.webView;
	}

	/**
	 * 清空cookie
	 */
	public final void clearCookies() {
		Activity activity = this.activity;
		Logger.e();
		try {
			// CookieSyncManager.getInstance needs createInstance to have run first. Any exception
			// is printed and swallowed, which can leave cookies in place.
			CookieSyncManager.createInstance(activity);
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 先设置Cookies, 设置后检查同步再加载, 无cookie时直接加载.
	 * 
	 * @param url
	 */
	public final void loadUrlWithCookies(String url) {
		this.url = url;

		Activity activity = this.activity;

		String cookies[] = CookieUtils.getCookieArray();
		String infoCookieParams = "set cookie url: " + url + "   cookie: "
				+ Arrays.toString(cookies);
		Logger.info();
		boolean loadUrlFirst = true;
		// Cookies are set only when there is a url and at least one cookie; otherwise the page
		// loads at once with status 3 and no sync check.
		if (!TextUtils.isEmpty(url) && cookies != null && cookies.length > 0) {
			CookieSyncManager.createInstance(activity);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			for (String cookie : cookies) {
				if (!TextUtils.isEmpty(cookie)) {
					// Each non-empty cookie gets path "/" and the domain suffix, so it applies
					// across that domain; empty entries are skipped.
					cookieManager.setCookie(url, cookie + "; path=/; "
							+ "domain=.gamecenter.example");
				}
			}
			CookieSyncManager.getInstance().sync();
			String currentCookie = cookieManager.getCookie(url);
			String infoCookie = "Attached Cookie:\u3000" + currentCookie;
			Logger.info();
		} else {
			Logger.d();
			loadUrlFirst = false;
		}

		// When cookies were written, loading waits for the first check 100 ms later instead of
		// calling loadUrl here.
		if (loadUrlFirst) {
			Logger.d();
			// 延时检查cookie是否同步完成
			handler.sendEmptyMessageDelayed(0, 100);
		} else {
			Logger.d();
			status = 3;
			webView.loadUrl(url);
		}
	}

	public void setOnWebViewClient(PageCallback callback) {
		// Only stored here; getWebViewCallback reads it back.
		webViewCallback = callback;
	}

	public void setUserAgentString(String s) {
		webView.getSettings().setUserAgentString(s);
	}

	public void setWebChromeClient(WebChromeClient webchromeclient) {
		webView.setWebChromeClient(webchromeclient);
	}

}
