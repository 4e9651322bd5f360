/*
 * A full-size vertical LinearLayout wrapping a WebView that opens the URL passed in the intent
 * extra WEIBO_BIND_URL. If that extra is an empty string, it reports "false" to the hosting
 * activity through ActivityInitInterface and finishes the activity. Otherwise it configures the
 * WebView, adds a JavaScript object for the page and calls wz.a with the activity and
 * USER_CENTER_URL. MyHandler then polls wz.a(USER_CENTER_URL) every 200 ms until it returns true
 * or the retry count passes MAX_COOKIE_SYNC, and then loads the URL. onFinish clears the WebView
 * history and calls wz.a with the activity.
 */
package com.qihoo.gamecenter.sdk.plugin.weibobind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.wz;
import com.qihoo.gamecenter.sdk.protocols.ProtocolKeys;

import java.lang.ref.WeakReference;

public class WeiBoBindView extends LinearLayout {

    private static final String USER_CENTER_URL                = "http://i.360.cn";

    private static final int    WEIBOBINDVIEW_MSG_COOKIE_SYNC  = 1;
    private static final int    MAX_COOKIE_SYNC                = 10;

    private Activity            mContainer;
    private Intent              mBindIntent;

    private MyHandler           mHandler;

    private WebView             mWebView;
    private String              mUrl;

    /**
     * The context must be an Activity that also implements ActivityInitInterface: it is cast here,
     * and cast again in NotifyParentRes.
     */
    public WeiBoBindView(Context context, Intent bindIntent) {
        super(context);
        mBindIntent = bindIntent;
        // Assigned before initWebView, which builds the WebView from mContainer and may finish it.
        mContainer = (Activity) context;
        initWebView();

        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        // mWebView is created before the URL check, so it is added even when initWebView took the
        // empty-URL path.
        addView(mWebView);
    }

    protected void NotifyParentRes(String result) {

        ((ActivityInitInterface) mContainer).execCallback(result);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        mWebView = new WebView(mContainer);
        // 获取URL
        String str = mBindIntent.getStringExtra(ProtocolKeys.WEIBO_BIND_URL);
        // Only the empty string takes this branch. A missing extra gives null, which goes to the
        // else branch with a null mUrl; MyHandler then skips loading because its URL reference is
        // null.
        if ("".equals(str)) {
            NotifyParentRes("false");
            mContainer.finish();
        } else {
            this.mWebView.setLayoutParams(new LayoutParams(-1, -1));
            this.mWebView.getSettings().setJavaScriptEnabled(true);
            this.mWebView.setScrollBarStyle(33554432);
            this.mWebView.getSettings().setSavePassword(false);
            this.mWebView.getSettings().setSaveFormData(false);
            this.mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            this.mWebView.setWebChromeClient(new WebChromeClient());
            this.mWebView.setWebViewClient(new WeiBoBindView$WebClient(this));
            // 添加JS回调接口
            mWebView.addJavascriptInterface(new WeiBoBindViewJsHandler(mContainer), "WeboBindWebViewObj");

            // Called once before polling starts; MyHandler then checks the one-argument wz.a
            // against the same URL.
            wz.a(mContainer, USER_CENTER_URL);
            mUrl = str;
            mHandler = new MyHandler(mWebView, mUrl);
            // The first check runs 200 ms after setup.
            mHandler.sendEmptyMessageDelayed(WEIBOBINDVIEW_MSG_COOKIE_SYNC, 200L);
        }
    }

    /**
     * Calls wz.a with the container, the same call WebViewer.syncCookies makes.
     */
    public void onFinish() {
        this.mWebView.clearHistory();
        wz.a(this.mContainer);
    }

    /**
     * Static, so pending messages hold no reference to the enclosing view. The WebView and URL are
     * reached only through weak references, and a message that finds either one collected loads
     * nothing.
     */
    static class MyHandler extends Handler {
        private WeakReference mUrlRef;
        private WeakReference mWebViewRef;
        /**
         * Counts reschedules and is never reset, so one handler polls a bounded number of times.
         */
        private int mCookieSyncCnt = 0;

        public MyHandler(WebView webView, String url) {
            mWebViewRef = new WeakReference(webView);
            mUrlRef = new WeakReference(url);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEIBOBINDVIEW_MSG_COOKIE_SYNC: {
                    // Trace: the count starts at 0, and each failed check with the count at most
                    // 10 adds one and waits 200 ms more. The twelfth check, about 2.4 s after
                    // setup, finds the count at 11 and loads regardless.
                    if (wz.a(USER_CENTER_URL)) {
                        WebView webView = (WebView) mWebViewRef.get();
                        String url = (String) mUrlRef.get();
                        if (webView != null && url != null) {
                            webView.loadUrl(url);
                        }
                    } else if (mCookieSyncCnt > MAX_COOKIE_SYNC) {
                        WebView webView = (WebView) mWebViewRef.get();
                        String url = (String) mUrlRef.get();
                        if (webView != null && url != null) {
                            webView.loadUrl(url);
                        }
                    } else {
                        mCookieSyncCnt++;
                        this.sendEmptyMessageDelayed(WEIBOBINDVIEW_MSG_COOKIE_SYNC, 200);
                    }
                    break;
                }
            }
        }
    }
}
