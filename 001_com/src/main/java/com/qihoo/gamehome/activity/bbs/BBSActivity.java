/*
 * Forum web page that tries to get forum cookies before loading. initContent loads at once when
 * the user is signed out or cookies are already stored. Otherwise it shows a loading view and runs
 * AutoLoginTask, whose callback calls reloadPage on success and on failure. onDestroy clears the
 * WebView cookie store.
 */
package com.qihoo.gamehome.activity.bbs;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.SimpleWebView;
import com.qihoo.gamehome.utils.prefs.BbsCookies;

public class BBSActivity extends SimpleWebView {

    @Override
    protected void initContent() {
        if (AccountPrefs.isNotLoggedIn(BBSActivity.this)
                || BbsCookies.hasBbsCookies(BBSActivity.this)) {
            reloadPage();
        } else {
            showLoadingView();
            initWebView();
        }
    }

    private void initWebView() {
        new AutoLoginTask(BBSActivity.this, new BBSLoginCallback(this)).execute(new Void[0]);
    }

    final void reloadPage() {
        // Stored cookies, if any, go into the WebView before loadInitialUrl, so the first request
        // can carry them.
        String []cookies = BbsCookies.getBbsCookies(BBSActivity.this);
        if (cookies!=null) {
            CookieHelper.setCookies(BBSActivity.this, url, cookies,
                    null, null, null);
        }
        loadInitialUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CookieHelper.clearCookies(this);
    }


    @Override
    protected String reload() {
        return "2";
    }
}
