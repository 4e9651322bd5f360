/*
 * Walks the register paths reached from the login screen. setUp opens the login container with
 * function code 14 and waits for its dialog; each test then clicks register and drives the screens
 * the login screen starts for a result. Robolectric does not run those screens by itself.
 * openForResult therefore takes the started intent, checks its request code and builds the
 * container. returnTo feeds the finished screen's result back into the login screen. The name path
 * passes through real-name registration (request 103) before login, the phone paths return result
 * 101 straight to it, and results receives the final login JSON.
 */
package com.qihoo.gamecenter.sdk.buildin;

import static com.qihoo.gamehome.activity.PlayTestSupport.find;
import static com.qihoo.gamehome.activity.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.PreferenceStore;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;
import com.qihoo.gamecenter.sdk.plugin.register.realname.RealNameRegisterMainLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.host.RunApp;

/** Registering from the login screen's register button (function code 6), then real-name (10). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginRegisterTest {
    /**
     * The app activity that starts the plugin; Matrix is bound to it.
     */
    private Activity caller;
    /**
     * The login container built in setUp; every register screen is started from it, and their
     * results go back into it.
     */
    private ContainerActivity login;
    /**
     * Created with each test instance, so it is the very callback setUp passes to invokeActivity,
     * and JUnit's new instance per test keeps results from carrying over.
     */
    private final PluginTestSupport.Results results = new PluginTestSupport.Results();

    @Before
    public void setUp() throws Exception {
        stubs.StubServer.ensureStarted();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the kept toast receiver before init, so init registers one on this test's
        // application.
        PluginTestSupport.freshMatrix();
        Matrix.init(caller, false, null);
        // LoginManager.createLoginIntentFrom: the login screen, function code 14
        Intent intent = new Intent(caller, ContainerActivity.class);
        // Fewer extras than PluginLoginTest sends: orientation, version, key and function code
        // suffice to reach the dialog.
        intent.putExtra("screen_orientation", false);
        intent.putExtra("insdk_version", Matrix.getVersion(caller));
        intent.putExtra("app_key", Matrix.getAppKey(caller));
        intent.putExtra("function_code", 14);
        Matrix.invokeActivity(caller, intent, results);
        login = PluginTestSupport.startedContainer(caller).get();
        // Each test begins with the login dialog shown.
        waitFor(() -> dialog() != null && dialog().getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        // Assigned in setUp, so it is finished here without a null check.
        login.finish();
        Matrix.destroy(caller);
    }

    private LoginInputDialog dialog() {
        return find(login.getWindow().getDecorView(), LoginInputDialog.class);
    }

    /** Opens the screen the current one started for a result; returns it created. */
    private ContainerActivity openForResult(Activity from, int requestCode) {
        // Takes the next activity started for a result; a wrong request code fails here, before
        // any screen is built.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // setup() runs the whole lifecycle, so the container is returned created and resumed with
        // its views in place.
        return Robolectric.buildActivity(ContainerActivity.class, started.intent).setup().get();
    }

    /** Hands a finished screen's result back to the login screen. */
    private void returnTo(ContainerActivity screen, int requestCode) {
        // A copy of the screen's own intent serves as the request to answer.
        Intent request = new Intent(screen.getIntent());
        // receiveResult finds the login screen's pending request for this intent and calls its
        // onActivityResult with the screen's result code and data.
        shadowOf(login).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Maps the screen's function code to the request it answers: 6 (register) gives 102,
        // anything else 103; the real-name screen, function code 10, gives 103.
        assertEquals(requestCode, request.getIntExtra("function_code", 0) == 6 ? 102 : 103);
    }

    private static List<EditText> inputs(View root) {
        // Depth-first, so fields come back in layout order; the tests rely on it to tell the first
        // field from the second.
        List<EditText> found = new ArrayList<EditText>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        // An EditText is collected without looking inside it, a ViewGroup is searched child by
        // child, and any other view is skipped.
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void registerByNameThenRealNameThenLogin() throws Exception {
        // The register button starts the register container for request 102.
        LoginInputDialog.getRegisterButton(dialog()).performClick();
        ContainerActivity register = openForResult(login, 102);
        RegisterMainLayout layout = find(register.getWindow().getDecorView(), RegisterMainLayout.class);
        // Switches the register view to tab 1 before the RegisterName form is looked up.
        RegisterMainLayout.getRegisterView(layout).selectTab(1, false);
        RegisterName name = find(layout, RegisterName.class);
        List<EditText> fields = inputs(name);
        // In tree order, field 0 takes the user name and field 1 the password.
        fields.get(0).setText("new_player");
        fields.get(1).setText("Pw9x2k7q");
        // The first Button in the form submits it.
        find(name, Button.class).performClick();
        waitFor(register::isFinishing);
        // The name form finishes with result code 102, which returnTo maps to request 102.
        assertEquals(102, shadowOf(register).getResultCode());

        // 102: the login screen opens the real-name screen (function code 10) for request 103
        returnTo(register, 102);
        // openForResult checks request 103, and the function code check then confirms the
        // real-name screen.
        ContainerActivity realName = openForResult(login, 103);
        assertEquals(10, realName.getIntent().getIntExtra("function_code", 0));
        RealNameRegisterMainLayout form = find(realName.getWindow().getDecorView(), RealNameRegisterMainLayout.class);
        // The real-name form's first two inputs are filled in tree order before its first Button
        // submits.
        List<EditText> person = inputs(form);
        person.get(0).setText("\u5f20\u4e09");
        person.get(1).setText("11010519491231002X");
        find(form, Button.class).performClick();
        waitFor(realName::isFinishing);

        // 103: the login screen logs the new account in, and the caller gets it
        returnTo(realName, 103);
        // A null entry is not enough: the last entry must be non-null, because it is parsed as
        // JSON next.
        waitFor(() -> !results.results.isEmpty() && results.last() != null);
        assertEquals("new_player", new JSONObject(results.last()).getJSONObject("user").getString("username"));
    }

    /** Phone register takes the phone's own number, from the SMS that carried the form's code. */
    @Test
    public void registerByPhoneThenLogin() throws Exception {
        // Gives the caller's telephony manager a ready SIM and a line number; the test expects
        // that number back as login_name.
        TelephonyManager telephony = (TelephonyManager) caller.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number("13911112222");
        ContainerActivity register = submitPhoneRegister("Qz8m3n7p");
        waitFor(register::isFinishing);
        // Result code 101 and a login_name equal to the SIM number show the phone registration
        // succeeded.
        assertEquals(101, shadowOf(register).getResultCode());
        assertEquals("13911112222", shadowOf(register).getResultIntent().getStringExtra("login_name"));

        // the same phone again: its number is taken, and the dialog offers to go back to the login
        ContainerActivity again = submitPhoneRegister("Qz8m3n7p");
        waitFor(() -> RunApp.screenTexts().contains(StringTable.getString(StringIds.reg_back_login)));
        // Closed by hand, since nothing further is done on this screen.
        again.finish();

        // Only the first screen's result, code 101, is passed back, so the login screen signs in
        // with the registered number.
        shadowOf(login).receiveResult(new Intent(register.getIntent()), 101, shadowOf(register).getResultIntent());
        waitFor(() -> !results.results.isEmpty() && results.last() != null);
        assertEquals("13911112222", new JSONObject(results.last()).getJSONObject("user").getString("username"));
        // signed in with the password the user chose, which the login screen keeps for the number
        assertTrue(PreferenceStore.getMemoryPassword(caller).contains(PluginUtils.md5("Qz8m3n7p")));
    }

    /** A number in international form ("+86...") signs in under that same name. */
    @Test
    public void registerByInternationalNumberThenLogin() throws Exception {
        TelephonyManager telephony = (TelephonyManager) caller.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // The same flow with a number that has a leading plus and country code.
        shadowOf(telephony).setLine1Number("+8613911113333");
        ContainerActivity register = submitPhoneRegister("Qz8m3n7p");
        waitFor(register::isFinishing);
        assertEquals(101, shadowOf(register).getResultCode());

        shadowOf(login).receiveResult(new Intent(register.getIntent()), 101, shadowOf(register).getResultIntent());
        waitFor(() -> !results.results.isEmpty() && results.last() != null);
        // The user name keeps the plus and country code exactly as the SIM reports it.
        assertEquals("+8613911113333", new JSONObject(results.last()).getJSONObject("user").getString("username"));
    }

    /** Opens the register screen from the login screen and submits its phone tab with the password. */
    private ContainerActivity submitPhoneRegister(String password) {
        // Each call opens a new register screen from the login dialog for request 102.
        LoginInputDialog.getRegisterButton(dialog()).performClick();
        ContainerActivity register = openForResult(login, 102);
        RegisterSMS phone = find(register.getWindow().getDecorView(), RegisterSMS.class);
        RegisterSMS.getPasswordInput(phone).setText(password);
        // The form is submitted through RegisterSMS.submit, not by clicking a button.
        RegisterSMS.submit(phone);
        return register;
    }
}
