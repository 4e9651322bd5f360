/*
 * Shows a two-tab screen of web pages for spending the user's coin balance, each tab a
 * CoinConsumeGuideWebFragment that loads one server URL. onCreate takes the balance from the
 * intent extra coin_counts and falls back to MoneyUtils. It then builds the title widget and
 * roller, copies the account's q and t cookies onto each tab URL and opens the tabs. When a
 * started activity returns with request code 200, the new balance is read and the roller animated,
 * and if the value changed the tab titled with coin_consume_his reloads. Back broadcasts the
 * current balance, and cookies are cleared on each activity result and on destroy.
 */
package com.qihoo.gamehome.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineFragmentActivity;
import com.qihoo.gamehome.activity.TabItem;
import com.qihoo.gamehome.config.ServerUrls;
import com.qihoo.gamehome.wallet.MoneyUtils;
import com.qihoo.gamehome.ui.animation.NumberRoller;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 影币消费：引导入口
 */
public class CoinConsumeGuideActivity extends AbsOnlineFragmentActivity {

    private final String tag = "CoinConsumeGuideActivity";

    /**
     * -1 means unknown; onCreate replaces any negative value with MoneyUtils.getUserMoney, and
     * CoinGuideRefreshTask reads this field directly when it runs.
     */
    public int coinCount = -1;

    NumberRoller coinView = null;
    private View coinLayout = null;

    /**
     * Filled once by initTabs2 and reused by every later syncCookies call, so cookies keep going
     * to the same two URLs.
     */
    private List tabUrls = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 全透状态栏
        AppUtils.applyImmersiveWindow(getWindow());

        super.onCreate(savedInstanceState);

