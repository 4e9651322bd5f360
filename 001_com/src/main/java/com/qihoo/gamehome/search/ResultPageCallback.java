/*
 * Fetches suggestions for the first word given and shows them in the result screen's suggestion
 * list. onLoadStart sets initialFlag and SearchStateCallback.onSearchStart clears it, so
 * suggestions that arrive after a search has started are dropped. A null or empty list leaves the
 * shown list and views unchanged.
 */
package com.qihoo.gamehome.search;

import java.util.List;

class ResultPageCallback implements com.qihoo.gamehome.search.SuggestionCallback {
    final AppSearchResultActivity activity;
    String lastWord;


    ResultPageCallback(AppSearchResultActivity activity) {
        this.activity = activity;
        this.lastWord = "";

    }

    @Override
    public void onLoadStart() {
        activity.initialFlag.compareAndSet(false, true);
    }

    @Override
    public void onSuggestionsLoaded(List items) {
        if (!activity.initialFlag.get()) {
            return;
        }
        if (items != null && items.size() != 0) {
            activity.items = items;
            activity.adapter.updateItems(activity.items, false);
            activity.showResultList();
        }
    }

    @Override
    public List loadSuggestions(String... words) {

        lastWord = words[0];
        return activity.repository.loadSuggestions(words[0]);
    }
}
