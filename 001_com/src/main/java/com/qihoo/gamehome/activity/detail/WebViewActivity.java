/*
 * Shows a web page, whose URL arrives in the launching Intent, inside a JavaScript-enabled
 * WebView, with a progress bar, a retry view and screens for images and comments opened from the
 * page. onCreate reads the Intent extras, builds the views and creates the score and comment
 * callbacks. The first onResume posts a WebViewPageTask after 100 ms. startCommentActivity opens
 * CommentActivity with request code 1550. Its result is split into a score submission and a text
 * submission, each run by a CommentSubmitTask that holds only a weak reference to its callback.
 */
package com.qihoo.gamehome.activity.detail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ActivityStateListener;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.activity.AbsPathActivity;
import com.qihoo.gamehome.activity.AppImageActivity;
import com.qihoo.gamehome.activity.CommentActivity;
import com.qihoo.gamehome.appinfo.manager.AppInfoManager;
import com.qihoo.gamehome.appinfo.manager.AppInfoManagerFactory;
import com.qihoo.gamehome.data.comment.CommentSubmitTask;
import com.qihoo.gamehome.data.comment.CommentTask;
import com.qihoo.gamehome.stats.event.ClickStatistics;
import com.qihoo.gamehome.model.App;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends AbsPathActivity implements WebPageCallback{
    public static String EXTRA_KEY = "WebViewActivity.KEY";
    public static String EXTRA_URL = "WebViewActivity.URL";
    public static String EXTRA_APP = "WebViewActivity.APP";
    /**
     * Checked when request code 100 returns; it is cleared before the comment screen opens, so a
     * later code 100 result does not open it again.
     */
    boolean awaitingLogin = false;

    /**
     * Limits reloadPage to the first onResume, so returning from CommentActivity or
     * AppImageActivity does not reload the page.
     */
    private boolean firstResume = true;

    private App app = null;

    /**
     * Reused across showThumbnails calls and cleared each time; it is always an ArrayList, which
     * makes the cast when passing it to AppImageActivity valid.
     */
    List thumbUrls = null;

    Handler handler = new WebViewHandler(this);

    AppInfoManager appInfoManager = null;

    private CommentTask commentTask = null;

    private CommentTask scoreTask = null;

    private ProgressBar progressBar = null;

    View retryView = null;

    String url = null;
    private String fromSource = null;

    WebView webView = null;

    private JsBridgeCallback jsBridgeListener = new JsBridgeListener(this);

    private WebViewProgressHelper progressHelper = null;

    /**
     * Unregistered from GameHomeApplication in onDestroy.
     */
    ActivityStateListener appListener = new GameHomeListener(this);

    /**
     * Non-null only between showSendingDialog and a successful dismissSendingDialog, so repeated
     * show calls never stack dialogs.
     */
    ProgressDialog sendingDialog = null;

    private void initRetryView() {
        retryView = findViewById(R.id.gbox_comment_retry);

        // Stays hidden until showRetryView makes it visible.
        retryView.setVisibility(View.GONE);

        retryView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public String exitHighQuality() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1550: result of CommentActivity
        if (requestCode == 1550) {
            handleCommentResult(intent);
        } else if (requestCode == 100) {
            if (awaitingLogin) {
                awaitingLogin = false;
                startCommentActivity();
            }
        }
    }

    final void startCommentActivity() {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("com.qihoo.appstore.App", (Parcelable) app);
        startActivityForResult(intent, 1550);
    }

    private void handleCommentResult(Intent intent) {
        // resultCode is never checked. Submission depends only on the Intent, the App extra and
        // the web view helper all being present.
        if (progressHelper != null && intent != null && app != null) {
            String baikeName = intent.getStringExtra("com.qihoo.appstore.baikeName");
            String commentType = intent.getStringExtra("com.qihoo.appstore.commentType");
            String commentContent = intent.getStringExtra("com.qihoo.appstore.commentContent");

            String cookieQ = intent.getStringExtra("cookie_q");
            String cookieT = intent.getStringExtra("cookie_t");

            String commentScore = intent.getStringExtra("com.qihoo.appstore.commentScore");
            String softID = intent.getStringExtra("soft_id");

            // A score alone gives one submission with scoreOnly true. A score with text gives both
            // submissions, with scoreOnly false. Text alone submits only the comment.
            if (commentScore != null && commentScore.length() > 0) {
                scoreTask.setScoreOnly(TextUtils.isEmpty(commentContent));
                new CommentSubmitTask(new WeakReference<CommentTask>(scoreTask)).submit(new String[]{app.getId(), commentScore});
            }
            if (!TextUtils.isEmpty(commentContent)) {
                // The task takes six strings in this order: name, type, content, the two cookies,
                // then the soft id.
                new CommentSubmitTask(new WeakReference<CommentTask>(commentTask)).submit(new String[]{baikeName, commentType, commentContent, cookieQ, cookieT, softID});
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // Needed so page scripts can call the JsInterface object registered below.
        webSettings.setJavaScriptEnabled(true);
        progressHelper = new WebViewProgressHelper(webView);
        webView.setWebChromeClient(new WebChromeListener(this));

        webView.setOnLongClickListener(new WebLongClickListener(this));

        webView.setWebViewClient(new WebViewClientListener(this));

        // Exposed to page scripts under the name webview.
        webView.addJavascriptInterface(new JsInterface(this, jsBridgeListener), "webview");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        fromSource = getIntent().getStringExtra(EXTRA_KEY);
        // May be null; handleCommentResult then submits nothing.
        app = (App) getIntent().getParcelableExtra(EXTRA_APP);

        setContentView(R.layout.activity_tab_detail);

        initRetryView();

        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Runs before scoreTask and commentTask are created, so both are still null while the web
        // view is being set up.
        initWebView();

        appInfoManager = AppInfoManagerFactory.getInstance();
        scoreTask = new CommentScoreCallback(this);
        commentTask = new CommentCallback(this);
    }

    final void showRetryView() {
        if (retryView != null) {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(int newProgress) {
        // Exactly 100 hides the bar; any other value, 0 included, shows it.
        if (100 == newProgress) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
    }

    final void reloadPage() {
        // Posted on the WebView's message queue with a 100 ms delay rather than loaded directly
        // inside onResume.
        webView.postDelayed(new WebViewPageTask(this), 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            reloadPage();
        }
        // Recorded on every resume. A null or empty source, "2", or any unknown value records
        // btn028; "1" records btn022; "3" records btn021.
        if (TextUtils.isEmpty(fromSource)) {
            ClickStatistics.recordClick(this, "btn028", false);
        } else if (fromSource.equals("1")) {
            ClickStatistics.recordClick(this, "btn022", false);
        } else if (fromSource.equals("2")) {
            ClickStatistics.recordClick(this, "btn028", false);
        } else if (fromSource.equals("3")) {
            ClickStatistics.recordClick(this, "btn021", false);
        } else {
            ClickStatistics.recordClick(this, "btn028", false);
        }
    }

    @Override
    public void resetProgress() {
        progressHelper.setProgress(0);
    }

    /**
     * Example: urls {"a","","b"} with index 5 gives thumbUrls [a,b], and index is clamped to 1. If
     * every entry is empty, the list stays empty and index ends at -1.
     */
    final void showThumbnails(String[] urls, int index) {
        if (urls != null && urls.length > 0) {
            if (thumbUrls == null) {
                thumbUrls = new ArrayList();
            }
            if (thumbUrls != null) {
                thumbUrls.clear();
                int i = 0;
                for (i = 0; i < urls.length; i++) {
                    String url = urls[i];
                    if (url.length() > 0) {
                        thumbUrls.add(url);
                    }
                }
                // Clamps index into the filtered list, because empty strings removed above may
                // shift positions.
                if (index < 0) {
                    index = 0;
                }
                if (index >= thumbUrls.size()) {
                    index = thumbUrls.size() - 1;
                }

                Intent intent = new Intent(this, AppImageActivity.class);
                intent.putExtra("position", index);
                intent.putStringArrayListExtra("thumbUrls", (ArrayList) thumbUrls);

                startActivity(intent);
            }

        }
    }

    final void showSendingDialog() {
        if (sendingDialog == null) {
            sendingDialog = new ProgressDialog(this);
            sendingDialog.setMessage(getString(R.string.send_comment));
            sendingDialog.show();
        }
    }

    final void dismissSendingDialog() {
        // Exceptions from dismissing are printed and swallowed, so onDestroy still reaches
        // super.onDestroy.
        try {
            if (sendingDialog != null && sendingDialog.isShowing()) {
                sendingDialog.dismiss();
                sendingDialog.setOnCancelListener(null);
                sendingDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy, while the activity window still exists.
        dismissSendingDialog();
        super.onDestroy();
        GameHomeApplication.unregisterListener(this, appListener);
    }
}
