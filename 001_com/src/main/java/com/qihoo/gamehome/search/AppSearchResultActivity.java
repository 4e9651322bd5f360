/*
 * Runs searches and shows their results on one screen. onCreate reads the SearchWord and InputWord
 * extras, and the first onResume starts a SearchResultTask through SearchStateCallback. That
 * callback resets paging state and, for the first page, swaps in a new app adapter. Further pages
 * come from ScrollLoadListener or the footer retry button, which run a SearchTask through
 * PagingCallback. loadedCount is the next offset, loadingFlag guards scroll-started loads, and
 * cancelledFlag stops them after an end state of 1. ResultPageCallback shows suggestions in
 * resultList, and initialFlag drops any that arrive after a search has started. The show* methods
 * switch among resultList, appList, emptyTip and the loading view.
 */
package com.qihoo.gamehome.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.TopListAdapter;
import com.qihoo.gamehome.appinfo.activity.TabConfig;
import com.qihoo.gamehome.appinfo.activity.TabPage;
import com.qihoo.gamehome.appinfo.activity.TabbedActivity;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.ui.OnlineLoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppSearchResultActivity extends TabbedActivity {
    View rootView;
    EditText searchInput;
    private View searchButton3;
    ImageView goHotImage;
    private View emptyTip;
    private ListView resultList;
    ListView appList;
    private View footerView;
    private View footerRefresh;
    View retryButton;
    private OnlineLoadingView loadingView = null;
    TopListAdapter appAdapter;
    List items;
    SearchRemindAdapter adapter;
    private AlertDialog dialog;
    /**
     * Set true when a suggestion load starts and false when a search starts. ResultPageCallback
     * drops suggestions while it is false.
     */
    final AtomicBoolean initialFlag = new AtomicBoolean(true);
    /**
     * Set when a result reports end state 1 and cleared by each new search. While it is set,
     * ScrollLoadListener starts no further page loads.
     */
    final AtomicBoolean cancelledFlag = new AtomicBoolean(false);
    /**
     * True while a next-page load is in flight. ScrollLoadListener claims it with getAndSet, and
     * PagingCallback clears it when the page arrives or is cancelled.
     */
    final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    private String searchWord;
    private String inputWord;
    /**
     * Offset for the next page. Each new search resets it to 0, and each page raises it by the raw
     * page size before filtering: two pages of 20 give 20, then 40.
     */
    int loadedCount;
    /**
     * True when the latest first page had guess flag 1.
     */
    boolean hasMore = false;
    SearchResult lastResult;

    // current searching
    String currentWord;

    // current searching
    String currentInput;

    /**
     * Created in initViews and shared by every callback that loads history, suggestions or
     * results.
     */
    SearchRepository repository;
    HistoryCallback searchListener;
    SuggestionCallback resultListener;
    private SearchResultCallback inputCallback;
    SearchCallback pagingCallback;

    protected boolean keepAlive = false;

    /**
     * ItemClickCallback deletes one history row. The retry listener on the next line, a
     * RetryCallback, clears all history.
     */
    private final ItemDeleteListener adapterItemListener = new ItemClickCallback(this);

    private final ClearHistoryListener adapterRetryListener = new RetryCallback(this);

    private final View.OnClickListener goHotClickListener = new ClearInputListener(this);

    private final View.OnClickListener retryClickListener = new LoadMoreClickListener(this);

    private final View.OnTouchListener listTouchListener = new ResultTouchListener(this);

    private final AdapterView.OnItemClickListener listItemClickListener = new ResultItemClickListener(this);

    private final View.OnClickListener searchClickListener = new ResultSearchClickListener(this);

    private final View.OnTouchListener inputTouchListener = new ResultSearchTouchListener(this);

    private final View.OnKeyListener inputKeyListener = new ResultKeyListener(this);

    /**
     * Package-private because SearchStateCallback also passes it to goHotImage.removeCallbacks, so
     * it doubles as a Runnable that may be posted there.
     */
    final ResultTextWatcher inputWatcher = new ResultTextWatcher(this);

    /**
     * Static bridge to the private removeOwnApps, used by both result callbacks.
     */
    static void filterResultApps(AppSearchResultActivity activity, List apps, boolean isTotal) {
        activity.removeOwnApps(apps, isTotal);
    }

    /**
     * Static bridge to onSubjectSelected. It always returns true.
     */
    static boolean selectSubject(AppSearchResultActivity activity, String word, String input) {
        return activity.onSubjectSelected(word, input);
    }

    //------Activity life cycle----------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.qihoo.gamehome.utils.AppUtils.applyImmersiveWindow(getWindow());

        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                searchWord = b.getString("SearchWord");
                inputWord = b.getString("InputWord");
            } else {
                // Without extras the screen finishes with result code -100. finish() does not stop
                // this method, so initViews and initTabs still run.
                setResult(-100);
                finish();
            }
        } else {
            setResult(-100);
            finish();
        }

        initViews();
        TabConfig config = new TabConfig();
        config.pages = new TabPage[]{new ResultFocusState(this, this)};
        config.titles = new String[]{getString(R.string.wallpaper_tab_title_new)};
        config.currentIndex = 0;
        config.title = getString(R.string.Search_text);
        config.headerVisible = true;
        config.tabsVisible = false;
        config.bottomBarVisible = false;
        config.menuVisible = false;
        initTabs(config);
    }

    /**
     * The search from the launch extras runs on the first onResume only. Later resumes keep
     * whatever results are shown.
     */
    boolean firstResume2 = true;

    @Override
    public void onResume() {
        if (firstResume2) {
            onSubjectSelected(searchWord, inputWord);
            firstResume2 = false;
        }
        super.onResume();
    }

    private void initViews() {
        rootView = getLayoutInflater().inflate(R.layout.search_result_activity, null);

        repository = new SearchRepositoryImpl(this);

        searchInput = (EditText) this.rootView.findViewById(R.id.SearchText);
        searchInput.setOnTouchListener(inputTouchListener);
        searchInput.setOnKeyListener(inputKeyListener);
        searchInput.addTextChangedListener(inputWatcher);

        searchButton3 = this.rootView.findViewById(R.id.searchButton);
        searchButton3.setOnClickListener(searchClickListener);

        goHotImage = ((ImageView) this.rootView.findViewById(R.id.go_to_hot_image_view));
        goHotImage.setOnClickListener(goHotClickListener);

        // resultList holds suggestions and history, and appList below holds the found apps.
        resultList = ((ListView) this.rootView.findViewById(R.id.search_input_list_view));

        this.items = new ArrayList();
        this.adapter = new SearchRemindAdapter(this, this.items, this.adapterItemListener, this.adapterRetryListener);
        this.resultList.setAdapter(this.adapter);

        this.resultList.setOnItemClickListener(this.listItemClickListener);
        this.resultList.setOnTouchListener(this.listTouchListener);
        this.resultList.setDividerHeight(0);
        this.resultList.setSelector(R.drawable.list_selector);

        // /////// loading more
        this.footerView = getLayoutInflater().inflate(R.layout.refresh, null);
        footerRefresh = footerView.findViewById(R.id.RefreshProgress);
        retryButton = footerView.findViewById(R.id.RetryBtn);

        retryButton.setOnClickListener(retryClickListener);

        // The footer starts hidden and appears only when a page load or a retry is shown.
        hideLoading();

        appList = ((ListView) this.rootView.findViewById(R.id.search_app_list_view));
        // The footer is added before initAppList sets an adapter, which older ListView versions
        // require. Later initAppList calls keep the same footer.
        appList.addFooterView(this.footerView);

        initAppList();
        appList.setSelector(R.drawable.list_selector);

        this.emptyTip = this.rootView.findViewById(R.id.nosearch_Tip_text_view);

        searchListener = new SearchResultCallback2(this);
        resultListener = new ResultPageCallback(this);
        inputCallback = new SearchStateCallback(this);
        pagingCallback = new PagingCallback(this);

        initLoadingView();
        appendStepExtra(getIntent());
    }

    /**
     * Builds a fresh adapter and a scroll listener bound to it, replacing both on appList.
     * SearchStateCallback calls this for each new first page and releases the old adapter itself.
     */
    final void initAppList() {
        this.appAdapter = new TopListAdapter(this, this.appList, "830105x");
        this.appList.setAdapter(this.appAdapter);
        this.appList.setOnScrollListener(new ScrollLoadListener(this, this.appAdapter));
    }

    //---------------- view state change----------------------------------------------------------
    final void showLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerRefresh.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    final void showRetry() {
        footerView.setVisibility(View.VISIBLE);
        footerRefresh.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        this.footerView.setVisibility(View.GONE);
        footerRefresh.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Suggestion mode: the suggestion list replaces the app list, and the loading view is hidden.
     */
    final void showResultList() {
        resultList.setVisibility(View.VISIBLE);
        appList.setVisibility(View.GONE);
        emptyTip.setVisibility(View.GONE);
        finishLoading();
    }

    /**
     * Shows the app list and hides the loading view. emptyTip is visible only when key is 1, and
     * SearchStateCallback passes the result's guess flag here.
     */
    final void showEmpty(int key) {
        resultList.setVisibility(View.GONE);
        appList.setVisibility(View.VISIBLE);
        finishLoading();
        emptyTip.setVisibility(key == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Used for a successful reply with no apps. Both lists, the tip and the loading view are
     * hidden.
     */
    final void showNoResult(int key) {
        resultList.setVisibility(View.GONE);
        appList.setVisibility(View.GONE);
        finishLoading();
        emptyTip.setVisibility(View.GONE);
    }

    /**
     * Shows the loading view's error state with both lists hidden. That view's click listener is a
     * ResultRefreshListener.
     */
    final void showFailure() {
        resultList.setVisibility(View.GONE);
        appList.setVisibility(View.GONE);
        pauseLoading();
        emptyTip.setVisibility(View.GONE);
    }

    /**
     * Called from SearchStateCallback.onSearchStart, so a new search hides both lists and shows
     * the loading view until onResult picks a final state.
     */
    final void showNotFound() {
        resultList.setVisibility(View.GONE);
        appList.setVisibility(View.GONE);
        resetLoading();
        emptyTip.setVisibility(View.GONE);
    }

    /**
     * Same rules as the entry screen. Blank text fails with a toast. Text over 100 characters is
     * cut to 100 with the cursor clamped, and it also fails.
     */
    final boolean validateInput() {
        Editable editText = searchInput.getText();

        if (editText == null || editText.toString().trim().equals("")) {
            com.qihoo.gamehome.utils.CustomToast.show(this, R.string.inputWordText, 3000L);
            return false;
        }

        if (editText.length() > 100) {
            com.qihoo.gamehome.utils.CustomToast.show(this, getString(R.string.search_input_length, Integer.valueOf(100)), 3000L);

            int selection = Selection.getSelectionEnd(editText);
            String substr = editText.toString().substring(0, 100);
            searchInput.setText(substr);
            editText = searchInput.getText();

            int selEnd = selection > editText.length() ? editText.length() : selection;
            Selection.setSelection(editText, selEnd);

            return false;
        }

        return true;
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Removes apps only when isTotal is true: every app whose isInstalled() is true and whose
     * package differs from this app's own is dropped. [own, installed X, uninstalled Y] becomes
     * [own, Y]. The list must support Iterator.remove.
     */
    private void removeOwnApps(List apps, boolean isTotal) {
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            App app = (App) it.next();

            if (isTotal && !getPackageName().equals(app.getPackageName()) && app.isInstalled()) {
                it.remove();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {

        }
    }

    //------Activity life cycle-------------------------------------------------------------------
    @Override
    public void onDestroy() {
        // The adapter is released before the base class tears down.
        if (this.appAdapter != null) {
            this.appAdapter.release(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();

        if (dialog != null) {
            dialog.dismiss();
        }

        if (appAdapter != null)
            appAdapter.preloadVisible();
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        switch (key) {
            // The hardware search key is swallowed, and all other keys go to the base class.
            case KeyEvent.KEYCODE_SEARCH:
                return true;
        }
        return super.onKeyDown(key, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        appendStepExtra(intent);
    }

    private void appendStepExtra(Intent intent) {

    }

    /**
     * The query is stored in the callback before the task starts, because the callback's
     * onSearchStart and search read it from there. The weak reference keeps the task from holding
     * the callback and activity alive.
     */
    private boolean onSubjectSelected(String word, String input) {
        this.inputCallback.onQueryChanged(word, input);
        new SearchResultTask(new WeakReference(this.inputCallback)).execute(new String[0]);
        return true;
    }

    @Override
    public String exitHighQuality() {
        return "search";
    }

    /**
     * The layout may lack the loading view. resetLoading, finishLoading and pauseLoading each
     * check for null, so they then do nothing.
     */
    private void initLoadingView() {
        loadingView = (OnlineLoadingView) rootView.findViewById(R.id.online_loading_view);
        if (loadingView != null) {
            loadingView.findViews();
            loadingView.setLoadingTip(getString(R.string.searching_tip));
            loadingView.setOnClickListener(new ResultRefreshListener(this));
        }
    }

    /**
     * The trimmed box text serves as both the search word and the input word. It is not validated
     * here, and onSearchStart cuts it to 100 characters.
     */
    final void searchCurrent() {
        String input = searchInput.getText().toString().trim();
        onSubjectSelected(input, input);
    }

    protected void resetLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    protected void finishLoading() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    protected void pauseLoading() {
        if (loadingView != null) {
            loadingView.showError();
        }
    }
}
