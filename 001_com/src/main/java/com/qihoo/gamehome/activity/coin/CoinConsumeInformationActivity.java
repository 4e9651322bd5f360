/*
 * Shows one coin detail page in a WebView together with a native control area that either spends
 * coins or downloads, opens or updates an app, as chosen by btn_state. Intent extras give the URL,
 * balance, page source and a JSON parameter string, and parseParams turns that string into titles,
 * the coin price and an App. The page calls back through a CoinBridge registered as 'webview' that
 * is given handler. Those calls reach handleMessage, whose codes switch the button state, copy
 * text, set the balance, start an app download or forward download state back to the page through
 * CoinWebViewBridge. Leaving returns the balance as the activity result.
 */
package com.qihoo.gamehome.activity.coin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineActivity;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.ui.ConfirmDialog;
import com.qihoo.gamehome.ui.animation.NumberRoller;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影币详情页
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class CoinConsumeInformationActivity extends AbsOnlineActivity implements View.OnClickListener {

    private final String tag = "CoinConsumeInformationActivity";

    // 与H5协商
    private final String bridgeName = "webview";

    // Progress value at which the top bar is hidden; any other value shows it.
    private final int fullProgress = 100;

    // 与H5协商
    // 1 影币 状态，type就是btn_state
    // 2 应用 状态，type就是btn_state
    private final int stateCoin = 1;
    private final int stateApp = 2;

    // 来源页面
    private int fromPage = 0;
    // 影币余额
    int coinCount = 0;

    // 从H5参数解析
    private int needCoin = 0;

    // 为true时不允许返回
    boolean finishing = false;

    // 3种状态
    // 1 影币
    // 2 应用
    // 0 什么都没有
    private int btnState = stateCoin;

    // 如果是应用，应用信息
    App app = null;

    // Page URL from the coin_url extra; it is also the only URL setCookies writes cookies for, and
    // the URL that loadData reloads.
    String coinUrl;

    // 是否正在加载中
    boolean loading = false;

    private WebView webView = null;
    // 顶部进度条
    private ProgressBar progressBar = null;

    // Created only in the coin state by updateActionArea; onClick ignores clicks while it is null,
    // and it is released whenever the action area is rebuilt and on destroy.
    DownloadButtonPanel buttonHelper = null;

    // Set in initWebView; showConsumeDialog and forwardDownloadState use it to call into the page.
    public CoinWebViewBridge webBridge;

    // 活动区
    private View coinLayout = null;
    NumberRoller coinView = null;
    private View buttonLayout = null;
    View controlLayout = null;
    // H5传递进来的影币动画参数
    private boolean rollNumber = false;

    // H5参数
    private String urlParams = null;
    private String activityTitle = null;
    private String buttonTitle = null;
    private String checkText = null;
    private String noCoinText = null;

    // 桥
    Handler handler = new InformationMessageHandler(this);

    // 首次加载标志
    private boolean firstLoad = true;

    // Registered in onCreate, then removed and nulled in onDestroy, so it is removed at most once.
    private DownloadListener downloadListener = new InformationDownloadCallback(this);

    // A value of exactly 100 hides the bar; e.g. 40 shows the bar at 40, and 100 hides it.
    void updateProgress(int newProgress) {
        if (progressBar != null) {
            if (fullProgress == newProgress) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    protected int enterHighQuality() {
        return R.layout.activity_consume_information_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全透状态栏
        AppUtils.applyImmersiveWindow(getWindow());

        super.onCreate(savedInstanceState);

        // 标题栏
        setTitle(activityTitle);

        DownloadManager.addListener(downloadListener);

        // Extras must be read before reload and initWebView, because reload hides areas by
        // fromPage and initWebView loads coinUrl.
        readIntentExtras();

        reload();

        initControlLayout();

        initWebView();
    }

    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Missing extras leave the int fields at 0 and the strings null; btnState 0 is the
            // empty state, and a null coin_url makes loadUrl return without loading.
            fromPage = b.getInt("from_page");
            coinCount = b.getInt("coin_counts");
            coinUrl = b.getString("coin_url");
            btnState = b.getInt("btn_state");
            urlParams = b.getString("coin_url_param");
            // 来自H5
            rollNumber = b.getBoolean("roll_number");


            // 解析参数
            parseParams(urlParams);
        }
    }

    private void parseParams(String params) {
        // Empty params leave app, the titles and needCoin as they were.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        // Everything is reset before parsing, so a state switch never keeps the previous state's
        // app or price; e.g. switching to the app state leaves needCoin at 0.
        app = null;
        buttonTitle = "下载";
        activityTitle = "";
        needCoin = 0;
        checkText = "";

        noCoinText = getString(R.string.coin_no_enough);

        try {
            final JSONObject json = new JSONObject(params);

            // activity_title is read in both states, while the other keys depend on btnState, so
            // btnState must be set before this method runs.
            activityTitle = json.optString("activity_title", null);
            if (btnState == stateCoin) {
                buttonTitle = json.optString("button_title", null);
                needCoin = json.optInt("need_coin", 0);
                checkText = json.optString("check_text", "");
                try {
                    // check_text is URL-decoded, e.g. 'a+b%21' becomes 'a b!'; if decoding throws,
                    // the raw text stays.
                    checkText = URLDecoder.decode(checkText);
                } catch (IllegalArgumentException e) {
                    Log.v(tag, "check_text decode failed");
                }
            } else if (btnState == stateApp) {
                // The app branch reads the same keys that applyAppInfo reads.
                app = new App();
                app.setDownloadUrl(json.optString("download_urls", null));
                app.setTitle(json.optString("soft_name", null));
                app.displayName = json.optString("soft_name", null);
                app.setPackageName(json.optString("pname", ""));
                app.setVersionCode(json.optInt("version_code", -1));
                app.setVersionName(json.optString("version_name", null));
                app.setIconUrl(json.optString("logo_url_48", null));
                app.setSize(json.optLong("apk_sizes", 0));
                app.setId(json.optString("soft_id", ""));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so on bad JSON the reset defaults
            // remain.
            Log.v(tag, e.getMessage());
        }
    }

    private void initControlLayout() {
        controlLayout = findViewById(R.id.CIA_ControlLayout);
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

        setTitle(activityTitle);

        // 分享按钮区
        buttonLayout = findViewById(R.id.ICL_Button_Layout);
        Button shareBtn = (Button) buttonLayout.findViewById(R.id.ICL_ShareBtn);
        shareBtn.setOnClickListener(new InformationBackClickListener(this));

        // fromPage为1时隐藏影币区和按钮区
        if (fromPage == 1) {
            coinLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }

    }

    // 初始化WebView
    private void initWebView() {

        progressBar = (ProgressBar) findViewById(R.id.CIA_progress);
        webView = (WebView) findViewById(R.id.CIA_WebView);

        // 支持js
        webView.getSettings().setJavaScriptEnabled(true);

        // 与H5交互的对象
        webBridge = new CoinWebViewBridge(webView);
        // 注册桥异步消息队列
        webView.addJavascriptInterface(new CoinBridge(webView.getContext(), handler),
                bridgeName);

        // 针对App的扩展
        webView.setWebViewClient(new InformationWebViewClient(this));

        // 获取网页加载的进度
        webView.setWebChromeClient(new InformationChromeClient(this));

        // Loading comes last, after both clients are set, so the first page already reports
        // progress.
        loadPage(coinUrl);
    }

    /**
     * 加载页面
     */
    private void loadPage(String url) {

        // 必须先检查网络
        boolean connected = AppUtils.isNetworkAvailable(this);

        // When offline, showNoData is shown and loadUrl is never reached.
        if (!connected) {
            showNoData();
            return;
        }

        loadUrl(url);
    }

    /**
     * 加载URL
     *
     * @param url
     */
    void loadUrl(String url) {

        // A missing view or an empty URL is ignored.
        if ((null == webView) || TextUtils.isEmpty(url)) {
            return;
        }

        // 首次加载附带参数
        String newUrl = new String(url);
        // Only the first load appends UrlBuilder.buildBaseParams; e.g. the first call loads
        // coinUrl plus the base parameters, and a later loadData call loads plain coinUrl.
        if (firstLoad) {
            firstLoad = false;

            newUrl += UrlBuilder.buildBaseParams(this);
        }

        // 正在加载标志
        loading = false;

        // 显示加载中提示
        showLoadingView();

        // Cookies are written right before each load, so every request carries the current account
        // cookies.
        setCookies();

        webView.loadUrl(newUrl);
    }

    private void setCookies() {

        // 必须先同步cookie
        // Cookie q
        String cookieQValue = AccountPrefs.getString2(this, "q");
        // Cookie T
        String cookieTValue = AccountPrefs.getString2(this,
                "t");

        // 开始同步
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // 指定路径
        cookieManager.setCookie(coinUrl, cookieQValue + ";path=/");
        // Together with the q cookie above, both account values are set for coinUrl as whole
        // cookie strings with ';path=/', and sync then flushes them.
        cookieManager.setCookie(coinUrl, cookieTValue + ";path=/");
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 刷新影币
        if (null != coinView) {
            if (hasFocus) {
                // Only a roller at zero or below is reset; it jumps to coinCount at most once,
                // when roll_number was given, and the flag is then cleared.
                if (coinView.getValue() <= 0) {
                    // 复位，要动画
                    coinView.init();

                    if (rollNumber) {
                        refreshCoins(0);
                        rollNumber = false;
                    }

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新影币
        if ((null != coinLayout) && (null != coinView)) {
            // While roll_number is pending, the focus handler sets the value instead; otherwise
            // each resume animates to coinCount and posts refreshes at 300, 600 and 1200 ms.
            if (!rollNumber) {
                coinView.setValueAnimated(coinCount, false);
                refreshCoinsWithFlag(300, false);
                refreshCoinsWithFlag(600, false);
                refreshCoinsWithFlag(1200, false);
            }
        }
    }

    private void refreshCoins(int interval) {

        if ((null == coinLayout) || (null == coinView)) {
            return;
        }
        // Zero or negative intervals set coinCount now; positive ones post an
        // InformationRefreshRunnable on coinLayout.
        if (interval <= 0) {
            coinView.setValue(coinCount);
        } else {
            coinLayout.postDelayed(new InformationRefreshRunnable(this), interval);
        }
    }

    private void refreshCoinsWithFlag(int interval, boolean flag) {

        if ((null == coinLayout) || (null == coinView)) {
            return;
        }
        if (interval <= 0) {
            coinView.refresh(flag);
        } else {
            coinLayout.postDelayed(new InformationFlagRunnable(this, flag), interval);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 尽早销毁
        if (null != buttonHelper) {
            buttonHelper.release();
        }
        if (null != downloadListener) {
            DownloadManager.removeListener(downloadListener);
            downloadListener = null;
        }
    }

    // 定制返回动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When closeWithResult refuses, the key never reaches the base class, so back does not
            // close the screen.
            if (!closeWithResult()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回
    @Override
    protected void onBackClick() {
        closeWithResult();
    }

    /**
     * 返回结果并关闭
     */
    public boolean closeWithResult() {
        // While finishing is true nothing is returned and the screen stays open; updateCoins
        // clears the flag.
        if (finishing) {
            return false;
        }

        // 返回结果
        Intent backIntent = new Intent();

        // The caller gets the latest coinCount under coin_counts with RESULT_OK;
        // CoinConsumeGuideActivity reads this key in onCoinsChanged.
        backIntent.putExtra("coin_counts", coinCount);
        setResult(Activity.RESULT_OK, backIntent);

        finish();

        return true;
    }

    // 影币不足提示
    public void showNotEnoughDialog() {
        final ConfirmDialog dlg = new ConfirmDialog(this);

        // noCoinText is filled from coin_no_enough by parseParams.
        dlg.setMessage(getString(R.string.update_all_msg_title), noCoinText, true);
        dlg.setRightButton(getString(R.string.about_dialog_ok),
                new InformationEmptyClickListener(this));
        dlg.show();
    }


    public void showConsumeDialog() {

        // Without the view or the bridge, no confirmation dialog is shown.
        if (null == webView) {
            return;
        }
        if (null == webBridge) {
            return;
        }

        String msg = getString(R.string.coin_consume);

        final ConfirmDialog dlg = new ConfirmDialog(this);

        // checkText, decoded in parseParams, becomes the confirmation message.
        dlg.setMessage(getString(R.string.update_all_msg_title), checkText, true);
        dlg.showLeftButton();
        dlg.setRightButton(msg, new InformationActionClickListener(this));
        dlg.show();
    }

    // 按钮点击对消息
    @Override
    public void onClick(View v) {

        // 按钮区未初始化时不处理
        if (null == buttonHelper) {
            return;
        }

        // In the coin state the checks run in order: network, then balance against needCoin, then
        // confirmation; e.g. coinCount 30 with needCoin 50 shows the not-enough dialog.
        if (btnState == stateCoin) {
            if (!AppUtils.isNetworkAvailable(this)) {
                CustomToast.show(this, R.string.error_tips);
                return;
            }

            if (coinCount < needCoin) {
                // 不执行业务，弹窗提示
                showNotEnoughDialog();
                return;
            }

            // 影币
            showConsumeDialog();
        } else if (btnState == stateApp) {
            // 应用
            switch (v.getId()) {
                case R.id.downLoadButton: {
                    // 下载
                    ReportStub.setFlag(this, "btn020", false);
                    startDownloadOrOpen(this, app);
                }
                break;
                case R.id.cancelButton: {
                    // 应用详情
                    showAppDetail();
                }
                break;
                case R.id.actionButton: {
                    // 暂停或继续
                    openOrInstall();
                }
                break;
                default: {
                }
                break;
            }
        }
    }

    public static void startDownloadOrOpen(Context context, App app) {
        if ((null == app) || (null == context)) {
            return;
        }
        String localPackage = app.getPackageName();
        AppViewState state = InstalledAppManager.loadAppInfo(context, localPackage);

        // -1 marks a package that is not installed.
        int installedVCode = -1;
        if (state != null) {
            installedVCode = state.getInstalledVersion();
        }

        // e.g. installed version 7 with app versionCode 7 launches the app; installed 5 falls
        // through to the download branch.
        if ((null != state) && (installedVCode >= app.getVersionCode())) {
            // 启动应用
            AppUtils.launchApp(context, localPackage);
            return;
        }

        DownloadInfo info = DownloadManager.getItem(localPackage);
        // With no download record a new download starts, and the argument after "60" is "2" when
        // an older version is installed, otherwise "1".
        if (null == info) {
            // 下载
            AppUtils.startAppDownload(context, app, true, false, "01", -1,
                    "60", (null != state) && (installedVCode < app.getVersionCode()) ? "2" : "1", "810203x", true);

        } else {
            // 启动
            if (info.getStatus() == 200) {
                // Only a record with status 200 is handed to startDownload; any other status does
                // nothing here.
                DownloadManager.startDownload(context, localPackage);
            }
        }
    }

    // 应用详情
    private void showAppDetail() {

        // Does nothing until an App has been parsed.
        if (null != app) {
            Intent intent = new Intent(this, DetailActivity2.class);
            intent.putExtra(DetailActivity2.EXTRA_SOFT_ID, app.getId());
            intent.putExtra(DetailActivity2.EXTRA_NAME, app.displayName);
            intent.putExtra(DetailActivity2.EXTRA_PKG_NAME, app.getPackageName());
            startActivity(intent);
        }
    }

    // 暂停或继续下载
    private void openOrInstall() {

        if (null != app) {
            String localPackage = app.getPackageName();
            // buttonHelper is non-null here because onClick returns early when it is null.
            if (buttonHelper.isDownloading()) {
                // 暂停
                DownloadManager.pauseDownload(this, localPackage);
            } else {
                DownloadManager.stopDownload(this, localPackage);
            }
        }
    }

    // 消息对队列
    public void handleMessage(Message msg) {

        // Each code reads either obj or arg1; unknown codes are ignored.
        if (msg.what == 305) {
            // 启动应用详情
            applyAppInfo(msg.obj);
        } else if (msg.what == 303) {
            // 复制剪贴板
            copyToClipboard(msg.obj);
        } else if (msg.what == 302) {
            // 刷新切换按钮
            applyCoinState(msg.obj);
        } else if (msg.what == 304) {
            // 刷新影币
            updateCoins(msg.arg1);
        } else if (msg.what == 2) {
            // 转发到H5
            forwardDownloadState(msg.obj);
        }
    }

    // 启动应用详情
    private void applyAppInfo(Object init) {

        // Needs a CoinMessage whose data is JSON with the same keys as parseParams' app branch;
        // anything else is dropped.
        if ((null == init) || (null == controlLayout)) {
            return;
        }

        // 强制转换
        if (!(init instanceof CoinMessage)) {
            return;
        }

        final CoinMessage downItem = (CoinMessage) init;

        if (TextUtils.isEmpty(downItem.data)) {
            return;
        }

        // 原样解析JSON
        String jsonString = downItem.data;

        try {
            final JSONObject json = new JSONObject(jsonString);

            // app is replaced before startDownloadOrOpen runs, so later clicks and
            // refreshDownloadButton see the same App.
            app = new App();
            app.setDownloadUrl(json.optString("download_urls", null));
            app.setTitle(json.optString("soft_name", null));
            app.displayName = json.optString("soft_name", null);
            app.setPackageName(json.optString("pname", ""));
            app.setVersionCode(json.optInt("version_code", -1));
            app.setVersionName(json.optString("version_name", null));
            app.setIconUrl(json.optString("logo_url_48", null));
            app.setSize(json.optLong("apk_sizes", 0));
            app.setId(json.optString("soft_id", ""));

            // 启动下载
            startDownloadOrOpen(this, app);

        } catch (JSONException e) {
            // Only the JSONObject constructor throws, and it does so before app is replaced, so
            // bad JSON leaves app unchanged.
            Log.v(tag, e.getMessage());
        }

    }

    // 复制到剪贴板
    private void copyToClipboard(Object init) {

        if (null == init) {
            return;
        }

        // 强制转换
        if (!(init instanceof CoinMessage)) {
            return;
        }

        final CoinMessage downItem = (CoinMessage) init;

        if (TextUtils.isEmpty(downItem.data)) {
            return;
        }

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(downItem.data);

        // The toast repeats the copied text, followed by a note on a new line.
        String msg = downItem.data + "\n已复制到剪贴板";
        CustomToast.show(this, msg);
    }

    // 刷新影币
    private void updateCoins(int delta) {

        // A negative value leaves the balance alone, while zero or more becomes coinCount and is
        // shown at once; e.g. arg1 120 sets the roller straight to 120.
        if (delta >= 0) {
            if ((null != coinLayout) && (null != buttonLayout)) {
                if (fromPage == 1) {
                    coinLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);

                } else {
                    coinLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
            coinCount = delta;
            refreshCoins(0);
        }

        // 解除
        finishing = false;
    }

    // 切换按钮
    private void applyCoinState(Object init) {

        if ((null == init) || (null == controlLayout)) {
            return;
        }

        // 强制转换
        if (!(init instanceof CoinMessage)) {
            return;
        }

        final CoinMessage msgItem = (CoinMessage) init;

        // btnState is set before parseParams because parsing branches on it.
        btnState = msgItem.type;
        urlParams = msgItem.data;

        // 解析参数
        parseParams(urlParams);

        // 操作
        updateActionArea();
    }

    private void refreshDownloadButton() {

        if (null == app) {
            return;
        }

        ImageView imgDownload = (ImageView) findViewById(R.id.imgDownload);
        TextView txtDownload = (TextView) findViewById(R.id.txtDownload);
        if ((null == txtDownload) || (null == imgDownload)) {
            return;
        }

        String btnTitle;

        String localPackage = app.getPackageName();
        AppViewState state = InstalledAppManager.loadAppInfo(this, localPackage);
        DownloadInfo info = DownloadManager.getItem(localPackage);

        // Label order: an install at or above versionCode opens; no download record downloads;
        // status 200 opens; an older install updates; otherwise the text and colour are left
        // unchanged.
        if ((null != state) && (state.getInstalledVersion() >= app.getVersionCode())) {
            // 启动
            btnTitle = getString(R.string.coin_open_game);
            imgDownload.setImageResource(R.drawable.icon_open);
        } else {
            if (null == info) {
                // 下载
                btnTitle = getString(R.string.coin_down_game);
                imgDownload.setImageResource(R.drawable.icon_download);
            } else {
                if (info.getStatus() == 200) {
                    // 启动
                    btnTitle = getString(R.string.coin_open_game);
                    imgDownload.setImageResource(R.drawable.icon_open);
                } else {
                    // 更新
                    if ((null != state) && (state.getInstalledVersion() < app.getVersionCode())) {
                        btnTitle = getString(R.string.coin_update_game);
                        imgDownload.setImageResource(R.drawable.icon_update);
                    } else {
                        return;
                    }
                }
            }
        }
        txtDownload.setText(btnTitle);
        txtDownload.setTextColor(Color.WHITE);
    }

    // 进度
    final int computeProgress(DownloadInfo info, String localPackage, long vCode) {
        // Returns -1 for an empty package or no record, 102 when installed at or above vCode, 101
        // for status 200, and otherwise cur/total×100 truncated; e.g. 25 of 100 bytes gives 25.
        int result = -1;

        if (TextUtils.isEmpty(localPackage)) {
            return result;
        }

        boolean installed = false;

        AppViewState state = InstalledAppManager.loadAppInfo(this, localPackage);

        if ((null != state) && (state.getInstalledVersion() >= vCode)) {
            installed = true;
        }

        if (installed) {
            result = 102;
        } else {
            if (null == info) {
                result = -1;
            } else {
                if (info.getStatus() == 200) {
                    result = 101;
                } else {
                    long total = info.getTotalBytes();
                    long cur = info.getCurrentBytes();
                    result = (int) (cur / (float) total * 100);
                }
            }
        }
        return result;
    }

    // 控制区
    private void updateActionArea() {

        // The previous panel is released and dropped before the new state is applied.
        if (null != buttonHelper) {
            // 解除旧的按钮区
            buttonHelper.release();
            buttonHelper = null;
        }

        if (controlLayout != null) {
            setTitle(activityTitle);

            // State 0 hides the area and drops app; the app state shows the area only when an App
            // exists and posts InformationDownloadRunnable after 800 ms; the coin state shows it
            // with a new panel labelled buttonTitle; any other value leaves visibility as it was.
            if (btnState == 0) {
                app = null;
                controlLayout.setVisibility(View.GONE);
            } else if (btnState == stateApp) {

                if (null == app) {
                    controlLayout.setVisibility(View.GONE);
                } else {
                    // 更新按钮状态
                    refreshDownloadButton();

                    controlLayout.setVisibility(View.VISIBLE);
                    controlLayout.postDelayed(new InformationDownloadRunnable(this), 800);
                }
            } else if (btnState == stateCoin) {
                app = null;
                controlLayout.setVisibility(View.VISIBLE);
                // 功能按钮
                buttonHelper = new DownloadButtonPanel(controlLayout, this, this, buttonTitle);
            }

        }
    }

    // 转发下载状态给H5
    private void forwardDownloadState(Object init) {

        if ((null == init) || (null == controlLayout)) {
            return;
        }

        // 强制转换
        if (!(init instanceof String)) {
            return;
        }

        // The JSON text is passed unchanged to webBridge, which places it in the page call as a
        // JavaScript argument.
        final String jsonString = (String) init;

        // 递交给App端影币web接口
        webBridge.updateDownloadState(jsonString);
    }

    @Override
    protected void loadData() {

        // 加载数据
        loadUrl(coinUrl);
    }

}
