/*
 * Displays the privacy statement, bundled as an HTML asset, in a WebView. It has no controls and
 * only overrides the layout-id and string hooks of the base class.
 */
package com.qihoo.gamehome.activity.about;

import android.os.Bundle;
import android.webkit.WebView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsCustomTitleActivity;

public class AboutPrivacyActivity extends AbsCustomTitleActivity {

    @Override
    protected int enterHighQuality() {
        return R.layout.about_privacy_activity;
    }

    @Override
    public String exitHighQuality() {
        return "about";
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/html/about_privacy.html");
    }
}
