/*
 * Shows a compensation web page inside a WebView that is built in code rather than inflated.
 * onCreate applies the immersive window and then calls reload(), which creates the WebView, sets
 * it up and starts the first load. loadContent() shows the loading view and then either loads
 * currentUrl or falls back to the no-data view when there is no network. The back key walks the
 * WebView history before it finishes the activity. onDestroy tears the WebView down and sets the
 * field to null, and onKeyUp checks for that null.
 */
package com.qihoo.gamehome.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.config.ServerUrls;
import com.qihoo.gamehome.utils.AppUtils;

public class CompensateActivity extends AbsOnlineActivity {
    @Override
    protected void loadData() {
        loadContent();
    }

    @Override
    protected int enterHighQuality() {
        // Returns the layout resource; reload() later expects a view with id root inside it.
        return R.layout.activity_redemption;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window flags are in place before any content is
        // attached.
        AppUtils.applyImmersiveWindow(getWindow());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because findViewById(R.id.root) in reload() needs the view
        // tree to exist by then.
        reload();
    }

    private void reload() {
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        // Created with the application context instead of the activity context.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(l);
        webView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        // Index 0 puts the WebView first among root's children, so later siblings such as loading
        // or no-data views draw on top of it.
        root.addView(webView, 0);
        WebSettings defaultWebSetting = webView.getSettings();
        defaultWebSetting.setJavaScriptEnabled(true);
        ShareJsBridge shareJsBridge = new ShareJsBridge(this);
        // Pages can reach the bridge object through the JavaScript name AndroidWebview; this only
        // works because JavaScript was enabled just above.
        webView.addJavascriptInterface(shareJsBridge, "AndroidWebview");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new CompensateChromeClient(this));
        loadContent();
    }

    WebView webView;

    /**
     * Reused both by loadData() and at the end of reload(), so each call restarts the loading view
     * before it decides.
     */
    final void loadContent() {
        showLoadingView();
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoData();
        } else {
            loadUrl(currentUrl);
        }
    }

    @Override
    public void showNoData() {
        super.showNoData();
        // INVISIBLE hides the page but keeps its layout space, so a later successful load needs no
        // relayout.
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Built once from the server base URL plus a fixed relative page path.
     */
    private static final String compensatePageUrl = ServerUrls.gcUrl + "html/gamecenter/peifu.html";
    String currentUrl = compensatePageUrl;

    private void loadUrl(String url2) {
        webView.loadUrl(url2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebView.enablePlatformNotifications();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebView.disablePlatformNotifications();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each teardown step sits in its own try so a failure in destroy() does not stop the view
        // from being detached.
        try {
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
        }
        try {
            ViewGroup parent = (ViewGroup)webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        } catch (Exception ignore) {
        }
        // Cleared so onKeyUp's null check falls through to finish() after destruction.
        webView = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back with WebView history steps back one page; back without history finishes; any other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();   // goBack()表示返回WebView的上一页面
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
//            停止程序结束事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String exitHighQuality() {
        return null;
    }
}
