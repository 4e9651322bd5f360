/*
 * Builds the real-name screen as one vertical column: a titled logo, an explanation, an error tip,
 * a name box, an id-number box and a submit button. Submit checks the name, the id format and its
 * checksum locally. When the offline check lets it through, it sends both values with the
 * account's qid on a background task and disables the button while the request is out. The
 * submitting flag covers that span, and handleBackPressed reports it. onSubmitted handles the
 * reply on the main thread: it either shows a tip and re-enables the form, or returns the login
 * extras to the caller and closes.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.HttpImageAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.LoginUtils;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name registration of a new account (function code 10): name and identity card number,
 * checked here and sent for the account in qihoo_user_id. On success the account's login
 * credentials from the intent go back to the login screen (request 103) and the screen closes.
 */
public class RealNameRegisterMainLayout extends LinearLayout {
    private Activity activity;
    /**
     * The starting intent. It supplies the sdk version, the qid for the request and the login
     * extras returned on success.
     */
    private Intent intent;
    private EditText nameInput;
    private EditText idInput;
    private TextView tipView;
    private Button submitButton;
    /**
     * True from the moment the request task is started until onSubmitted runs; handleBackPressed
     * returns it.
     */
    private boolean submitting;

    public RealNameRegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        String sdkVer = IntentUtils.getInsdkVersion(intent);
        ResourceDrawableLoader imageLoader = ResourceDrawableLoader.getInstance(activity);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(imageLoader.getDrawable("login_bg.9.png", sdkVer));
        int margin = PluginUtils.dpToPx(activity, 13);
        setPadding(margin, margin, margin, margin);

        TextView title = newText(StringTable.getString(StringIds.real_name_reg_logo_tip), 17, 0xff474747);
        title.setCompoundDrawablesWithIntrinsicBounds(imageLoader.getDrawable("qihoo_logo.png", sdkVer), null, null, null);
        addView(title);
        addView(newText(StringTable.getString(StringIds.real_name_reg_tip), 13.3f, 0xff474747));

        // Starts empty and hidden; showTip and the in-progress message both reuse it.
        tipView = newText("", 13.3f, Color.parseColor("#e46052"));
        tipView.setVisibility(View.GONE);
        addView(tipView);

        nameInput = newInput(imageLoader, sdkVer, StringIds.real_name_reg_name_tip, StringIds.real_name_reg_name_hint);
        idInput = newInput(imageLoader, sdkVer, StringIds.real_name_reg_id_number_tip, StringIds.real_name_reg_id_number_hint);

        submitButton = new Button(activity);
        submitButton.setText(StringTable.getString(StringIds.real_name_reg_btn));
        submitButton.setTextColor(Color.WHITE);
        imageLoader.setStateBackgroundFromRes(submitButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", "dr_btn_press.9.png", sdkVer);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 47));
        buttonParams.topMargin = margin;
        addView(submitButton, buttonParams);
    }

    /**
     * Shared by the title, the tips and the input labels; every text gets 5dp of padding above and
     * below.
     */
    private TextView newText(String text, float size, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        view.setTextColor(color);
        view.setPadding(0, PluginUtils.dpToPx(activity, 5), 0, PluginUtils.dpToPx(activity, 5));
        return view;
    }

