/*
 * Shows a game's detail page in a JavaScript-enabled WebView and serves the page's requests:
 * opening pictures, opening the topic list and writing a comment. onInitView reads the arguments,
 * appends tag parameters to the URL, and wires the WebView clients, the JS bridge and the score
 * and comment callbacks. The first loadData then loads the URL after a 100 ms delay. The clients
 * and the retry button report progress, reloads and errors back through FragmentHandler messages
 * on the main thread. A comment is written in CommentActivity, possibly after login and a nickname
 * screen, and its result is sent on as score and comment tasks.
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
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.activity.AppImageActivity;
import com.qihoo.gamehome.activity.CommentActivity;
import com.qihoo.gamehome.appinfo.comment.CommentManagerImpl;
import com.qihoo.gamehome.appinfo.comment.CommentService;
import com.qihoo.gamehome.async.AppInfoCallback;
import com.qihoo.gamehome.async.AppInfoLoader;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.tabs.LoadingFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppDetailFragment extends LoadingFragment {
    public static String KEY_EXTRA = "WebViewFragment.KEY";
    public static String URL_EXTRA = "WebViewFragment.URL";
    public static String APP_EXTRA = "WebViewFragment.APP";
    public static String SOFT_ID_EXTRA = "WebViewFragment.SOFTID";
    public static String NAME_EXTRA = "WebViewFragment.NAME";
    public static String PACKAGE_NAME_EXTRA = "WebViewFragment.PACKAGE_NAME";

    /**
     * Set by FragmentAccountCallback when login succeeded but the nickname screen is expected.
     * onActivityResult with request 100 consumes it and then opens the comment screen.
     */
    boolean commentPending = false;
    /**
     * Makes loadData start the page load only once; later calls only set the report flag.
     */
    private boolean firstLoad = true;
    private App app = null;

    List imageUrls = null;
    /**
     * Receives messages from the WebView clients and the retry button: 1 is progress, 2 is reload,
     * 3 is show the retry view.
     */
    Handler handler = new FragmentHandler(this);

    CommentService appInfoHelper = null;
    private AppInfoCallback commentCallback = null;
    private AppInfoCallback scoreCallback = null;
    private ProgressBar progressBar = null;
    View retryView = null;

    /**
     * Built in onInitView from the URL argument plus tag parameters, and read by LoadUrlTask on
     * every load.
     */
    String url = null;
    private String source = null;
    String gameId = null;
    String gameName = null;
    String gamePackageName = null;

    WebView webView = null;
    private DetailCallback jsCallback = new FragmentJsCallback(this);
    private WebViewWrapper webViewHelper = null;
    /**
     * Registered only when the JS bridge has to start a login, and removed in onReleaseView.
     */
    LoginListener accountCallback = new FragmentAccountCallback(this);
    /**
     * Non-null only while the sending dialog is shown, which keeps showSendingDialog from stacking
     * a second dialog.
     */
    ProgressDialog progressDialog = null;

    /**
     * Hides the retry view and attaches its click listener. A tap posts message 2 to reload the
     * page and hides the view again.
     */
    private void refreshData() {
        retryView = findContentView(R.id.gbox_comment_retry);
        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1550 is the request code startCommentActivity uses, so this is the CommentActivity
        // result.
        if (requestCode == 1550) {
            handleCommentResult(data);
        } else if (requestCode == 100 && commentPending) {
            // back from the nickname screen that was shown after login
            commentPending = false;
            startCommentActivity();
        }
    }

    /**
     * The comment screen gets the parcelable App, and its result comes back with request code
     * 1550.
     */
    final void startCommentActivity() {
        Intent req = new Intent(activity, CommentActivity.class);
        req.putExtra("com.qihoo.appstore.App", (Parcelable) app);
        activity.startActivityForResult(req, 1550);
    }

    /**
     * Does nothing if the WebView helper, the result data or the app is null. A non-empty grade
     * first tells scoreCallback whether the content is empty, then starts a score task with the
     * app id and the grade. Non-empty content starts a separate comment task with six strings. For
     * example, grade "4" with empty content sends only the score.
     */
    private void handleCommentResult(Intent data) {
        if (webViewHelper != null && data != null && app != null) {
            String baikeName = data.getStringExtra("com.qihoo.appstore.baikeName");
            String commentType = data.getStringExtra("com.qihoo.appstore.commentType");
            String content = data.getStringExtra("com.qihoo.appstore.commentContent");
            String qid = data.getStringExtra("cookie_q");
            String nickname = data.getStringExtra("cookie_t");
            String grade = data.getStringExtra("com.qihoo.appstore.commentScore");
            String softId = data.getStringExtra("soft_id");
            if (grade != null && grade.length() > 0) {
                this.scoreCallback.onFinished(TextUtils.isEmpty(content));
                // The loader receives the callback through a WeakReference, while the fragment's
                // field keeps the strong reference.
                AppInfoLoader scoreTask = new AppInfoLoader(new WeakReference(this.scoreCallback));
                scoreTask.execute(new String[]{app.getId(), grade});
            }
            if (!TextUtils.isEmpty(content)) {
                AppInfoLoader commentTask = new AppInfoLoader(new WeakReference(this.commentCallback));
                commentTask.execute(new String[]{baikeName, commentType, content, qid, nickname, softId});
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        this.webView = (WebView) findContentView(R.id.webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webViewHelper = new WebViewWrapper(this.webView);
        this.webView.setWebChromeClient(new DetailChromeClient(this));
        this.webView.setOnLongClickListener(new DetailLongClickListener(this));
        this.webView.setWebViewClient(new DetailWebViewClient(this));
        this.webView.addJavascriptInterface(new DetailJsBridge(this.activity, this.jsCallback), "webview");
    }

    /**
     * Requires the host activity to be a DetailActivity2; any other host throws ClassCastException
     * here and in getRefererParam.
     */
    private String getBaseUrl() {
        return ((DetailActivity2) activity).from;
    }

    private String getRefererParam() {
        return ((DetailActivity2) activity).softId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_detail;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // These values are used later: url by LoadUrlTask, and the game id, name and package name
        // by the topic-list callback.
        this.url = getArguments().getString(URL_EXTRA);
        this.source = getArguments().getString(KEY_EXTRA);
        this.app = (App) getArguments().getParcelable(APP_EXTRA);
        this.gameId = getArguments().getString(SOFT_ID_EXTRA);
        this.gameName = getArguments().getString(NAME_EXTRA);
        this.gamePackageName = getArguments().getString(PACKAGE_NAME_EXTRA);
        this.url += UrlBuilder.buildTagParams(this.activity, getBaseUrl(), getRefererParam()).toString();
        refreshData();
        this.progressBar = (ProgressBar) findContentView(R.id.progress);
        initWebView();
        // The score and comment callbacks must exist before handleCommentResult runs, because it
        // dereferences scoreCallback without a check.
        this.appInfoHelper = CommentManagerImpl.getInstance();
        this.scoreCallback = new GradeCallback(this);
        this.commentCallback = new CommentCallback(this);
    }

    @Override
    protected void onRefresh() {
    }

    final void showRetryView() {
        if (this.retryView != null) {
            this.retryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bar only at exactly 100 and shows it otherwise. For example, 40 shows the bar at
     * 40. DetailChromeClient triggers this through message 1.
     */
    void updateProgress(int progress) {
        if (100 == progress) {
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        this.progressBar.setProgress(progress);
    }

    /**
     * Posts LoadUrlTask to the WebView's queue 100 ms later instead of loading inline. It is used
     * for the first load and for retries.
     */
    final void loadUrl() {
        this.webView.postDelayed(new LoadUrlTask(this), 100);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (this.firstLoad) {
            this.firstLoad = false;
            loadUrl();
        }
        // Runs on every loadData call. Source "1" sets btn022 and "3" sets btn021; null, empty,
        // "2" and any other value set btn028.
        if (TextUtils.isEmpty(this.source)) {
            ReportStub.setFlag(this.activity, "btn028", false);
        } else if (this.source.equals("1")) {
            ReportStub.setFlag(this.activity, "btn022", false);
        } else if (this.source.equals("2")) {
            ReportStub.setFlag(this.activity, "btn028", false);
        } else if (this.source.equals("3")) {
            ReportStub.setFlag(this.activity, "btn021", false);
        } else {
            ReportStub.setFlag(this.activity, "btn028", false);
        }
    }

    /**
     * Drops empty URLs and clamps the index into the remaining list before starting the viewer.
     * For example, {"a", "", "b"} with index 5 gives [a, b] and position 1. If every entry is
     * empty, the list is empty and position -1 is passed.
     */
    void openImageViewer(String[] urls, int index) {
        if (urls != null && urls.length > 0) {
            if (this.imageUrls == null) {
                this.imageUrls = new ArrayList();
            }
            if (this.imageUrls != null) {
                int i;
                // The list is reused across calls, so it is cleared before refilling.
                this.imageUrls.clear();
                for (String item : urls) {
                    if (item.length() > 0) {
                        this.imageUrls.add(item);
                    }
                }
                if (index < 0) {
                    index = 0;
                }
                if (index >= this.imageUrls.size()) {
                    i = this.imageUrls.size() - 1;
                } else {
                    i = index;
                }
                Intent intent = new Intent(this.activity, AppImageActivity.class);
                intent.putExtra("extra_flag_position", i);
                // The cast holds because imageUrls is only ever assigned an ArrayList in this
                // method.
                intent.putStringArrayListExtra("extra_flag_thumbUrls", (ArrayList) this.imageUrls);
                this.activity.startActivity(intent);
            }
        }
    }

    /**
     * Creates and shows a dialog only when none is current, so repeated calls reuse the one
     * already shown.
     */
    final void showSendingDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage(getString(R.string.send_comment));
            this.progressDialog.show();
        }
    }

    /**
     * The field is nulled before dismissing, so the next send can show a new dialog even if
     * dismissal throws. Exceptions are only printed, so teardown continues.
     */
    final void dismissSendingDialog() {
        try {
            if (this.progressDialog != null) {
                ProgressDialog dialog = this.progressDialog;
                this.progressDialog = null;
                dialog.setOnCancelListener(null);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onReleaseView() {
        dismissSendingDialog();
        super.onReleaseView();
        GameHomeApplication.removeLoginListener(this.activity, this.accountCallback);
    }
}
