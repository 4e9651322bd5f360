/*
 * Generic web page screen that takes its address, title, source flag and soft id from the intent
 * extras and builds a decorated page address through UrlBuilder. It then sets the title, falling
 * back to the main title resource, adds a refresh button to the title bar, configures the WebView
 * with JavaScript and its clients, and loads. The decorated address is used only for the first
 * load; retries through loadData use the raw address. Subclasses can change the last URL argument,
 * the refresh button and the initial content step.
 */
package com.qihoo.gamehome.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppUtils;

public class SimpleWebView extends AbsOnlineActivity {

    protected String url;
    protected String resolvedUrl;
    WebView webView;
    private ProgressBar progressBar;
    boolean pageLoaded = false;
    Handler handler = new WebViewHandler(this);

    // last argument passed when building the page URL
    protected String reload() {
        return "1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyImmersiveWindow(getWindow());
        super.onCreate(savedInstanceState);
        // Without extras, url and resolvedUrl stay null, so the first load does nothing, because
        // loadUrl returns early on an empty address.
        Bundle extras = getIntent().getExtras();
        String title = "";
        if (extras != null) {
            url = extras.getString("open_url");
            title = extras.getString("web_title");
            String flag = extras.getString("SimpleWebView.FROM");
            String id = extras.getString("SimpleWebView.SOFTID");
            String buildUrl = UrlBuilder.buildWebviewUrl(this, url, id, flag, reload());
            this.resolvedUrl = buildUrl;
        }

        // A missing web_title extra leaves title null, which isEmpty also treats as empty, so the
        // fallback title is used.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.title_activity_main);
        }
        setTitle(title);
        addRefreshButton();

        // The WebView must be looked up before content loads; otherwise loadUrl sees a null
        // webView and silently does nothing.
        initWebView();
        initContent();
    }

    protected void addRefreshButton() {
        View refresh = LayoutInflater.from(this).inflate(R.layout.activity_title_refresh_btn, null);
        addTitleWidget(refresh);
        refresh.setOnClickListener(new WebViewRetryClickListener(this));
    }

    protected void initContent() {
        loadInitialUrl();
    }

    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.SW_progress);
        webView = (WebView) findViewById(R.id.SW_WebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new SimpleWebViewClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
    }

    protected void loadInitialUrl() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoData();
        } else {
            // The decorated address is consumed once: the first call loads resolvedUrl and clears
            // it, so a later retry loads the plain url from the extras.
            String loadUrl = (resolvedUrl != null) ? resolvedUrl : url;
            resolvedUrl = null;
            loadUrl(loadUrl);
        }
    }

    void loadUrl(String Url) {
        if (webView == null || TextUtils.isEmpty(Url)) {
            return;
        }
        // The flag and the loading view are reset only for loads that get past the null and empty
        // checks.
        pageLoaded = false;
        showLoadingView();
        webView.loadUrl(Url);
    }

    /**
     * Unlike loadUrl, this skips the network check and the loading view and leaves pageLoaded
     * unchanged.
     */
    void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    void updateProgress(int progress) {
        if (progressBar != null) {
            // Any value of 100 or more hides the bar, e.g. 40 shows it at 40 and 100 hides it.
            if (progress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            // The javascript: address runs the snippet in the current page, calling its
            // onBackPressed only when that exists and is a Function.
            webView.loadUrl("javascript:if(onBackPressed && onBackPressed instanceof Function) onBackPressed();");
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is always consumed on key down and routed through onBackClick, which finishes here
        // regardless of WebView history unless a subclass overrides it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void loadData() {
        loadInitialUrl();
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_simple_webview;
    }
}