    /**
     * Same row pattern as the register tab, but always with the plain input_box_ image. Each row
     * is appended to this layout, so the two constructor calls fix the on-screen order: name, then
     * id.
     */
    private EditText newInput(ResourceDrawableLoader imageLoader, String sdkVer, StringIds label, StringIds hint) {
        LinearLayout box = new LinearLayout(activity);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(PluginUtils.dpToPx(activity, 5), 0, PluginUtils.dpToPx(activity, 8), 0);
        imageLoader.setBackgroundFromRes(box, "input_box_.9.png", sdkVer);
        box.addView(newText(StringTable.getString(label), 13.3f, Color.BLACK));
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint(StringTable.getString(hint));
        input.setHintTextColor(Color.LTGRAY);
        input.setTextColor(Color.BLACK);
        input.setBackgroundColor(Color.TRANSPARENT);
        box.addView(input, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 47));
        boxParams.topMargin = PluginUtils.dpToPx(activity, 7);
        addView(box, boxParams);
        return input;
    }

    /** A name of 2 to 15 Chinese characters. */
    static boolean isValidName(String name) {
        // Length is checked before the loop. A 16-character name fails without its characters
        // being looked at, and a 1-character name fails whatever it contains. After that, every
        // character must pass LoginUtils.isChineseChar, and the first one that fails ends the
        // check.
        if (name.length() < 2 || name.length() > 15) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (!LoginUtils.isChineseChar(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** 17 digits and a check character (digit or X) of the ISO 7064 MOD 11-2 sum. */
    static boolean isValidIdNumber(String id) {
        // Expects at least 18 characters with digits in the first 17; a shorter string makes
        // charAt throw. submit guarantees this with its regex before calling.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // Example: seventeen '1' digits give a weighted sum of 100. 100 % 11 is 1, and position 1
        // of the table is '0', so that run of ones followed by 0 passes. A lower-case x is
        // accepted through toUpperCase.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private void showTip(StringIds id) {
        tipView.setText(StringTable.getString(id));
        tipView.setVisibility(View.VISIBLE);
    }

    private void submit() {
        final String name = nameInput.getText().toString().trim();
        final String id = idInput.getText().toString().trim();
        // Checks go name, id shape, id checksum, then the offline check, and each failure shows
        // its own tip and stops there. The shape regex must run before isValidIdNumber, which
        // indexes 18 characters without checking the length.
        if (!isValidName(name)) {
            showTip(StringIds.real_name_reg_name_input_right_name);
        } else if (!id.matches("\\d{17}[\\dxX]")) {
            showTip(StringIds.real_name_reg_id_number_input_right_number);
        } else if (!isValidIdNumber(id)) {
            showTip(StringIds.real_name_reg_id_number_invalid);
        } else if (PluginUtils.broadcastIfOffline(activity, StringTable.getString(StringIds.network_not_connected))) {
            // The flag and the disabled button stop a second submit and make handleBackPressed
            // return true until onSubmitted resets them.
            submitting = true;
            submitButton.setEnabled(false);
            tipView.setText(StringTable.getString(StringIds.real_name_reg_account_process));
            tipView.setVisibility(View.VISIBLE);
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // The name is URL-encoded because it is Chinese text. The id is sent as is,
                    // since the regex has already limited it to digits and x or X.
                    String url = "http://login.example/intf.php?method=CommonAccount.realNameRegister&qid="
                            + LoginUtils.urlEncode(String.valueOf(intent.getStringExtra("qihoo_user_id")))
                            + "&realname=" + LoginUtils.urlEncode(name) + "&idcard=" + id + "&format=json";
                    // Runs off the main thread. Whatever string decode returns, including null, is
                    // passed to onPostExecute, which runs on the main thread.
                    return HttpImageAgentImpl.getInstance(activity, IntentUtils.getInsdkVersion(intent)).decode(url);
                }

                @Override
                protected void onPostExecute(String reply) {
                    onSubmitted(reply);
                }
            }.execute();
        }
    }

    private void onSubmitted(String reply) {
        // Reset before looking at the reply, so the form is usable again whatever the outcome.
        submitting = false;
        submitButton.setEnabled(true);
        // errno stays -1 for a null reply, unparseable JSON or a missing errno field. All of
        // these, like any non-zero errno, show the same tip as a failed checksum.
        int errno = -1;
        try {
            if (reply != null) {
                errno = new JSONObject(reply).optInt("errno", -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (errno != 0) {
            showTip(StringIds.real_name_reg_id_number_invalid);
            return;
        }
        // On success, login_name, login_pwd and login_type are copied from the starting intent,
        // not from this form, into the result before finishing.
        Intent data = new Intent();
        data.putExtra("login_name", intent.getStringExtra("login_name"));
        data.putExtra("login_pwd", intent.getStringExtra("login_pwd"));
        data.putExtra("login_type", intent.getStringExtra("login_type"));
        activity.setResult(103, data);
        activity.finish();
    }

    /** Back is held while the registration is being sent. */
    public final boolean handleBackPressed() {
        return submitting;
    }
}
