/*
 * Drives a fresh search on the result screen. onSearchStart puts the word, cut to 100 characters,
 * in the search box and shows the loading view. It also copies both words to currentWord and
 * currentInput for paging, and resets initialFlag, cancelledFlag and loadedCount. onResult picks
 * the failure, no-result or result view. On success it replaces the app list's adapter with a new
 * one holding the first page and counts the page into loadedCount.
 */
package com.qihoo.gamehome.search;

import android.text.Selection;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.TopListAdapter;
import com.qihoo.gamehome.model.AppStatus;

import java.util.List;

class SearchStateCallback implements SearchResultCallback {
    String searchWord;
    String inputWord;
    final AppSearchResultActivity activity;

    SearchStateCallback(AppSearchResultActivity activity) {
        this.activity = activity;

        searchWord = "";
        inputWord = "";
    }

    @Override
    public void onQueryChanged(String searchWord, String inputWord) {
        this.searchWord = searchWord;
        this.inputWord = inputWord;
    }

    @Override
    public void onSearchStart() {
        // A 130-character word keeps its first 100 characters, and those become the box text,
        // currentWord and the query sent by search. inputWord is not cut.
        if (searchWord.length() > 100) {
            searchWord = searchWord.substring(0, 100);
        }

        activity.searchInput.setText(searchWord);
        // No suggestion fetch still waiting for a pause in the typing may start after this search.
        activity.goHotImage.removeCallbacks(activity.inputWatcher);
        // The cursor goes to the end of the new text.
        Selection.setSelection(activity.searchInput.getText(), activity.searchInput.getText().length());

        activity.hideKeyboard();
        activity.showNotFound();
        activity.currentWord = searchWord;
        activity.currentInput = inputWord;
        // Pending suggestion results are dropped from here on, and any earlier end-of-results mark
        // is cleared.
        activity.initialFlag.compareAndSet(true, false);
        activity.cancelledFlag.compareAndSet(true, false);
        activity.loadedCount = 0;
    }

    @Override
    public void onResult(SearchResult result) {
        activity.lastResult = result;
        activity.hideLoading();

        int errorCode = result.getErrno();
        int total = result.getTotal();
        int feedback = result.getEndState();
        List apps = result.getApps();


        // Same branching as PagingCallback, but an error shows the loading view's error state, and
        // an empty reply shows no-result instead of retry.
        if (errorCode != 0) {
            activity.showFailure();
        } else {
            if (total != 0 && (apps == null || apps.size() == 0)) {
                activity.showNoResult(R.string.no_search_app);
            } else {
                if (total == 0) {
                    activity.showNoResult(R.string.no_search_app);
                } else {
                    if (feedback == 1) {
                        activity.cancelledFlag.compareAndSet(false, true);
                    }


                    // Reported once per search, on the first page, with the total as a string.
                    if (activity.loadedCount == 0) {
                        com.qihoo.gamehome.supports.report.ReportStub.reportEvent(activity, inputWord, searchWord, String.valueOf(total), "360");
                    }

                    // With 15 apps received, loadedCount becomes 15. That is the offset
                    // PagingCallback asks for next, even if filtering removes some apps.
                    activity.loadedCount = activity.loadedCount + apps.size();

                    // Guess flag 1 drops installed apps other than this app's own, shows emptyTip
                    // and sets hasMore.
                    AppSearchResultActivity.filterResultApps(activity, apps, result.getGuessFlag() == 1);
                    activity.showEmpty(result.getGuessFlag());
                    activity.hasMore = (result.getGuessFlag() == 1);

                    // The adapter is replaced rather than cleared: initAppList installs a new
                    // adapter and scroll listener, and the old adapter is released once appList no
                    // longer uses it.
                    if (activity.appAdapter != null) {
                        TopListAdapter oldAdapter = activity.appAdapter;
                        activity.initAppList();
                        oldAdapter.release(true);
                    }

                    activity.appAdapter.setItems(AppStatus.createList(activity, apps, -1));
                    activity.appAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public SearchResult search(String... words) {
        // loadedCount is 0 here because onSearchStart reset it.
        return activity.repository.search(searchWord, activity.loadedCount, inputWord);
    }
}
