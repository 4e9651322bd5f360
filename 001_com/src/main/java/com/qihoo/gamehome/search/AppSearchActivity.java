/*
 * Builds the search entry screen: a search box, a search button, a hidden history list and a
 * SearchWebView, placed in a one-page tabbed layout whose only page is a SearchFocusController. No
 * query runs here. onSubjectSelected hands the chosen word and the raw input to
 * AppSearchResultActivity through the "SearchWord" and "InputWord" extras. The same hand-off
 * happens at creation when the launching intent already carries a non-blank "SearchWord". Listener
 * objects keep a back reference to this activity and read or write its package-private fields
 * (items, adapter, resultList, source, firstLoad), so those fields are state shared with them.
 * When a history load delivers rows, SearchActivityCallback puts them into the list.
 */
package com.qihoo.gamehome.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.appinfo.activity.TabConfig;
import com.qihoo.gamehome.appinfo.activity.TabPage;
import com.qihoo.gamehome.appinfo.activity.TabbedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppSearchActivity extends TabbedActivity {
    ViewGroup rootView;
    EditText searchInput;
    private View searchButton2;
    ImageView goHotImage;
    ListView resultList;
    /**
     * Backing list for adapter. SearchActivityCallback swaps in a new list rather than editing
     * this one, so a reference taken earlier can go stale after a history load.
     */
    List items;
    SearchRemindAdapter adapter;
    private View footerView;
    private View footerRefresh;
    private Button retryButton;

    private AlertDialog dialog;
    private boolean keyBackPending = false;

    /**
     * Starts true. SearchActivityCallback.onLoadStart turns it false with compareAndSet, so it
     * stays false once any history load has begun.
     */
    final AtomicBoolean firstLoad = new AtomicBoolean(true);

    /**
     * Created in initViews. SearchActivityCallback reads history through it, so it is null until
     * onCreate has run.
     */
    SearchRepository source;

    private SearchWebView pageLoader;

    protected boolean keepAlive = false;

    private ViewGroup container;

    /**
     * These listener fields are built when the object is constructed, before onCreate, and each
     * holds this activity. The views they act on exist only after initViews.
     */
    private final ItemDeleteListener adapterItemListener = new HistoryItemDeleteListener(this);

    private final ClearHistoryListener adapterRetryListener = new ClearHistoryListenerImpl(this);

    private final View.OnTouchListener listTouchListener = new ActivityTouchListener(this);

    private final AdapterView.OnItemClickListener listItemClickListener = new SearchItemClickListener(this);

    private final View.OnClickListener goHotClickListener = new ClearInputListener2(this);

    private final View.OnClickListener searchClickListener = new SearchClickListener(this);

    private final View.OnTouchListener inputTouchListener = new SearchTouchListener(this);

    private final View.OnKeyListener inputKeyListener = new SearchKeyListener(this);

    private final TextWatcher inputWatcher = new SearchTextWatcher(this);

    View.OnClickListener clickListener = new NoOpClickListener(this);

    /**
     * Both are assigned in initViews, so they are null before onCreate.
     */
    HistoryCallback searchListener;
    SuggestionCallback resultListener;

    /**
     * Static bridge that lets other classes in the package reach the private onSubjectSelected. It
     * returns false only when word is null.
     */
    static boolean selectSubject(AppSearchActivity activity, String word, String input) {
        return activity.onSubjectSelected(word, input);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.qihoo.gamehome.utils.AppUtils.applyImmersiveWindow(getWindow());

        // initViews runs before the tab page is built, so the fields it sets are ready when
        // SearchFocusController receives this activity.
        initViews();
        TabConfig config = new TabConfig();
        // One page, with tabs, bottom bar and menu hidden, so the tabbed base shows only a header
        // titled with the search text.
        config.pages = new TabPage[]{new SearchFocusController(this,this)};
        config.titles = new String[]{getString(R.string.wallpaper_tab_title_new)};
        config.currentIndex = 0;
        config.title = getString(R.string.Search_text);
        config.headerVisible = true;
        config.tabsVisible = false;
        config.bottomBarVisible = false;
        config.menuVisible = false;
        initTabs(config);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String word = b.getString("SearchWord");
                String input = b.getString("InputWord");
                // A null, empty or whitespace-only SearchWord is ignored, and a null InputWord is
                // passed on unchanged. A valid word opens the result screen straight away.
                if (word != null && word.trim().length()>0)
                    onSubjectSelected(word, input);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with disablePlatformNotifications in onPause. hideResults hides the list and the
        // go-hot image each time the screen comes back, for example on return from the result
        // screen.
        WebView.enablePlatformNotifications();
        hideResults();
    }

    private void initViews() {
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.search, null);

        source = new SearchRepositoryImpl(this);

        searchInput = (EditText) rootView.findViewById(R.id.SearchText);
        searchInput.setOnTouchListener(inputTouchListener);
        searchInput.setOnKeyListener(inputKeyListener);
        searchInput.addTextChangedListener(inputWatcher);

        searchButton2 = rootView.findViewById(R.id.searchButton);
        searchButton2.setOnClickListener(searchClickListener);

        goHotImage = ((ImageView) rootView.findViewById(R.id.go_to_hot_image_view));
        goHotImage.setOnClickListener(goHotClickListener);

        resultList = (ListView) this.rootView.findViewById(R.id.search_input_list_view);

        // The adapter gets this same list instance. It stays empty until a history load replaces
        // it.
        this.items = new ArrayList();
        this.adapter = new SearchRemindAdapter(this, this.items, this.adapterItemListener, this.adapterRetryListener);
        this.resultList.setAdapter(this.adapter);

        this.resultList.setOnItemClickListener(this.listItemClickListener);
        this.resultList.setOnTouchListener(this.listTouchListener);
        this.resultList.setDividerHeight(0);
        this.resultList.setSelector(R.drawable.list_selector);

        this.footerView = getLayoutInflater().inflate(R.layout.foot_page_loading_layout, null);
        footerRefresh = footerView.findViewById(R.id.foot_page_refreshbar_layout);
        retryButton = ((Button) footerView.findViewById(R.id.foot_page_retry_btn));

        // The footer views start hidden, and none of them is added to resultList in this class.
        hideFooter();

        this.searchListener = new SearchActivityCallback(this);
        this.resultListener = new SuggestionCallbackImpl(this);

        appendStepExtra(getIntent());
        container = ((ViewGroup) rootView.findViewById(R.id.container));
        // Must follow the container lookup, because initLoader adds the web view to container.
        initLoader();
    }

    private void initLoader() {
        pageLoader = new SearchWebView(this, this);
        // Index 0 makes the web view the container's first child, so it is drawn before its
        // siblings.
        container.addView(pageLoader, 0);
    }

    private void hideFooter() {
        footerView.setVisibility(View.GONE);
        footerRefresh.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    private void hideResults() {
        resultList.setVisibility(View.GONE);
        goHotImage.setVisibility(View.GONE);
    }

    final void showResults() {
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * Returns everything before the first '?': "a/b?x=1&y=2" gives "a/b". A URL without '?' comes
     * back unchanged, and a null url throws NullPointerException.
     */
    public static String stripQuery(String url) {
        if (url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    /**
     * Returns true only for non-blank text of at most 100 characters, so exactly 100 passes. Blank
     * or null text shows a toast. Longer text is cut rather than sent: with 120 characters and the
     * cursor at 110, the box is set to the first 100, the cursor is clamped to 100 and false is
     * returned, so the user must submit again.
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

            // The cursor is read before setText and clamped afterwards, because the new text may
            // be shorter than the old cursor offset.
            int selEnd = selection > editText.length() ? editText.length() : selection;
            Selection.setSelection(editText, selEnd);

            return false;
        }

        return true;
    }

    /**
     * "input_method" is the value of Context.INPUT_METHOD_SERVICE. Flags 0 hide the keyboard
     * however it was opened.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the web view created in initLoader, after the base class has done its own
        // teardown.
        if (this.pageLoader != null) {
            this.pageLoader.destroyWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard keeps it from staying up over the next screen. Notifications are
        // turned off again to match onResume.
        hideKeyboard();

        if (dialog != null) {
            dialog.dismiss();
        }
        WebView.disablePlatformNotifications();
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // KEYCODE_SEARCH is consumed, so the hardware search key does nothing on this screen.
        // Every other key, back included, reaches the base class.
        switch (key) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (keyBackPending) {
                    break;
                }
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
     * Starts AppSearchResultActivity with the word and the raw input as extras and returns true. A
     * null word starts nothing and returns false.
     */
    private boolean onSubjectSelected(String word, String input) {
        if (word != null) {
            Intent openIntent = new Intent(this, AppSearchResultActivity.class);
            Bundle openIntentData = new Bundle();
            openIntentData.putString("SearchWord", word);
            openIntentData.putString("InputWord", input);
            openIntent.putExtras(openIntentData);
            startActivity(openIntent);
            return true;
        }

        return false;
    }

    @Override
    public String exitHighQuality() {
        return "search";
    }
}
