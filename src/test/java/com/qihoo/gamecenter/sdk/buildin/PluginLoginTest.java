/*
 * Drives the plugin's login flow under Robolectric. Each test builds the extras LoginManager would
 * send and passes them to Matrix.invokeActivity with a recording callback. It then creates the
 * ContainerActivity that call started and works its views. Results arrive as JSON strings in
 * PluginTestSupport.Results, so every test waits for a non-empty list before parsing the last
 * entry. setUp must clear the kept toast receiver before Matrix.init, and tearDown finishes any
 * opened screen before Matrix.destroy releases the caller.
 */
package com.qihoo.gamecenter.sdk.buildin;

import static com.qihoo.gamehome.activity.PlayTestSupport.find;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static com.qihoo.gamecenter.sdk.buildin.PluginTestSupport.startedContainer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.PreferenceStore;
import com.qihoo.gamecenter.sdk.plugin.VersionChecker;
import com.qihoo.gamecenter.sdk.plugin.ViewId;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Login through Matrix and ContainerActivity, with the intents LoginManager builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginLoginTest {
    /**
     * The activity that launches the plugin: Matrix is initialised and destroyed against it, and
     * its shadow records the intents it starts.
     */
    private Activity caller;
    /**
     * The container built from the caller's started intent; it stays null in the silent-login
     * test, which never opens a screen, hence the check in tearDown.
     */
    private ContainerActivity screen;

    @Before
    public void setUp() {
        // ensureStarted can be called by every test, so the server the flows below talk to is up
        // before the plugin is initialised.
        stubs.StubServer.ensureStarted();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Must precede Matrix.init: with the old receiver cleared, init registers a new one on
        // this test's application.
        PluginTestSupport.freshMatrix();
        Matrix.init(caller, false, null);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.finish();
        }
        // Undoes what Matrix.init set up for this caller, so the next test's init starts from
        // scratch.
        Matrix.destroy(caller);
    }

    /** The extras of LoginManager.createLoginIntent / createLoginIntentFrom. */
    private Intent loginIntent(int functionCode) {
        Intent intent = new Intent(caller, ContainerActivity.class);
        intent.putExtra("screen_orientation", false);
        intent.putExtra("login_bg_transparent", true);
        intent.putExtra("response_type", "code");
        // Version, app key and channel are read back from Matrix for this caller, so the intent
        // carries the same values init picked up.
        intent.putExtra("insdk_version", Matrix.getVersion(caller));
        intent.putExtra("app_version", Matrix.getAppVersionName(caller));
        intent.putExtra("app_key", Matrix.getAppKey(caller));
        intent.putExtra("app_channel", Matrix.getChannel());
        // The only extra that varies between tests (1 or 14 here) and selects the flow; 14 is the
        // login screen.
        intent.putExtra("function_code", functionCode);
        intent.putExtra("login_from", "mpc_yxhezi_and_center");
        intent.putExtra("not_in_game", true);
        return intent;
    }

    private LoginInputDialog dialog() {
        // Searches the container's whole window tree; the waits test for null first because the
        // dialog may not be in the tree yet.
        return find(screen.getWindow().getDecorView(), LoginInputDialog.class);
    }

    @Test
    public void savedAccountLogsInByItself() throws Exception {
        // Remembers a username and the MD5 of its password, so the flow started with function code
        // 1 has credentials without any typing.
        PreferenceStore.setMemoryUsername(caller, "player_one");
        PreferenceStore.setMemoryPassword(caller, PluginUtils.md5("secret123"));
        final PluginTestSupport.Results results = new PluginTestSupport.Results();

        Matrix.invokeActivity(caller, loginIntent(1), results);
        // The container must be created for the login to run; the test then only waits for the
        // callback.
        screen = startedContainer(caller).get();
        waitFor(() -> !results.results.isEmpty());

        JSONObject login = new JSONObject(results.last());
        // errno 0 marks success; qid 10001 and the q value are the answers expected for
        // player_one.
        assertEquals(0, login.getInt("errno"));
        assertEquals("10001", login.getJSONObject("user").getString("qid"));
        assertEquals("Q=u_10001", login.getString("q"));
        // Having reported its result, the container finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void captchaAfterThreeFailures() throws Exception {
        final PluginTestSupport.Results results = new PluginTestSupport.Results();
        // Function code 14 shows the login dialog instead of logging in by itself.
        Matrix.invokeActivity(caller, loginIntent(14), results);
        screen = startedContainer(caller).get();
        // Waits for presence and visibility both, since the dialog can be in the tree before it is
        // shown.
        waitFor(() -> dialog() != null && dialog().getVisibility() == View.VISIBLE);
        final LoginInputDialog dialog = dialog();
        // Found before the attempts so the later wait watches this same view; ViewId ordinals act
        // as the view ids.
        final View captcha = screen.findViewById(ViewId.SECURITY_CODE_MAIN_LAYOUT_ID.ordinal());

        LoginInputDialog.getNameEdit(dialog).setText("player_two");
        // Four wrong passwords in turn; each wait lets one attempt end before the next is typed,
        // so attempts never overlap.
        for (int i = 1; i <= 4; i++) {
            LoginInputDialog.getPasswordEdit(dialog).setText("wrong" + i);
            LoginInputDialog.getLoginButton(dialog).performClick();
            waitFor(() -> !dialog.isLoginInProgress());
        }
        // the screen stays open and reports nothing yet; the fourth try asks for the captcha
        assertTrue(results.results.isEmpty());
        waitFor(() -> captcha.getVisibility() == View.VISIBLE);

        // The code field is the first EditText inside the security-code layout.
        EditText code = find((View) screen.findViewById(ViewId.SECURITY_CODE_LAYOUT_ID.ordinal()), EditText.class);
        // With a code entered and the right password, the fifth attempt succeeds and gives exactly
        // one result, the four failures having reported nothing.
        code.setText("4k7p");
        LoginInputDialog.getPasswordEdit(dialog).setText("secret456");
        LoginInputDialog.getLoginButton(dialog).performClick();
        waitFor(() -> !results.results.isEmpty());
        assertEquals(1, results.results.size());
        assertEquals("player_two", new JSONObject(results.last()).getJSONObject("user").getString("username"));
    }

    @Test
    public void silentLoginGoesThroughTheAccountService() throws Exception {
        // Puts an account service on the caller for the silent path; no container is built in this
        // test.
        stubs.host.AccountServiceStandIn.install(caller);
        Intent intent = loginIntent(1);
        // Requests a login with no screen; the result must still reach the callback.
        intent.putExtra("autologin_silent", true);
        final PluginTestSupport.Results results = new PluginTestSupport.Results();

        Matrix.invokeActivity(caller, intent, results);
        waitFor(() -> !results.results.isEmpty());

        JSONObject login = new JSONObject(results.last());
        assertEquals("player_one", login.getJSONObject("user").getString("username"));
        assertEquals("Q=u_10001", login.getString("q"));
        // getNextStartedActivity would return the container's intent had the caller started one,
        // so null proves no screen was opened.
        assertNull("no screen for a silent login", org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void findPasswordOffersMailAndFeedback() throws Exception {
        // The callback is thrown away: this test checks only view visibility and started intents.
        Matrix.invokeActivity(caller, loginIntent(14), new PluginTestSupport.Results());
        screen = startedContainer(caller).get();
        waitFor(() -> dialog() != null && dialog().getVisibility() == View.VISIBLE);

        // The forget-password link swaps the dialogs: find-password becomes visible and the login
        // dialog goes GONE.
        LoginInputDialog.getForgetPwdText(dialog()).performClick();
        FindPasswordDialog findPassword = find(screen.getWindow().getDecorView(), FindPasswordDialog.class);
        assertEquals(View.VISIBLE, findPassword.getVisibility());
        assertEquals(View.GONE, dialog().getVisibility());

        // The mail option starts a wrapping intent; the mail intent itself is read from its
        // EXTRA_INTENT and checked by its data string.
        FindPasswordDialog.getMailToView(findPassword).performClick();
        Intent mail = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@service.example", mail.getDataString());
        // The reset option starts another screen whose intent carries function_code 7.
        FindPasswordDialog.getResetPasswordView(findPassword).performClick();
        assertEquals(7, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getIntExtra("function_code", 0));

        // Back undoes the swap made by the forget-password link.
        FindPasswordDialog.getBackView(findPassword).performClick();
        assertEquals(View.GONE, findPassword.getVisibility());
        assertEquals(View.VISIBLE, dialog().getVisibility());
    }

    @Test
    public void minimumServiceVersionIsFetchedOnWifi() throws Exception {
        // Makes the active network a connected Wi-Fi one, the condition under which the minimum
        // version is fetched.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) caller.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED));
        // the checker is made once per process, with the first screen's context
        java.lang.reflect.Field instance = VersionChecker.class.getDeclaredField("instance");
        // Clears VersionChecker's static instance so this test's screen builds a new checker with
        // its own context instead of reusing one kept from an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);

        Matrix.invokeActivity(caller, loginIntent(14), new PluginTestSupport.Results());
        screen = startedContainer(caller).get();
        // Passes once the fetched minimum version, 30, is stored under appstore_service_min_ver.
        waitFor(() -> PreferenceStore.getIntPref(caller, "appstore_service_min_ver") == 30);
    }
}
