/*
 * Drives one comment round trip under Robolectric, from the detail page's comment tab through
 * CommentActivity and back. It opens DetailActivity2 for soft id 1002, switches to the second tab
 * and calls gotoSetComment on that page's "webview" JavaScript interface, then catches the
 * activity it starts for a result. Two CommentActivity instances are built from that one request
 * intent, so the second can show the text only if the draft outlives the first. The second one's
 * result is then handed back to the detail activity, and the served comment page is polled for the
 * posted text.
 */
package com.qihoo.gamehome.activity.detail;

import static com.qihoo.gamehome.activity.MarketTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.PlayTestSupport;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.CommentActivity;
import com.qihoo.gamehome.ui.ClickableStarsGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


/**
 * Rate and comment from the detail page's comment tab: CommentActivity keeps the draft in the
 * application's gameModel, the detail page sends comment and grade, and a sent comment clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.host.RealTabHost.class, stubs.host.RealTabSpec.class})
public class CommentFlowTest {

    // Runs before each test: PlayTestSupport.start comes first, then the qid and nickname account
    // values the flow runs with are written to AccountPrefs.
    @Before
    public void setUp() throws Exception {
        PlayTestSupport.start();
        AccountPrefs.putString2(RuntimeEnvironment.getApplication(), "qid", "20001");
        AccountPrefs.putString2(RuntimeEnvironment.getApplication(), "nickname", "Tester");
    }

    @Test
    public void draftIsKeptUntilTheCommentIsSentFromTheDetailPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity2.class)
                .putExtra(DetailActivity2.EXTRA_SOFT_ID, "1002").putExtra(DetailActivity2.EXTRA_NAME, "Fruit Cut");
        DetailActivity2 detail = Robolectric.buildActivity(DetailActivity2.class, open).setup().get();
        // Tab 1 does not exist until the adapter holds both tabs, so switching before this wait
        // would index a missing tab.
        waitUntil(() -> detail.tabAdapter.getCount() == 2);
        detail.tabHost.setCurrentTab(1); // the comment tab, whose page calls webview.gotoSetComment()
        // The fragment and its WebView appear some time after the tab switch, and the cast and
        // getJavascriptInterface below need both to be non-null.
        waitUntil(() -> detail.tabAdapter.getFragments().get(1) != null
                && ((AppDetailFragment) detail.tabAdapter.getFragments().get(1)).webView != null);
        WebView page = ((AppDetailFragment) detail.tabAdapter.getFragments().get(1)).webView;
        ((DetailJsBridge) shadowOf(page).getJavascriptInterface("webview")).gotoSetComment();
        // peek leaves the request queued, so the get on the next line returns that same request.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1550, request.requestCode);

        // written, then closed with back: the draft stays
        CommentActivity first = Robolectric.buildActivity(CommentActivity.class, request.intent).setup().get();
        ((EditText) first.findViewById(R.id.comment_edit_text_view)).setText("Juicy fun");
        first.findViewById(R.id.star4).performClick(); // four stars
        // Back must finish the activity without a result, which is what lets the next instance
        // show whether the draft survived.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());

        // opened again: the draft is back, and submitting returns it to the detail page
        CommentActivity second = Robolectric.buildActivity(CommentActivity.class, request.intent).setup().get();
        // Built from the same request intent with nothing carried over, so this text can only come
        // from the kept draft.
        assertEquals("Juicy fun", ((EditText) second.findViewById(R.id.comment_edit_text_view)).getText().toString());
        assertTrue(second.findViewById(R.id.comm_submit_btn).isEnabled());
        assertEquals(3, ((ClickableStarsGroup) second.findViewById(R.id.comm_star_clickable_group)).getCurrentRate());
        second.findViewById(R.id.comm_submit_btn).performClick();
        // Submitting sets RESULT_OK, yet the text is still in gameModel; only the detail page's
        // handling of the result clears it.
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        GameHomeApplication app = (GameHomeApplication) RuntimeEnvironment.getApplication();
        assertEquals("Juicy fun", app.gameModel.getText());

        // Passing the original request intent lets receiveResult match the pending request, so
        // DetailActivity2 gets the result as it would after a real return.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        waitUntil(app.gameModel::isEmpty);
        // the comment tab page lists what was posted
        waitUntil(() -> commentPage("1002").contains("<li class=\"comment\">Juicy fun</li>")
                && commentPage("1002").contains("Ratings: best 1"));
    }

    // Fetches the comment page for one soft id; the caller polls it until the posted text and the
    // rating line appear.
    private static String commentPage(String softId) throws Exception {
        return PlayTestSupport.get("http://cdn.apps.example/html/gamecenter/detail/comment.html?softid=" + softId);
    }
}
