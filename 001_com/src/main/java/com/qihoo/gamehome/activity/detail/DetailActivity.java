/*
 * Shows one game's detail page. onCreate reads the extras and starts a DetailLoader with a
 * handler. On success, onLoaded keeps the AppDetail and builds the header, one web-page tab per
 * link and the download bar from it. Bottom-bar clicks return through onClick to launch, install,
 * download, pause, resume or cancel. Scrolling shrinks the header via adjustHeaderHeight, and
 * progress goes to uiHandler; onDestroy releases the icon loader thread and the bottom bar.
 */
package com.qihoo.gamehome.activity.detail;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountHelper;
import com.qihoo.gamehome.activity.CompensateActivity;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.download.DownloadTask;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.model.detail.AppDetail;
import com.qihoo.gamehome.model.detail.Link;
import com.qihoo.gamehome.stat.click.ClickStatistics;
import com.qihoo.gamehome.ui.CustomTabHost;
import com.qihoo.gamehome.ui.OnlineLoadingView;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.IconCache;
import com.qihoo.gamehome.utils.InstalledAppManager;
import com.qihoo.gamehome.worker.ImageLoaderThread;
import com.qihoo.gamehome.worker.request.DetailLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetailActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener, ProgressListener {
	/**
	 * Extra keys read in onCreate; the message center fills them when it opens this page.
	 */
	public static String EXTRA_ID = "WebViewActivity.EXTRA_ID";
	public static String EXTRA_NAME = "DetailActivity.NAME";
	public static String EXTRA_SOFT_ID = "WebViewActivity.SOFTID";
	public static String EXTRA_PKG_NAME = "DetailActivity.PKGNAME";

	private String appId;
	private String appName;
	/**
	 * Overwritten in onCreate by the extra, which may be absent; onNewIntent compares against it
	 * while no detail is loaded.
	 */
	private String softId = "";
	private CustomTabHost tabHost;
	private TabWidget tabWidget;
	private TextView titleView;
	/**
	 * loadData starts a request only while this is false.
	 */
	protected boolean loaded = false;
	private AppDetail gameDetail;
	private ImageLoaderThread imageLoader = null;
	private BottomBarController bottomBar = null;
	/**
	 * handler goes to DetailLoader; uiHandler gets progress values as what 0.
	 */
	private Handler handler = new DetailLoadHandler(this);
	private DetailLoader detailLoader;
	/**
	 * Passed on to the download call; -1 when the opener gave no index.
	 */
	private int statIndex = -1;
	private OnlineLoadingView loadingView = null;
	private Handler uiHandler = new HeaderHandler(this);
	private String pkgName;
	private String intentSource;
	
	/**
	 * Tab indicator views keyed by link title; a repeated title replaces the earlier entry.
	 */
	private Map tabViews = new HashMap();
	/**
	 * The full header height, set in bindGameInfo for the normal and special types. It stays 0
	 * otherwise, which pins the header at 0 in adjustHeaderHeight.
	 */
	private int headerHeight = 0;
	private View headerView = null;
	
	static void access$100(DetailActivity activity, int scrollY) {
		activity.adjustHeaderHeight(scrollY);
	}
	
	private void adjustHeaderHeight(int scrollY) {
		if(headerView != null) {
			ViewGroup.LayoutParams params = headerView.getLayoutParams();
			// The header shrinks one pixel per three scrolled. With headerHeight 300, scrollY 150
			// gives 250, 1200 gives -100 clamped to 0, and -30 gives 310 clamped to 300. Integer
			// division means scrollY 2 changes nothing.
			int height = headerHeight -scrollY/3;
			if(height < 0) {
				height = 0;
			}
			if(height > headerHeight) {
				height = headerHeight;
			}
			params.height = height;
			headerView.setLayoutParams(params);
		}
		
	}
	
	private String formatSize(long bytes) {
		if (bytes > 0) {
			// Converts bytes to megabytes with two decimals in the device locale: 5242880 gives
			// 5.00M, while zero or negative sizes give 0.
			float mb = 1 / 1024f / 1024f;
			return String.format(Locale.getDefault(), "%.2fM", bytes * mb);
		}
		
		return "0";
	}

	private View createTabView(final String text) {
		// The view is inflated with tabWidget for layout params but not attached; setIndicator
		// attaches it later.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_detail_item_text, tabWidget, false);
		TextView tv = (TextView)view.findViewById(R.id.DetailText);
		tv.setText(text);
		
		return view;
	}
	
	private String scoreComment(final String score) {
		// A null score keeps the top comment. The bounds are inclusive: 9, 7, 5 and 3 step down
		// through comments 5 to 2, and anything below 3 gives 1, so 7.5 gives 4 and 3.0 gives 2.
		int id = R.string.detail_score_comment_5;
		if (score != null) {
			float s = Float.parseFloat(score);
			if (s >= 9) {
				id = R.string.detail_score_comment_5;
			} else if (s >= 7) {
				id = R.string.detail_score_comment_4;
			} else if (s >= 5) {
				id = R.string.detail_score_comment_3;
			} else if (s >= 3) {
				id = R.string.detail_score_comment_2;
			} else {
				id = R.string.detail_score_comment_1;
			}
		}
		
		return getString(id);
	}

	protected void onLoadFailed(Object retval) {
		loadingView.showError();
	}

	public void onLoaded(Object retval) {
		// The spinner is hidden even when the result is not a AppDetail, and in that case the
		// page stays empty with no error shown.
		loadingView.hideLoading();
		// Only an AppDetail is kept; anything else returns before showDetail and leaves gameDetail
		// unchanged.
		if (retval != null && retval instanceof AppDetail) {
			gameDetail = (AppDetail) retval;
		} else {
			return;
		}
		
		showDetail();
	}
	
	private void setupDownloadBar() {
		View bottomLayout = findViewById(R.id.bottomLayout);
		bottomBar = new BottomBarController(bottomLayout, this, gameDetail.app, gameDetail.displayType, this);
		DownloadTask task = DownloadManager.getTask(gameDetail.app.getPackageName());
		// The bar is bound to whatever task DownloadManager holds for this package.
		bottomBar.bindTask(task);
	}
	
	private void bindGameInfo() {
		// Game info header
		if(gameDetail.displayType == AppDetail.TYPE_NORMAL || gameDetail.displayType == AppDetail.TYPE_SPECIAL){
			ViewStub stub = (ViewStub)findViewById(R.id.viewstub_header_detail_normal);
			String iconUrl = gameDetail.app.getIconUrl();
			
			headerHeight = getResources().getDimensionPixelSize(R.dimen.header_detail_normal_height_nodesc);
			// Inflates the stub before the lookups below, whose ids come from its layout.
			stub.inflate();
			ImageView iconView = (ImageView)findViewById(R.id.gameicon);
			TextView versionView = (TextView)findViewById(R.id.gameversion);
			TextView langView = (TextView)findViewById(R.id.gamelanguage);
			TextView typeView = (TextView)findViewById(R.id.gametype);
			TextView sizeView = (TextView)findViewById(R.id.gamesize);
			TextView scoreView = (TextView)findViewById(R.id.gamescore);
			TextView scoreCommentView = (TextView)findViewById(R.id.gamescore_comment);
			TextView descView = (TextView)findViewById(R.id.detaildesc);
			TextView safeText = (TextView)findViewById(R.id.game_is_safe_text);
			TextView freeText = (TextView)findViewById(R.id.game_soft_free_text);
			TextView adText = (TextView)findViewById(R.id.game_is_ad_text);
			View compensate = findViewById(R.id.compensate);
			
			findViewById(R.id.compensate).setOnClickListener(new CompensateClickListener(this));
			
			String versionName = gameDetail.app.getVersionName();
			String language = gameDetail.language;
			String gameType = gameDetail.category;
			long fileSize = gameDetail.app.getSize();
			// ad is 0 when the game has ads, so the ad != 0 branch below is the no-ads badge.
			int ad = gameDetail.hasAd?0:1;
			boolean safe = gameDetail.isSafe;
			// The free badge gets the pass icon only when the label equals the detail_game_is_free
			// string exactly.
			boolean freeSoft = gameDetail.freeLabel.equals(getString(R.string.detail_game_is_free));
			boolean showCompensate = gameDetail.hasCompensate;
			
			Drawable howitworksDrawable = getResources().getDrawable(R.drawable.detail_game_info);
			Drawable mydrawable = getResources().getDrawable(R.drawable.detail_game_pass);
			
			versionView.setText(getString(R.string.detail_version, versionName));
			langView.setText(getString(R.string.detail_lang, language));
			typeView.setText(getString(R.string.detail_type, gameType));
			sizeView.setText(getString(R.string.detail_size, formatSize(fileSize)));
			scoreView.setText(gameDetail.score);
			scoreCommentView.setText(scoreComment(gameDetail.score));
			
			if(descView != null)
				descView.setText(gameDetail.description);
			
			// Each badge uses detail_game_pass for the good case and detail_game_info otherwise.
			if(safe) {
				safeText.setText(R.string.detail_game_is_safe);
				safeText.setCompoundDrawablesWithIntrinsicBounds(mydrawable, null, null, null);
			} else {
				safeText.setText(R.string.detail_game_no_safe);
				safeText.setCompoundDrawablesWithIntrinsicBounds(howitworksDrawable, null, null, null);
			}
			
			freeText.setText(gameDetail.freeLabel);
			if(freeSoft)
				freeText.setCompoundDrawablesWithIntrinsicBounds(mydrawable, null, null, null);
			else
				freeText.setCompoundDrawablesWithIntrinsicBounds(howitworksDrawable, null, null, null);
			
			if(ad != 0) {
				adText.setText(R.string.detail_game_no_ad);
				adText.setCompoundDrawablesWithIntrinsicBounds(mydrawable, null, null, null);
			} else {
				adText.setText(R.string.detail_game_is_ad);
				adText.setCompoundDrawablesWithIntrinsicBounds(howitworksDrawable, null, null, null);
			}
			
			loadIcon(iconView, iconUrl);
			if(showCompensate)
				compensate.setVisibility(View.VISIBLE);
			else
				compensate.setVisibility(View.GONE);
		}
	}
	
	final void openCompensate(){
		startActivity(new Intent(this,CompensateActivity.class));
	}

	private void showDetail() {
		// All three read gameDetail, so this runs only after onLoaded has stored it.
		bindGameInfo();
		setupTabs();
		setupDownloadBar();
	}

	private void setupTabs() {
		tabHost = (CustomTabHost) getTabHost();
		tabHost.setOnTabChangedListener(this);
		tabWidget = getTabWidget();

		List textTabs = gameDetail.links;
		
		// Each link becomes a tab whose tag and label are its title and whose content is a
		// WebViewActivity with the link URL, key and app.
		for (int i = 0; i < textTabs.size(); i++) {
			Link item = (Link) textTabs.get(i);
			
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.EXTRA_URL, item.url);
			intent.putExtra(WebViewActivity.EXTRA_KEY, item.key);
			intent.putExtra(WebViewActivity.EXTRA_APP, (Parcelable) gameDetail.app);
				
			String id = item.title;

            View tabView = createTabView(id);
            tabViews.put(id, tabView);

			tabHost.addTab(tabHost.newTabSpec(id).setIndicator(tabView).setContent(intent));
		}
	}

	private void initTitle() {
		// Requires FEATURE_CUSTOM_TITLE to be requested and the content view set, which onCreate
		// does first.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_custom_title);
		ImageView backButton = (ImageView) this.findViewById(R.id.custom_preference_activity_title_imageView1);
		backButton.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) this.findViewById(R.id.custom_preference_activity_title_textView1);
	}

	private void loadIcon(final ImageView iconView, final String url) {
		// The loader thread is created once, and its callback is tied to the icon view from this
		// first call; later calls only queue requests.
		if (imageLoader == null) {
			imageLoader = new ImageLoaderThread(this);
			imageLoader.setCallback(new IconLoadedListener(this, iconView));
			imageLoader.setImageCache(IconCache.instance);
			imageLoader.start();
		}

		imageLoader.addTask(new IconRequest(this, url));
	}
	
	@Override
	public void onProgress(int percent) {
		// The percent is boxed as obj under what 0; onTabChanged posts 0 the same way.
		uiHandler.obtainMessage(0, percent).sendToTarget();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the download button is recorded in click statistics.
		case R.id.downLoadButton:
			ClickStatistics.record(this, "btn020", false);
			onDownloadClick();
			break;
        case R.id.actionButton:
            onActionClick();
            break;
		case R.id.cancelButton:
			onCancelClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature and theme are set before super.onCreate and setContentView, as window
		// features require.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.CustomTitleActivity);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		initTitle();

		final Intent intent = getIntent();
		softId = intent.getStringExtra(EXTRA_SOFT_ID);
		appName = intent.getStringExtra(EXTRA_NAME);
		appId = intent.getStringExtra(EXTRA_ID);
		statIndex = intent.getIntExtra("statIndexKey", -1);
		intentSource = intent.getStringExtra("intent_src");

		pkgName = intent.getStringExtra(EXTRA_PKG_NAME);

		// When intent_src is "40", the notification whose id is softId parsed as an integer is
		// cancelled.
		if ("40".equals(intentSource)) {
            NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			String qid = AccountHelper.getAccountInfo(this, "qid");
			if (!TextUtils.isEmpty(qid)) {
			}
			notiManager.cancel(Integer.valueOf(softId));
		}

        headerView = findViewById(R.id.topLayout);
		detailLoader = new DetailLoader(this);
		loadingView = (OnlineLoadingView) findViewById(R.id.online_loading_view);
		loadingView.init();
		loadingView.setOnClickListener(new LoadingRetryClickListener(this));
		titleView.setText(appName);
		// The spinner shown by loadData stays up until onLoaded hides it.
		loadData();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		// Once loaded, an intent for the same package goes to super; before that, a matching soft
		// id does. Any other intent, such as one for a different game, finishes this page and
		// starts a fresh one.
		if (intent == null) {
			super.onNewIntent(intent);
		} else if (gameDetail != null) {
			if (gameDetail.app.getPackageName().equals(intent.getStringExtra(EXTRA_PKG_NAME))) {
				super.onNewIntent(intent);
			} else {
				finish();
				startActivity(intent);
			}
		} else if (softId != null && softId.equals(intent.getStringExtra(EXTRA_SOFT_ID))) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bottomBar exists only after a successful load and imageLoader only after an icon
		// request, so either may be null.
		if (bottomBar != null) {
			bottomBar.release();
		}

		if (imageLoader != null) {
			imageLoader.quit();
		}
	}

	/*
	 * 选择其他页面, 停止监听
	 * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
	 */
	@Override
	public void onTabChanged(String tabId) {
		Activity activity = getCurrentActivity();
		// Only for a WebPageCallback tab: progress is reset to 0 and that page stops listening.
		if (activity != null && activity instanceof WebPageCallback) {
			
			uiHandler.obtainMessage(0, 0).sendToTarget();
			
			WebPageCallback callback = (WebPageCallback) activity;
			callback.stopListening();
		}
	}
	
	final void loadData() {
		if (!loaded) {
			loadingView.showLoading();
			detailLoader.load(softId, appId, handler);
		}
	}

	private void onDownloadClick() {
		if (gameDetail != null) {
			final App gameItem = gameDetail.app;
			final String appPkg = gameItem.getPackageName();
			AppViewState systemApp = InstalledAppManager.loadAppInfo(this, appPkg);
			// Installed at the online version code or newer: the game is launched instead.
			if (systemApp != null && systemApp.getInstalledVersion() >= gameItem.getVersionCode()) {
				// 应用已安装
				AppUtils.launchApp(this, appPkg);
				return;
			} else if (systemApp == null) {
				DownloadTask task = DownloadManager.getTask(appPkg);
				if (task != null) {
					if (task.getStatus() == 200) {
						DownloadManager.installApk(this, appPkg);
					}

					return;
				}
			}

			// 检测在线版本比当前安装版本更高, 则当前为更新
			int downloadFrom = 1;
			// Installed code 5 against online 7 gives 2; not installed gives 1.
			if (systemApp != null && systemApp.getInstalledVersion() < gameItem.getVersionCode()) {
				downloadFrom = 2;
			}

			AppUtils.startDownload(this, gameItem, true, false, "01", statIndex, intentSource, downloadFrom, "", true);
		}
	}

	private void onCancelClick() {
		if (gameDetail != null) {
			// The last argument is true while the bar reports the download as incomplete.
			AppUtils.startDownload(this, gameDetail.app.getPackageName(), appName, false, !bottomBar.isDownloadComplete());
		}
	}

    private void onActionClick() {
        if (gameDetail != null) {
            String appPkg = gameDetail.app.getPackageName();
            // A finished download is installed; otherwise the button toggles pause and resume.
            if (bottomBar.isDownloadComplete()) {
                DownloadManager.installApk(this, appPkg);
            } else {
                DownloadManager.pauseOrResume(this, appPkg);
            }
        }
    }
}
