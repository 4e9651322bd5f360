/*
 * WebView that loads the search recommendation page and lets its script start searches in the
 * search activity. Construction sets layout and JavaScript, attaches the view client, the chrome
 * client and the AndroidWebview interface, then loads the page if a network is available.
 * destroyWebView tears the view down and detaches it from its parent.
 */
package com.qihoo.gamehome.search;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppUtils;

class SearchWebView extends WebView {
    final AppSearchActivity activity;

    public SearchWebView(AppSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
        initSettings();
    }

    private void initSettings() {
        // -1 in both dimensions is MATCH_PARENT.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setBackgroundColor(getResources().getColor(R.color.transparent));
        getSettings().setJavaScriptEnabled(true);
        // Style 0 is SCROLLBARS_INSIDE_OVERLAY.
        setScrollBarStyle(0);
        setWebViewClient(new SearchWebViewClient(this));
        setWebChromeClient(new SearchWebChromeClient(this));
        // Page script reaches JsBridge.doSearch as AndroidWebview.doSearch; the interface is added
        // before loadSearchPage so the loaded page can see it.
        addJavascriptInterface(new JsBridge(this), "AndroidWebview");
        loadSearchPage();
    }

    private void loadSearchPage() {
        // With no network nothing is loaded, and this method does not retry.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadUrl(new String("http://search.example/html/gamecenter/searchrec.html?") + UrlBuilder.buildBaseParams(getContext()));
        }
    }

    public void destroyWebView() {
        // Each step is wrapped on its own so a failure while destroying still lets the view be
        // removed from its parent.
        try {
            removeAllViews();
            clearHistory();
            destroy();
        } catch (Exception e) {
        }
        try {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        } catch (Exception e2) {
        }
    }
}