        // 影币余额
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The -1 default keeps the value negative when the extra is absent, which triggers the
            // fallback below.
            coinCount = b.getInt("coin_counts", -1);
        }

        // 硬取
        if (coinCount < 0) {
            coinCount = MoneyUtils.getUserMoney(this);
        }

        // reload creates coinView and finds coinLayout; until then animateIndicator and
        // refreshCoinsWithFlag return early.
        reload();

        // 先加载一个Tab
        initTabs2();
    }

    @Override
    protected int exitHighQuality() {
        return R.layout.activity_coin_consume_main_activity;
    }

    protected void reload() {

        View price_box = null;

        // 标题栏
        LayoutInflater inflater = getLayoutInflater();
        price_box = inflater.inflate(R.layout.include_collect_coin, null);

        addTitleWidget(price_box);

        // 影币区
        coinLayout = findViewById(R.id.ICL_money_layout);

        coinView = new NumberRoller(this);

    }

    public int getCoinCount() {
        return coinCount;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 刷新影币
        if (null != coinView) {
            if (hasFocus) {
                // Only a roller still at zero or below is reset, so a value already shown is not
                // jumped back.
                if (coinView.getValue() <= 0) {
                    // 复位，不要动画
                    coinView.init();
                    // An interval of 0 makes animateIndicator set coinCount at once instead of
                    // posting a CoinGuideRefreshTask.
                    animateIndicator(0);
                }
            }
        }
    }

    private void animateIndicator(int interval) {
        if ((null == coinLayout) || (null == coinView)) {
            return;
        }
        // Zero or negative intervals apply immediately; positive ones post a task on coinLayout
        // that reads coinCount when it runs, not when it is posted.
        if (interval <= 0) {
            coinView.setValue(coinCount);
        } else {
            coinLayout.postDelayed(new CoinGuideRefreshTask(this), interval);
        }
    }

    private void refreshCoinsWithFlag(int interval, boolean flag) {
        if ((null == coinLayout) || (null == coinView)) {
            return;
        }
        if (interval <= 0) {
            coinView.refresh(flag);
        } else {
            coinLayout.postDelayed(new CoinGuideRefreshWithFlagTask(this, flag), interval);
        }
    }


    /**
     * tabs
     */
    private void initTabs2() {

        List titlesList = new ArrayList();
        titlesList.add("礼包大厅");
        titlesList.add("兑换历史");

        // The URL order must match titlesList, because openTabs pairs titles and URLs by index.
        tabUrls.add(ServerUrls.gameBoxApiUrl + "traderoom/index");
        tabUrls.add(ServerUrls.gameBoxApiUrl + "traderoom/myhistory");

        // Cookies are set before openTabs so the fragments' first requests already carry the
        // account cookies.
        syncCookies(tabUrls);

        openTabs(titlesList, tabUrls);
    }

    /**
     * 清除cookie
     *
     * @param context
     */
    public static void clearCookies(Context context) {
        // removeAllCookie drops every WebView cookie in the app, not only the q and t cookies set
        // by syncCookies.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * 同步cookies。
     *
     * @param urls
     */
    private void syncCookies(List urls) {

        // Cookie q
        String cookieQValue = AccountPrefs.getString2(this, "q");
        // Cookie T
        String cookieTValue = AccountPrefs.getString2(this, "t");

        // 开始同步
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // For each non-empty URL the stored q and t values are set as whole cookie strings with
        // ';path=/' appended, so they apply to every path on that host.
        for (int i = 0; i < urls.size(); i++) {
            String shareUrl = (String) urls.get(i);

            if (TextUtils.isEmpty(shareUrl)) {
                continue;
            }
            // 指定路径
            cookieManager.setCookie(shareUrl, cookieQValue + ";path=/");
            cookieManager.setCookie(shareUrl, cookieTValue + ";path=/");
        }
        // sync flushes the cookies so that the WebViews see them.
        CookieSyncManager.getInstance().sync();

    }

    /**
     * 打开Tab
     *
     * @param titles
     * @param urls
     */
    private void openTabs(List titles, List urls) {
        if ((null == titles) || (null == urls)) {
            return;
        }
        // Titles and URLs must be the same non-zero length; otherwise no tab is added.
        if ((titles.size() <= 0) || (urls.size() != titles.size())) {
            return;
        }

        List tabs = new ArrayList();
        for (int i = 0; i < titles.size(); i++) {
            String item = (String) titles.get(i);
            String url = (String) urls.get(i);
            // A skipped pair still advances i, so from_page keeps the list index; e.g. if entry 0
            // were skipped, the history tab would still get from_page 1.
            if (TextUtils.isEmpty(item) || TextUtils.isEmpty(url)) {
                continue;
            }

            TabItem tabItem = new TabItem(item, item, CoinConsumeGuideWebFragment.class);
            // from_page 为Tab序号
            tabItem.args.putInt("from_page", i);
            tabItem.args.putString("coin_tab_url", url);
            tabItem.args.putString("coin_tab_title", item);

            tabs.add(tabItem);
        }

        // addTabs is called only when at least one pair survived the checks.
        if (tabs.size() > 0) {
            addTabs(tabs);
        }
    }

    @Override
    protected void loadData() {
        // The tabs load their own pages; the screen has nothing to reload.
    }

    @Override
    protected void initTabs() {
        // The tab host is set up here; the tabs themselves are added by initTabs2.
        super.initTabs();
    }

    @Override
    public void saveTabPosition(int tabId) {
    }

    @Override
    public ArrayList getTabInfos() {
        return null;
    }

    @Override
    public int getDefaultTabIndex() {
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // back键也要发广播
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back both broadcasts the balance and finishes through enterHighQuality, and the key
            // is then still passed to the base class.
            enterHighQuality();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    @Override
    protected void enterHighQuality() {

        // 广播影币变化
        Intent backIntent = new Intent("com.qihoo.gamecenter.broadcast_message_coin_changed");
        // Receivers get whatever coinCount holds at this moment, including any update made by
        // onCoinsChanged.
        backIntent.putExtra("coin_counts", coinCount);


        sendBroadcast(backIntent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 清除cookie
        clearCookies(this.getApplicationContext());
        // Re-setting after the clear above restores the q and t cookies for both tabs, whatever
        // request code came back.
        syncCookies(tabUrls);

        // 不检查resultCode
        switch (requestCode) {
            // Only request code 200 carries a new balance; resultCode is never checked.
            case 200: {
                // 影币变化
                onCoinsChanged(data);
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * 更新影币
     *
     * @param data
     */
    private void onCoinsChanged(Intent data) {
        if ((null == coinView) || (null == data)) {
            return;
        }
        Bundle args = data.getExtras();
        if (null == args) {
            return;
        }

        // getInt without a default gives 0 when the extra is missing.
        coinCount = args.getInt("coin_counts");

        // 相等暂不刷新
        boolean equal = (coinView.getValue() == coinCount);

        // The animated set is followed by refreshes posted at 300, 600 and 1200 ms, each running
        // coinView.refresh(false) through CoinGuideRefreshWithFlagTask.
        coinView.setValueAnimated(coinCount, false);
        refreshCoinsWithFlag(300, false);
        refreshCoinsWithFlag(600, false);
        refreshCoinsWithFlag(1200, false);

        // 刷新兑换历史
        if (!equal) {

            String historyTitle = getString(R.string.coin_consume_his);

            // Fragments are matched by tab title against the coin_consume_his string; the first
            // match gets fresh cookies and reloads, and the search stops there.
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                CoinConsumeGuideWebFragment fragment = (CoinConsumeGuideWebFragment) tabAdapter.getFragment(i);
                if (null == fragment) {
                    continue;
                }

                String title = fragment.getCoinTabTitle();
                if (TextUtils.isEmpty(title)) {
                    continue;
                }

                if (title.equals(historyTitle)) {

                    syncCookies(tabUrls);

                    fragment.loadUrl();
                    return;
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // This removes all WebView cookies, including the account cookies that syncCookies set.
        clearCookies(this.getApplicationContext());

        super.onDestroy();
    }

}
