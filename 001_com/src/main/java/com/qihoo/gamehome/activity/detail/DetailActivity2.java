/*
 * Shows one game's detail screen: a header with icon, version, size, score and labels, one tab per
 * detail link, and a bottom download bar. onCreate reads the game ids and name from the intent and
 * asks UserApi for the detail, with dataHandler receiving the result. onDataLoaded takes the
 * AppDetail and builds the header, then the tabs, then the bottom bar. onScroll offsets go through
 * ScrollHandler to scrollHeader, which shrinks or grows the header between zero and headerHeight.
 * Bottom-bar taps launch, download, pause, resume or cancel the game according to its installed
 * version and download entry.
 */
package com.qihoo.gamehome.activity.detail;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.AbsOnlineFragmentActivity;
import com.qihoo.gamehome.activity.CompensateActivity;
import com.qihoo.gamehome.activity.TabItem;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.http.UserApi;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.model.detail.AppDetail;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CachePaths;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also handles bottom-bar clicks and is the ScrollListener whose onScroll drives the header
 * height.
 */
public class DetailActivity2 extends AbsOnlineFragmentActivity implements View.OnClickListener, ScrollListener {
    /**
     * Intent extra keys read in onCreate; EXTRA_SUB_TAB_INDEX picks the tab selected once the tabs
     * are built.
     */
    public static String EXTRA_ID = "WebViewFragment.EXTRA_ID";
    public static String EXTRA_SOFT_ID = "WebViewFragment.SOFTID";
    public static String EXTRA_NAME = "DetailActivity2.NAME";
    public static String EXTRA_PKG_NAME = "DetailActivity2.PKGNAME";
    public static String EXTRA_FROM = "DetailActivity2.FROM";
    public static String EXTRA_SUB_TAB_INDEX = "DetailActivity2.EXTRA_SUB_TAB_INDEX";
    /**
     * Tab indexes; DEFAULT_TAB_INDEX is used when the intent has no sub-tab extra.
     */
    public static int DEFAULT_TAB_INDEX = 0;
    public static int SECOND_TAB_INDEX = 1;
    /**
     * When true, loadData returns without requesting the detail again.
     */
    protected boolean loaded = false;
    String gameName ;
    private String pkgName;
    private String extraId ;
    public String from;
    private UserApi detailLoader;
    private BitmapLoader iconLoader = null;
    private DownloadButtonHolder bottomBar = null;
    /**
     * Handler passed to fetchByNameOrId in loadData.
     */
    private Handler dataHandler = new ActivityHandler(this);
    /**
     * Report index from the intent's statIndexKey extra, -1 when absent, passed on to
     * startAppDownload.
     */
    private int statIndex = -1;
    /**
     * The value "40" makes onCreate cancel the notification whose id is softId.
     */
    private String intentSource;
    private Button shareButton = null;

    /**
     * Null until onDataLoaded receives an AppDetail; the click handlers return early while it is
     * null.
     */
    private AppDetail detail;

    /**
     * Tab index from the most recent scroll message, set by ScrollHandler.
     */
    int currentTab = 0;
    /**
     * Created during construction, so its messages run on the thread that builds the activity.
     */
    private Handler scrollHandler = new ScrollHandler(this);
    /**
     * Starts empty, is replaced by EXTRA_SOFT_ID in onCreate (null if that extra is absent), then
     * by the loaded app's id.
     */
    public String softId = "";

    /**
     * Full header height in pixels, set by bindGameInfo; while it is 0, the first scrollHeader
     * call sets the header height to 0.
     */
    private int headerHeight = 0;
    private View topLayout = null;
    int subTabIndex = DEFAULT_TAB_INDEX;

