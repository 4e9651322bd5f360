/*
 * Drives the search screen and its result screen under Robolectric against the data
 * PlayTestSupport.start prepares. Typing into R.id.SearchText fills the suggestion list
 * asynchronously, so each check first waits with waitUntil for both the adapter contents and the
 * list's visibility. The search button starts AppSearchResultActivity with the typed word in the
 * SearchWord extra, and that recorded intent is reused to build the result screen. Results are
 * read from appAdapter, and history is read through a new SearchRepositoryImpl. A search with no
 * hit is checked for the no-match tip and its fallback guesses.
 */
package com.qihoo.gamehome.search;

import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.model.AppStatus;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Search as the main title bar's search button opens it (no extras), then its result screen. */
@RunWith(RobolectricTestRunner.class)
public class AppSearchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the counts and titles asserted below depend on the data it sets
        // up.
        PlayTestSupport.start();
    }

    @Test
    public void typingSuggestsAndSearchingShowsResultsAndKeepsHistory() {
        AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppSearchActivity.class)).setup().get();
        EditText input = (EditText) search.findViewById(R.id.SearchText);
        input.setText("puz");
        // The wait requires 40 suggestions for "puz" and a list that is actually shown, not merely
        // a filled adapter.
        waitUntil(() -> search.items != null && search.items.size() == 40 && search.resultList.isShown());
        assertEquals("Puzzle Box 1", search.adapter.getItem(0));

        input.setText("tank");
        search.findViewById(R.id.searchButton).performClick();
        // The click starts another activity instead of showing results here; Robolectric records
        // that intent so it can be checked and then replayed.
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(AppSearchResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("tank", open.getStringExtra("SearchWord"));

        AppSearchResultActivity results = Robolectric.buildActivity(AppSearchResultActivity.class, open).setup().get();
        waitUntil(() -> results.appAdapter.getItems() != null && results.appAdapter.getItems().size() == 1);
        assertEquals("Tank Battle", ((AppStatus) results.appAdapter.getItems().get(0)).app.getTitle());
        // A separate SearchRepositoryImpl built on the result screen must find "tank", so the
        // search was recorded in history and not only held by the activity.
        assertTrue(new SearchRepositoryImpl(results).loadHistory().contains("tank"));
    }

    /** Fast typing still ends with the suggestions for the whole word. */
    @Test
    public void suggestionsFollowTheLastOfQuicklyTypedLetters() throws Exception {
        AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppSearchActivity.class)).setup().get();
        EditText input = (EditText) search.findViewById(R.id.SearchText);
        // Three edits in a row with no idling between them; only the last text, "tan", may decide
        // the list, which is why a single Tank Battle entry is expected.
        input.setText("t");
        input.setText("ta");
        input.setText("tan");
        waitUntil(() -> search.items != null && search.items.size() == 1 && search.resultList.isShown());
        assertEquals("Tank Battle", search.adapter.getItem(0));

        // on the result screen a search right after typing keeps its results on screen
        AppSearchResultActivity results = Robolectric.buildActivity(AppSearchResultActivity.class, new Intent()
                .putExtra("SearchWord", "tank").putExtra("InputWord", "tank")).setup().get();
        waitUntil(() -> results.appAdapter.getItems() != null && results.appAdapter.getItems().size() == 1);
        results.searchInput.setText("puzzle");
        results.findViewById(R.id.searchButton).performClick();
        waitUntil(() -> results.appAdapter.getItems().size() > 1);
        // Alternates main-looper idling with real sleeping for 40 rounds of 50 ms. The sleep lets
        // background threads progress, and idleFor runs whatever they post back to the main
        // thread; either one alone would not let a late result reach the screen.
        for (int i = 0; i < 40; i++) { // two seconds, time for a late suggestion fetch to show
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The app list stays visible and the suggestion list hidden, so the explicit search wins
        // over any suggestion fetch that typing started.
        assertTrue(results.findViewById(R.id.search_app_list_view).isShown());
        assertFalse(results.findViewById(R.id.search_input_list_view).isShown());
    }

    @Test
    public void aSearchWithoutMatchShowsTheGuessesUnderTheTip() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppSearchResultActivity.class)
                .putExtra("SearchWord", "zzz").putExtra("InputWord", "zzz");
        AppSearchResultActivity results = Robolectric.buildActivity(AppSearchResultActivity.class, open).setup().get();
        // Waits on the tip's visibility rather than on the adapter size, because here the adapter
        // holds guesses, not matches.
        waitUntil(() -> results.findViewById(R.id.nosearch_Tip_text_view).getVisibility() == View.VISIBLE);
        // For "zzz" three guesses are expected, with Fruit Cut first.
        assertEquals(3, results.appAdapter.getItems().size());
        assertEquals("Fruit Cut", ((AppStatus) results.appAdapter.getItems().get(0)).app.getTitle());
    }
}
