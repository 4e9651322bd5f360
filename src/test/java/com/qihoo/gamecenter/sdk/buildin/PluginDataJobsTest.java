/*
 * Robolectric tests that run plugin jobs end to end through Matrix.execute against a stub server
 * and check the JSON each job reports. setUp starts the stub server, builds a caller activity,
 * prepares and initializes Matrix and stores session cookies; tearDown destroys Matrix. job builds
 * the intent for a function code, and run executes it, waits for the shared Results collector to
 * fill and parses its last entry. run only waits for a non-empty list, so a test that runs several
 * jobs clears the list between them.
 */
package com.qihoo.gamecenter.sdk.buildin;

import static com.qihoo.gamehome.activity.PlayTestSupport.find;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.CookieUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The plugin's data jobs through Matrix.execute, with the extras the app's friend screens pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginDataJobsTest {
    private Activity caller;
    /**
     * Collects the reply of every job in a test, so it must be cleared before each further run.
     */
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();

    @Before
    public void setUp() {
        stubs.StubServer.ensureStarted();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        PluginTestSupport.freshMatrix();
        Matrix.init(caller, false, null);
        // the session a plugin login leaves (player_one)
        CookieUtils.saveCookies(new String[] {"Q=u_10001", "T=t_10001"});
    }

    @After
    public void tearDown() {
        Matrix.destroy(caller);
    }

    /**
     * Base extras that every job carries. Tests add their own and may overwrite app_key, since
     * putExtra replaces an existing key.
     */
    private Intent job(int functionCode) {
        Intent intent = new Intent();
        intent.putExtra("function_code", functionCode);
        intent.putExtra("app_key", "YOUR_APP_KEY");
        intent.putExtra("access_token", "");
        return intent;
    }

    /** Runs the job and returns the JSON it reports. */
    private JSONObject run(Intent intent) throws Exception {
        // Returns as soon as any result exists, so a leftover from an earlier run would be parsed
        // in place of this one's.
        Matrix.execute(caller, intent, results);
        waitFor(() -> !results.results.isEmpty());
        return new JSONObject(results.last());
    }

    @Test
    public void friendsList() throws Exception {
        // LoginManager.createListIntent (FriendManagerActivity)
        Intent intent = job(16);
        intent.putExtra("start", "0");
        intent.putExtra("count", "1000");
        JSONObject friends = run(intent);
        assertEquals(0, friends.getInt("errno"));
        assertEquals("20001", friends.getJSONArray("data").getJSONObject(0).getString("qid"));
    }

    @Test
    public void otherFriendsAndAddFriends() throws Exception {
        assertEquals("30001", run(job(23)).getJSONArray("data").getJSONObject(0).getString("qid"));
        // Without this clear, run(job(15)) would return at once and parse the reply left by job
        // 23.
        results.results.clear();
        assertEquals(0, run(job(15)).getInt("errno"));
    }

    /** The device's address book: one contact with one number. */
    public static class Contacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args,
                String order) {
            // Values are looked up by the requested projection names, and a column not in this map
            // comes back null. Every query returns this single row, whatever the uri, selection or
            // order.
            java.util.Map<String, String> row = new java.util.HashMap<String, String>();
            row.put("contact_id", "7");
            row.put("data1", "13800000002");
            row.put("display_name", "Bob");
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
            return cursor;
        }
    }

    @Test
    public void contactsCodeGivesTheAddressBook() throws Exception {
        // Registers the provider under the contacts authority, so the plugin's address-book query
        // reaches it.
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        // LoginManager.createNickNameIntent sends a nickname search (nike_like); the plugin's 25
        // answers with the device's address book whatever the search
        Intent intent = job(25);
        intent.putExtra("nike_like", "%al%");
        JSONObject contacts = run(intent);
        assertEquals(1, contacts.getInt("count"));
        assertEquals("13800000002", contacts.getJSONArray("content").getJSONObject(0).getJSONArray("phone").getString(0));
    }

    @Test
    public void uploadScoreShareAndRecommend() throws Exception {
        // a score of Tank Battle (its SDK app key), above every friend's: first in the ranking
        Intent score = job(20);
        // Replaces the app_key that job put in.
        score.putExtra("app_key", "key1001");
        score.putExtra("scroe", "1500");
        assertEquals(1, run(score).getJSONObject("data").getInt("rank"));
        com.qihoo.gamehome.DaemonTestSupport.stored("friends.scores").clear();
        // Cleared for the same reason as above: the share and recommend runs must not see the
        // score reply.
        results.results.clear();
        Intent share = job(26);
        share.putExtra("weibo_content", "a new high score");
        assertEquals(0, run(share).getInt("errno"));
        results.results.clear();
        assertEquals("w-501", run(job(27)).getJSONArray("data").getJSONObject(0).getString("weibo_uid"));
    }

    @Test
    public void inviteByQidAloneIsRefused() throws Exception {
        // LoginManager.requestBindStatus: qid only; the plugin's 19 needs phones and sms
        Intent intent = job(19);
        intent.putExtra("qid", "20003");
        assertEquals("params invalid", run(intent).getString("errmsg"));
    }

    @Test
    public void weiboBindCheckOpensTheBindPage() throws Exception {
        Intent intent = job(28);
        intent.putExtra("qids", "10001");
        // Job 28 is not run through run, because it starts an activity first; the test waits for
        // that start instead of a result.
        Matrix.execute(caller, intent, results);
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(29, started.getIntExtra("function_code", 0));
        assertEquals("http://relation.gamebox.example/sinaweibo/bind", started.getStringExtra("weibo_bind_url"));
        // Builds the started screen from the same intent, to check what its WebView loads.
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        WebView page = find(screen.getWindow().getDecorView(), WebView.class);
        assertEquals("http://relation.gamebox.example/sinaweibo/bind", shadowOf(page).getLastLoadedUrl());
        // the bind page reports through its JS object
        Object js = shadowOf(page).getJavascriptInterface("WeboBindWebViewObj");
        java.lang.reflect.Method onBindFinish = js.getClass().getMethod("onBindFinish", String.class);
        // setAccessible lets reflection call the method even when the interface class itself is
        // not public.
        onBindFinish.setAccessible(true);
        onBindFinish.invoke(js, "true");

        // After onBindFinish("true"), the reported result carries status 1 and the bind screen is
        // finishing.
        assertEquals(1, new JSONObject(results.last()).getJSONObject("data").getInt("status"));
        assertEquals(true, screen.isFinishing());
    }
}