    /**
     * Adds delta to the header height and clamps the result to 0 through headerHeight. A negative
     * height (MATCH_PARENT or WRAP_CONTENT) is first replaced by headerHeight. Example:
     * headerHeight 200, height 150, delta -60 gives 90; delta 80 gives 230, clamped to 200. index
     * is not read.
     */
    final void scrollHeader(int index, int delta) {
        if (topLayout == null) {
            return;
        }
        ViewGroup.LayoutParams p = topLayout.getLayoutParams();
        if (p.height < 0 ) {
            p.height = headerHeight;
        }

        // Skips the layout update when the header is already collapsed and delta shrinks it, or
        // already full and delta is zero or positive.
        if ((delta < 0 && p.height != 0) || (delta >= 0 && p.height != headerHeight)) {
            p.height += delta;
            if (p.height < 0) {
                p.height = 0 ;
            }
            if (p.height > headerHeight) {
                p.height = headerHeight;
            }
            topLayout.setLayoutParams(p);
        }
    }

 /**
  * Bytes to mebibytes with two decimals in the default locale: 5,767,168 gives 5.50M. Zero or
  * negative sizes give a bare 0 with no unit.
  */
 private String formatSize(final long byteSize) {
        String strSize = "0";
        if (byteSize > 0) {
            float fSize = (float) byteSize / (1024 * 1024);
            strSize = String.format(Locale.getDefault(), "%.2fM", fSize);
        }

        return strSize;
    }
    /**
     * Maps a score to one of five comments by the bands 9 and up, 7 to 9, 5 to 7, 3 to 5, and
     * below 3; "7.5" picks comment_4. A null score gets comment_5, and text that is not a number
     * throws NumberFormatException.
     */
    private String getScoreComment(final String strScore) {
        int strResId = R.string.detail_score_comment_5;
        if (null != strScore) {
            float score = Float.parseFloat(strScore);

            if (score >= 9) {
                strResId = R.string.detail_score_comment_5;
            } else if (score >= 7) {
                strResId = R.string.detail_score_comment_4;
            } else if (score >= 5) {
                strResId = R.string.detail_score_comment_3;
            } else if (score >= 3) {
                strResId = R.string.detail_score_comment_2;
            } else {
                strResId = R.string.detail_score_comment_1;
            }
        }
        return getString(strResId);
    }

    protected void onLoadFailed(Object content) {
        showNoData();
    }

