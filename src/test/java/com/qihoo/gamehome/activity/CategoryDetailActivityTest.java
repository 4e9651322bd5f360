/*
 * Opens the category and subject list screens with the id and title extras and waits on the
 * adapter's item list as each load completes. Category 106 gives 30 items on the first load and 40
 * after the second, which also flips hasMore and removes the list footer. The sort switcher in the
 * title bar reloads the list in the other order and stores the choice in HomePrefs. The subject
 * screen's title opens a popup of subjects, and choosing one reloads the list. The app is started
 * before each test.
 */
package com.qihoo.gamehome.activity;

import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.AppStatus;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Category and subject lists as the category tab and its banner open them (30 a page). */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
    }

    /**
     * Opens either screen type with the extras it reads, extra_flag_id and extra_flag_title, and
     * runs it through setup.
     */
    private static <T extends AbsCategoryDetailActivity> T open(Class<T> screen, String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_flag_id", id).putExtra("extra_flag_title", title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String title(AbsCategoryDetailActivity a, int i) {
        // Each adapter item is an AppStatus wrapping the App whose title is read.
        return ((AppStatus) a.adapter.getItems().get(i)).app.getTitle();
    }

    @Test
    public void categoryPagesThirtyAtATimeUntilTheLastPage() {
        CategoryDetailActivity a = open(CategoryDetailActivity.class, "106", "Puzzle");
        // Waits for the first page, which holds exactly 30 items.
        waitUntil(() -> a.adapter.getItems() != null && a.adapter.getItems().size() == 30);
        assertEquals("Puzzle", a.getTitle());
        // Right after the first page, hasMore is false and a single footer is shown.
        assertFalse(a.hasMore);
        assertEquals(1, a.listView.getFooterViewsCount());

        a.loadData(); // what the list does when it is scrolled to its end
        // The second load adds 10 items, 40 in all.
        waitUntil(() -> a.adapter.getItems().size() == 40);
        assertTrue(a.hasMore);
        assertEquals(0, a.listView.getFooterViewsCount());
    }

    @Test
    public void sortSwitcherTogglesBetweenDownloadsAndNewestAndKeepsTheChoice() {
        // The stored sort is reset to 0 so that the test starts in the same order whatever an
        // earlier test left behind.
        HomePrefs.setCategoryDetailSort(RuntimeEnvironment.getApplication(), 0);
        CategoryDetailActivity a = open(CategoryDetailActivity.class, "106", "Puzzle");
        waitUntil(() -> a.adapter.getItems() != null && a.adapter.getItems().size() == 30);
        // Under sort 0, Puzzle Box 1 comes first.
        assertEquals("Puzzle Box 1", title(a, 0));

        View switcher = ((ViewGroup) a.findViewById(R.id.custom_preference_activity_title_widgetView1)).getChildAt(0);
        // One click switches the order; the wait below holds until the reload puts Puzzle Box 40
        // first.
        switcher.performClick();
        waitUntil(() -> a.adapter.getItems() != null && a.adapter.getItems().size() == 30
                && "Puzzle Box 40".equals(title(a, 0)));
        assertTrue(switcher.isSelected());
        // The new choice is stored as sort 1.
        assertEquals(1, HomePrefs.getCategoryDetailSort(a));
    }

    @Test
    public void subjectListShowsItsGamesAndSwitchesToAnotherSubject() {
        SubjectDetailActivity a = open(SubjectDetailActivity.class, "t1", "Weekend picks");
        waitUntil(() -> a.adapter.getItems() != null && a.adapter.getItems().size() == 3);
        assertEquals("Happy Farm", title(a, 0));

        // a tap on the title opens the subject popup; a tap on the second subject opens it
        waitUntil(() -> {
            // The click is repeated on each poll until a popup is showing.
            a.titleView.performClick();
            return shadowOf(a.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(a.getApplication()).getLatestPopupWindow().isShowing();
        });
        ListView subjects = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        // Waits until the popup's list has laid out more than one row, so that row 1 exists to
        // click.
        waitUntil(() -> subjects.getChildCount() > 1);
        subjects.getChildAt(1).performClick();
        waitUntil(() -> a.adapter.getItems() != null && a.adapter.getItems().size() == 2);
        assertEquals("Chinese Chess", title(a, 0));
        // The screen's title becomes the chosen subject's title.
        assertEquals("Think before you move", a.getTitle());
    }
}
