/*
 * A LinearLayout holding one WebView that delays loading a page until a cookie check passes or a
 * retry limit is reached. loadUrl records the URL. If wz.a(activity, url) returns true, it resets
 * retryCount and queues message 0 on the xb handler; otherwise it loads the page at once.
 * waitForCookieSync loads the stored URL when retryCount has reached 10 or wz.a(url) returns true,
 * and otherwise queues message 0 again 100 ms later. The static accessors expose the activity,
 * base URL, callback, WebView, load state and page-load counter to other classes.
 */
package com.qihoo.gamecenter.sdk.plugin.web.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.wo;
import com.qihoo.gamecenter.sdk.plugin.wz;
import com.qihoo.gamecenter.sdk.plugin.xa;
import com.qihoo.gamecenter.sdk.plugin.xb;
import com.qihoo.gamecenter.sdk.plugin.xc;

public class WebViewer extends LinearLayout
{
    /**
     * Counts waits for the current URL; loadUrl sets it back to 1 before queueing the first
     * message.
     */
    private int retryCount = 1;
    /**
     * Changed only through nextPageLoad.
     */
    private int pageLoads = 0;
    private Activity activity;
    private xc callback;
    private String baseUrl;
    /**
     * Starts at 4. It is set to 3 when a page loads without a passed cookie check, and to 4 when
     * the check passes.
     */
    private int loadState = 4;
    private boolean cookieSynced = false;
    private WebView webView;
    private Handler handler = new xb(this);
    private String url;

    /**
     * Called only by the public constructor, which needs an Activity to build the WebView.
     */
    private WebViewer(Context context)
    {
        super(context);
    }

    public WebViewer(Activity activity, String baseUrl)
    {
        this(activity);
        this.activity = activity;
        this.baseUrl = baseUrl;

        this.webView = new WebView(this.activity);
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(33554432);
        // Together with the next line, this keeps the WebView from storing passwords and form data
        // entered on loaded pages.
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setSaveFormData(false);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setWebViewClient(new xa(this));
        addView(this.webView);
    }

    public static void waitForCookieSync(WebViewer wv)
    {
        // Trace: loadUrl sets retryCount to 1, and each call that finds the check false adds one
        // and queues another 100 ms wait. After nine such calls retryCount is 10, and the next
        // call loads the page whatever the check returns.
        if (wv.retryCount >= 10)
        {
            wv.loadState = 3;
            wo.c("WebViewer", "Try Time out, go");
            wv.webView.loadUrl(wv.url);
            return;
        }
        if (wz.a(wv.url))
        {
            wv.loadState = 4;
            wo.c("WebViewer", "Cookies is synced, go");
            wv.webView.loadUrl(wv.url);
            return;
        }
        wv.retryCount += 1;
        // Same what value, 0, that loadUrl queues.
        wv.handler.sendEmptyMessageDelayed(0, 100L);
        wo.c("WebViewer", "Cookies is not synced, wait");
    }

    public static xc getCallback(WebViewer viewer) {
        return viewer.callback;
    }

    public static Activity getActivity(WebViewer viewer) {
        return viewer.activity;
    }

    public static String getBaseUrl(WebViewer viewer) {
        return viewer.baseUrl;
    }

    public static int getPageLoads(WebViewer viewer) {
        return viewer.pageLoads;
    }

    public static int getLoadState(WebViewer viewer) {
        return viewer.loadState;
    }

    /**
     * Post-increment: returns the count before adding one, so the first call returns 0 and leaves
     * pageLoads at 1.
     */
    public static int nextPageLoad(WebViewer viewer) {
        return viewer.pageLoads++;
    }

    public static WebView getWebView(WebViewer viewer) {
        return viewer.webView;
    }

    public final void syncCookies() {
        wz.a(this.activity);
    }

    public final void loadUrl(String url) {
        // Stored before branching because waitForCookieSync loads this field, not the argument.
        this.url = url;
        if (wz.a(this.activity, url))
        {
            wo.c("WebViewer", "Set Cookie, Send Message");
            // Gives each new URL a fresh count of waits.
            this.retryCount = 1;
            this.handler.sendEmptyMessageDelayed(0, 100L);
            return;
        }
        wo.c("WebViewer", "No Cookie, Send Request");
        // Without the cookie step the page loads immediately, and loadState records 3.
        this.loadState = 3;
        this.webView.loadUrl(url);
    }

    /**
     * Only stored here; the xa WebViewClient set in the constructor stays in place.
     */
    public void setOnWebViewClient(xc webViewClientCallback)
    {
        this.callback = webViewClientCallback;
    }

    public void setUserAgentString(String customUserAgent)
    {
        this.webView.getSettings().setUserAgentString(customUserAgent);
    }

    public void setWebChromeClient(WebChromeClient webChromeClient)
    {
        this.webView.setWebChromeClient(webChromeClient);
    }
}
