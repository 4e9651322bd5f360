/*
 * Shows a fixed web page inside a WebView that is created in code and inserted as the first child
 * of the layout's root view. Each load attempt checks the network first: without a connection the
 * no-data state is shown and the WebView is hidden, otherwise the page loads. onCreate builds the
 * WebView and loads once, while loadData only repeats the network check and load. The back key
 * walks the WebView history before closing, and onDestroy destroys the WebView, detaches it and
 * clears the field.
 */
package com.qihoo.gamehome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

public class RedemptionActivity extends AbsOnlineActivity {

    WebView webView;
    /**
     * Fixed page address used by every load attempt; nothing in this class reassigns it.
     */
    private String url = "http://portal.example/html/gamecenter/gold.html";

    @Override
    public String exitHighQuality() {
        return null;
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_redemption;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reload();
    }

    private void reload() {
        ViewGroup mRootLayout = (ViewGroup) findViewById(R.id.root);
        // The WebView must exist before loadContent runs, because both showNoData and loadUrl
        // dereference webView.
        create_webview_Dynamic(mRootLayout);
        showLoadingView();
        loadContent();
    }

    @Override
    protected void loadData() {
        // Reuses the WebView built in onCreate; calling reload here instead would add a second
        // WebView to the root layout.
        loadContent();
    }

    private void loadContent() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoData();
        } else {
            loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void create_webview_Dynamic(ViewGroup mRootLayout) {
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        // Index 0 makes it the first child, so siblings already in the root layout draw on top of
        // it.
        mRootLayout.addView(webView, 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new RedemptionClient(this));
        webView.setWebChromeClient(new RedemptionChromeClient(this));
    }

    @Override
    public void showNoData() {
        super.showNoData();
        // INVISIBLE hides the page but keeps its space in the layout.
        webView.setVisibility(View.INVISIBLE);
    }

    private void loadUrl(String path) {
        webView.loadUrl(path);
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
        // Each teardown step has its own try block, so a failure while destroying the WebView
        // still lets it be removed from its parent.
        try {
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
            //ignored.
        }
        try {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (null != parent) {
                parent.removeView(webView);
            }
        } catch (Exception e) {
            //ignored.
        }
        // Clearing the field makes the null check in onKeyUp fail after destruction, so a late
        // back key falls through to finish.
        webView = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes one step back in the WebView history when there is one; otherwise it finishes.
        // Both cases consume the event, and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 使用系统浏览器打开网页
     */
    final void openInBrowser(String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (Exception ne) {
            //如果没有浏览器，则会弹出此异常
            CustomToast.show(this, R.string.toast_text_no_browser);
        }
    }

}