    /**
     * A null or non-AppDetail result shows the network error. softId and pkgName take the loaded
     * app's values before buildTabs passes them to the tabs. An unrecorded game gets the
     * not-recorded tip in place of the detail and share button.
     */
    public void onDataLoaded(Object content) {
        if (content != null && content instanceof AppDetail) {
            updateTabIndicator();
            detail = (AppDetail) content;
            softId = detail.app.getId();
            pkgName = detail.app.getPackageName();
            if (AppDetail.STATE_NOT_RECORDED == detail.recordState) {
                loadingView.showNoData();
                loadingView.setNoDataTips(getString(R.string.game_has_not_been_record));
            } else {
                showGameDetail();
                initShareButton();
            }
        } else {
            showNetworkError();
        }
    }
    /**
     * Builds the bar for the loaded app and display type with this activity handling its clicks,
     * then seeds it with the current download entry, which may be null.
     */
    private void initBottomBar() {

        View v = findViewById(R.id.bottomLayout);
        bottomBar = new DownloadButtonHolder(v, this, this.detail.app,this.detail.displayType, this);
        DownloadInfo info = DownloadManager.getItem(this.detail.app.getPackageName());
        bottomBar.updateState(info);
    }
    /**
     * Binds the header only for TYPE_NORMAL and TYPE_SPECIAL; other display types leave the stub
     * uninflated and headerHeight at 0.
     */
    private void bindGameInfo() {
        if(detail.displayType == AppDetail.TYPE_NORMAL || detail.displayType == AppDetail.TYPE_SPECIAL){
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_header_detail_normal);
            String url = detail.app.getIconUrl();
            headerHeight = getResources().getDimensionPixelSize(R.dimen.header_detail_normal_height_nodesc);
            // Inflated before the findViewById calls below so that views from the stub's layout
            // can be found.
            viewStub.inflate();
            ImageView gameicon = (ImageView) findViewById(R.id.gameicon);

            TextView gameVersion = (TextView) findViewById(R.id.gameversion);
            TextView gameLanguage = (TextView) findViewById(R.id.gamelanguage);
            TextView gameType = (TextView) findViewById(R.id.gametype);
            TextView gameSize = (TextView) findViewById(R.id.gamesize);
            TextView gameScore = (TextView) findViewById(R.id.gamescore);
            TextView gameScoreComment = (TextView) findViewById(R.id.gamescore_comment);
            TextView tvDetailDesc = (TextView) findViewById(R.id.detaildesc);

            TextView gameIsSafe = (TextView) findViewById(R.id.game_is_safe_text);
            TextView gameFree = (TextView) findViewById(R.id.game_soft_free_text);
            TextView gameAd = (TextView) findViewById(R.id.game_is_ad_text);
            // Both lookups use R.id.compensate, so the click listener and the visibility switch
            // below act on one view.
            View gamecompensate_btn = findViewById(R.id.compensate);
            View  compensate_btn = findViewById(R.id.compensate);
            compensate_btn.setOnClickListener(new CompensateClickListener(this));

            final String version = detail.app.getVersionName();
            final String language = this.detail.language;
            final String type = this.detail.category;
            long size = detail.app.getSize();
            boolean no_ad = !detail.hasAd;
            boolean is_safe = detail.isSafe;
            // Free status comes from comparing the server's label text with the app's own free
            // string.
            boolean is_free = (detail.freeLabel.equals(getString(R.string.detail_game_is_free)));
            boolean is_coin = detail.hasCompensate;
            // pass marks a good attribute (safe, free, ad-free) and info a bad one, drawn left of
            // each label.
            final Drawable info = getResources().getDrawable(R.drawable.detail_game_info);
            final Drawable pass = getResources().getDrawable(R.drawable.detail_game_pass);

            gameVersion.setText(getString(R.string.detail_version, version));
            gameLanguage.setText(getString(R.string.detail_lang, language));
            gameType.setText(getString(R.string.detail_type, type));
            gameSize.setText(getString(R.string.detail_size, formatSize(size)));
            gameScore.setText(detail.score);
            gameScoreComment.setText(getScoreComment(detail.score));
            if(tvDetailDesc != null){
                tvDetailDesc.setText(detail.description);
            }

            if(is_safe){
                gameIsSafe.setText(R.string.detail_game_is_safe);
                gameIsSafe.setCompoundDrawablesWithIntrinsicBounds(pass, null, null, null);
            }else{
                gameIsSafe.setText(R.string.detail_game_no_safe);
                gameIsSafe.setCompoundDrawablesWithIntrinsicBounds(info, null, null, null);
            }
            gameFree.setText(detail.freeLabel);
            if(is_free){
                gameFree.setCompoundDrawablesWithIntrinsicBounds(pass, null, null, null);
            }else{
                gameFree.setCompoundDrawablesWithIntrinsicBounds(info, null, null, null);
            }
            if(no_ad){
                gameAd.setText(R.string.detail_game_no_ad);
                gameAd.setCompoundDrawablesWithIntrinsicBounds(pass, null, null, null);
            }else{
                gameAd.setText(R.string.detail_game_is_ad);
                gameAd.setCompoundDrawablesWithIntrinsicBounds(info, null, null, null);
            }

            loadIcon(gameicon,url);
            if(is_coin){
                gamecompensate_btn.setVisibility(View.VISIBLE);
            }else{
                gamecompensate_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts CompensateActivity with no extras.
     */
    final void openCompensate() {
        startActivity(new Intent(this, CompensateActivity.class));
    }
    /**
     * Each step reads detail, so it must be set first; the bottom bar is created last.
     */
    private void showGameDetail() {
        bindGameInfo();
        buildTabs();
        initBottomBar();
    }

    // tab page
    private void buildTabs() {
        // Each link becomes an AppDetailFragment tab carrying its URL, key, soft id, game name,
        // package name and the App; the title fills both of the first two TabItem arguments. Null
        // or empty links add no tabs and select none.
        List<com.qihoo.gamehome.model.detail.Link> links = detail.links;
        if (links == null || links.size() <= 0) {
            return;
        }
        List<TabItem> items = new ArrayList<TabItem>();

        TabItem item = null;
        Bundle args = null;
        com.qihoo.gamehome.model.detail.Link link = null;

        for (int i = 0; i < links.size(); i++) {
            link = links.get(i);
            args = new Bundle();
            args.putString(AppDetailFragment.URL_EXTRA, link.url);
            args.putString(AppDetailFragment.KEY_EXTRA, link.key);
            args.putString(AppDetailFragment.SOFT_ID_EXTRA, softId);
            args.putString(AppDetailFragment.NAME_EXTRA, gameName);
            args.putString(AppDetailFragment.PACKAGE_NAME_EXTRA, pkgName);
            args.putParcelable(AppDetailFragment.APP_EXTRA, detail.app);
            item = new TabItem(link.title,link.title,AppDetailFragment.class);
            item.args = args;
            items.add(item);
        }
        addTabs(items);
        // Posted so subTabIndex is applied after the current UI work, once addTabs has run.
        tabHost.post(new TabSelectRunnable(this));
    }


    /**
     * Creates and starts one BitmapLoader on first use, caching to CachePaths.coverPath; later
     * calls reuse it. Its listener is fixed at creation, so each loaded bitmap goes to the view
     * from the first call.
     */
    private void loadIcon(final ImageView view, final String url) {
        if (this.iconLoader == null) {
            this.iconLoader = new BitmapLoader(this);
            this.iconLoader.setListener(new IconLoadListener(this , view));
            this.iconLoader.setCacheDir(CachePaths.coverPath);
            this.iconLoader.start();
        }
        this.iconLoader.load(new UrlRequest(this, url));
    }

    /**
     * Header滚动监听事件
     * @param index tab索引
     * @param delta 滚动偏移量
     */
    @Override
    public void onScroll(int index, int delta) {
        // Queued on scrollHandler with index in arg1 and delta in arg2, so the header change runs
        // on that handler's thread.
        scrollHandler.obtainMessage(0, index, delta).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downLoadButton:
                // Sets report key btn020 before the download tap is handled.
                ReportStub.setFlag(this, "btn020",false);
                onDownloadClick();
                break;
            case R.id.actionButton:
                onActionClick();
                break;
            case R.id.cancelButton:
                onCancelDownload();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppUtils.applyImmersiveWindow(getWindow());
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        softId = intent.getStringExtra(EXTRA_SOFT_ID);
        gameName = intent.getStringExtra(EXTRA_NAME);
        extraId = intent.getStringExtra(EXTRA_ID);
        statIndex = intent.getIntExtra("statIndexKey", -1);
        intentSource = intent.getStringExtra("intent_src");
        pkgName = intent.getStringExtra(EXTRA_PKG_NAME);
        from = intent.getStringExtra(EXTRA_FROM);
        subTabIndex = intent.getIntExtra(EXTRA_SUB_TAB_INDEX,DEFAULT_TAB_INDEX);

        // From source "40", softId must be a decimal integer, or Integer.valueOf throws before the
        // notification is cancelled.
        if ("40".equals(intentSource)) {
            final NotificationManager notification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (!TextUtils.isEmpty(AccountPrefs.getString2(this, "qid"))) {

            }
            notification.cancel(Integer.valueOf(softId));
        }

        topLayout = findViewById(R.id.topLayout);
        // Must exist before loadData, which calls fetchByNameOrId on it.
        detailLoader = new UserApi(this);
        setTitle(gameName);
        loadData();
        setNoDataTips(getString(R.string.detail_no_game_tips));

    }
    /**
     * Adds the share view to the title bar once; later calls do nothing while shareButton is set.
     */
    protected void initShareButton() {
        if (shareButton == null) {
            View v = getLayoutInflater().inflate(R.layout.include_share, null);
            if (v != null) {
                shareButton = (Button) v.findViewById(R.id.SFL_ShareBtn);
                shareButton.setOnClickListener(new ShareClickListener(this));
                addTitleWidget(v);
            }
        }
    }

    /**
     * Keeps this screen only for the same game: once a detail is loaded the package name must
     * match, before that the soft id must. Any other game finishes this activity and starts a
     * fresh one with the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        if (intent == null) {
            super.onNewIntent(intent);
        } else {
            if (detail != null) {
                if(detail.app.getPackageName().equals(intent.getStringExtra(EXTRA_PKG_NAME))){
                    super.onNewIntent(intent);
                }else{
                    finish();
                    startActivity(intent);
                }
            } else {
                if (softId != null && softId.equals(intent.getStringExtra(EXTRA_SOFT_ID))) {
                    super.onNewIntent(intent);
                } else {
                    finish();
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the bottom bar's listener and stops the icon loader; either may still be null if
     * the detail never loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bottomBar != null) {
            bottomBar.unregisterListener();
        }

        if (iconLoader != null) {
            iconLoader.quit();
        }
    }


    /**
     * Sets up the tab views, then passes softId and extraId to fetchByNameOrId with dataHandler to
     * receive the result.
     */
    protected void loadData() {
        if (loaded) {
            return;
        }

        setupTabs();
        detailLoader.fetchByNameOrId(softId, extraId, dataHandler);
    }


    /**
     * Installed at or above the detail's version code: launch it. Not installed but present in the
     * download manager: only status 200 calls startDownload, other statuses just return. Otherwise
     * a new download starts with source 01 and the intent's stat index, source and from values.
     */
    private void onDownloadClick() {
        if (detail == null) {
            return;
        }

        final App app = detail.app;
        final String pkgName = app.getPackageName();

        AppViewState state = InstalledAppManager.loadAppInfo(this, pkgName);
        //APP存在
        if (state != null && state.getInstalledVersion() >= app.getVersionCode()) {
            AppUtils.launchApp(this, pkgName);
        }
        else {
            // for DM
            if (state == null) {
                DownloadInfo info = DownloadManager.getItem(pkgName);
                if (info != null) {
                    if (info.getStatus() == 200) {
                        DownloadManager.startDownload(this, pkgName);
                    }
                    return;
                }
            }
            //升级用“2”，其余都是“1”
            String oper = "1";
            if (state != null &&
                state.getInstalledVersion() < app.getVersionCode()) {
                oper = "2";
            }
            AppUtils.startAppDownload(this, app, true, false, "01", statIndex, intentSource, oper, from, true);

        }
    }

    private void onCancelDownload() {
        if (detail == null) {
            return;
        }

        // Passes the inverse of isPausable as the last argument, so bottomBar must already exist.
        AppUtils.startDownload(this, this.detail.app.getPackageName(), gameName, false, !this.bottomBar.isPausable());

    }

    private void onActionClick() {
        if (this.detail == null) {
            return;
        }

        String pkgName = this.detail.app.getPackageName();

        // isPausable is true while the download is not running (paused, pending or failed): the
        // tap resumes it (stopDownload resubmits such an entry); a running one is paused.
        if (bottomBar.isPausable()) {
            DownloadManager.stopDownload(this, pkgName);
        } else {
            DownloadManager.pauseDownload(this, pkgName);
        }

    }

    @Override
    protected void initTabs() {
        // The base finds the tab views here; the detail itself is requested from onCreate, once
        // the loader exists.
        super.initTabs();
    }

    /**
     * These overrides supply nothing: tabs come from buildTabs after the detail loads, and the
     * starting tab from subTabIndex.
     */
    @Override
    public void initData() {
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
    public void saveTabPosition(int tabIndex) {

    }

    /**
     * Supplies the activity's layout resource.
     */
    @Override
    protected int exitHighQuality() {
        return R.layout.activity_detail2;
    }

    /**
     * Layout resource used for each tab indicator.
     */
    @Override
    protected int getTabLayoutId() {
        return R.layout.detail_sub_tab_indicator;
    }

}
