/*
 * Shows a coin guide page in a JavaScript-enabled WebView and reacts to what the page sends back.
 * onInitView reads the fragment arguments, then refreshData connects the WebView to
 * GuideWebViewClient and GuideChromeClient, plus a CoinBridge registered under the JavaScript name
 * webview. These report back through the shared handler or the package-private loadFailed and
 * webView fields. Progress messages (what 1) go to updateProgress, and a message with what 301
 * carrying a CoinMessage opens CoinConsumeInformationActivity for a result.
 */
package com.qihoo.gamehome.activity.coin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.tabs.LoadingFragment;
import com.qihoo.gamehome.utils.AppUtils;

@SuppressLint("SetJavaScriptEnabled")
public class CoinConsumeGuideWebFragment extends LoadingFragment {
	private final String tag = "CoinConsumeGuideWebFragment";
	/**
	 * GuideWebViewClient sets this on a load error so that the following onPageFinished shows the
	 * empty view; loadUrl clears it before each load.
	 */
	boolean loadFailed = false;
    WebView webView = null;
    public CoinWebViewBridge jsBridge;

	private ProgressBar progressBar = null;
	private int fromPage;
	private String coinTabUrl;
	private String coinTabTitle;
	private boolean firstLoad = true;
	/**
	 * The handler is built with the fragment, so it runs messages on the looper of the thread that
	 * creates the fragment; the chrome client and CoinBridge both post to it.
	 */
	Handler handler = new GuideMessageHandler(this);

	public void dispatchMessage(Message message) {
		if (message.what == 301) {
			openInformation(message.obj);
		}
	}

	public String getCoinTabTitle() {
		return coinTabTitle;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		fromPage = getArguments().getInt("from_page");
		coinTabUrl = getArguments().getString("coin_tab_url");
		coinTabTitle = getArguments().getString("coin_tab_title");
		if (activity != null)
			AppUtils.applyImmersiveWindow(activity.getWindow());
		refreshData();
	}

	private void refreshData() {
		progressBar = (ProgressBar) findContentView(R.id.FGWV_progress);
		webView = (WebView) findContentView(R.id.FGWV_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        jsBridge = new CoinWebViewBridge(webView);
		// Pages reach CoinBridge as window.webview, the same name GuideWebViewClient calls
		// processContent on after each page finishes.
		webView.addJavascriptInterface(new CoinBridge(webView.getContext(), handler), "webview");
		webView.setWebViewClient(new GuideWebViewClient(this));
		webView.setWebChromeClient(new GuideChromeClient(this));
		loadContent();
	}

	private void loadContent() {
		if (AppUtils.isNetworkAvailable(activity))
			loadUrl();
		else
			showEmpty();
	}

	public void loadUrl() {
		if (webView != null) {
			loadFailed = false;
			showLoading();
			// Throws NullPointerException if the coin_tab_url argument was absent. A tab URL U
			// loads as U?params on the first call and as plain U on every later call, such as one
			// from onRefresh.
			String url = new String(coinTabUrl);
			if (firstLoad) {
				firstLoad = false;
				url += "?" + UrlBuilder.buildBaseParams(activity);
			}
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onRefresh() {
		loadUrl();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_guide_web_view;
	}

	void updateProgress(int newProgress) {
		if (progressBar != null) {
			// At 100 the bar hides, and any lower value shows it again, so a reload brings it
			// back.
			if (100 == newProgress) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
		}
	}

	private void openInformation(Object extra) {
		if(extra != null && extra instanceof CoinMessage) {
			CoinMessage coinMessage = (CoinMessage) extra;
			// The host activity must be CoinConsumeGuideActivity; any other host fails here with
			// ClassCastException.
			int coinCount = ((CoinConsumeGuideActivity) activity).getCoinCount();
			Intent intent = new Intent(activity, CoinConsumeInformationActivity.class);
			intent.putExtra("btn_state", coinMessage.type);
			intent.putExtra("from_page", fromPage);
			intent.putExtra("coin_url", coinMessage.url);
			intent.putExtra("coin_url_param", coinMessage.data);
			intent.putExtra("coin_counts", coinCount);
			intent.putExtra("roll_number", false);
			activity.startActivityForResult(intent, 200);
		}
	}
}
