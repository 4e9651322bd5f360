/*
 * Builds a scrollable register form: an error tip, a name box, a password box, a submit button and
 * a contract checkbox with its link. It also drives registration from that form. A click on submit
 * runs the offline check, then checks the name, the password and the contract box in that order,
 * and shows only the first problem as a tip. With no problem it hands the name and password to the
 * operation listener, passing this view as the callback. The reply comes back in onResult, which
 * either passes the account on through operate or shows a message in the same tip. If no listener
 * has been set, a valid form sends nothing.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.LoginUtils;
import com.qihoo.gamecenter.sdk.plugin.OperationListener;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.ProtocolClickListener;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.ResultCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.ViewLayer;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name register tab: user name and password, checked here, then registered through the operation
 * listener. On success the new account goes on to "start game" with its name and password.
 */
public class RegisterName extends FrameLayout implements ResultCallback, ViewLayer {
    /**
     * Length bounds shared by the checks and the inputs: names run 2..14 characters and passwords
     * 6..20. NAME_MAX and PWD_MAX also cap typing through LengthFilter, and PWD_MIN and PWD_MAX
     * are formatted into the password hint.
     */
    private static final int NAME_MIN = 2;
    private static final int NAME_MAX = 14;
    private static final int PWD_MIN = 6;
    private static final int PWD_MAX = 20;

    private Activity activity;
    private OperationListener operationListener;
    private EditText nameInput;
    private EditText passwordInput;
    private CustomCheckBox contractCheckBox;
    /**
     * Red line above the inputs for validation and server messages. It stays hidden until showTip
     * runs, and show() or a submit that gets through the checks hides it again.
     */
    private TextView tipView;

    /**
     * The context is cast to Activity, so it must be one. Views are added top to bottom in call
     * order, so moving a newInput call moves its box on screen.
     */
    public RegisterName(Context context, String sdkVer) {
        super(context);
        this.activity = (Activity) context;
        ResourceDrawableLoader imageLoader = ResourceDrawableLoader.getInstance(activity);
        setBackgroundColor(Color.WHITE);

        // The form sits inside a ScrollView so it can scroll when it is taller than the tab.
        ScrollView scroll = new ScrollView(activity);
        scroll.setVerticalScrollBarEnabled(false);
        addView(scroll);

        LinearLayout formLayout = new LinearLayout(activity);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(PluginUtils.dpToPx(activity, 30), PluginUtils.dpToPx(activity, 7),
                PluginUtils.dpToPx(activity, 30), 0);
        scroll.addView(formLayout);

        tipView = new TextView(activity);
        tipView.setTextColor(Color.parseColor("#e46052"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        tipView.setVisibility(View.GONE);
        formLayout.addView(tipView);

        nameInput = newInput(formLayout, imageLoader, sdkVer, StringIds.user_name, StringTable.getString(StringIds.reg_name_hint));
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(NAME_MAX)});
        // The hint format receives PWD_MIN then PWD_MAX, so its two placeholders become 6 and 20.
        passwordInput = newInput(formLayout, imageLoader, sdkVer, StringIds.password,
                String.format(StringTable.getString(StringIds.reg_pwd_hint), PWD_MIN, PWD_MAX));
        // The password variation hides the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_MAX)});

        Button submit = new Button(activity);
        submit.setText(StringTable.getString(StringIds.reg_btn));
        submit.setTextColor(Color.WHITE);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        imageLoader.setStateBackgroundFromRes(submit, "qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png", null, sdkVer);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 47));
        submitParams.setMargins(0, PluginUtils.dpToPx(activity, 5), 0, PluginUtils.dpToPx(activity, 5));
        formLayout.addView(submit, submitParams);

        LinearLayout statusLayout = new LinearLayout(activity);
        contractCheckBox = new CustomCheckBox(activity);
        contractCheckBox.setInSdkVer(sdkVer);
        // Starts ticked, so the contract step in submit passes unless the user unticks it.
        contractCheckBox.setChecked(true, true);
        statusLayout.addView(contractCheckBox);
        TextView contract = new TextView(activity);
        contract.setText(StringTable.getString(StringIds.reg_user_contract));
        contract.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        contract.setTextColor(Color.parseColor("#b8680c"));
        // Clicks on the contract text go to ProtocolClickListener, which is given this view.
        contract.setOnClickListener(new ProtocolClickListener(this));
        statusLayout.addView(contract);
        formLayout.addView(statusLayout);
    }

    /**
     * Builds a bordered row with the label on the left and a borderless EditText filling the rest
     * (width 0, weight 1). It appends the row to formLayout, 47dp high with a 7dp top margin, and
     * returns the EditText so the caller can add filters or an input type. The background has an
     * Mdpi variant, picked by PluginUtils.isMdpi.
     */
    private EditText newInput(LinearLayout formLayout, ResourceDrawableLoader imageLoader, String sdkVer, StringIds label, String hint) {
        LinearLayout box = new LinearLayout(activity);
        box.setGravity(android.view.Gravity.CENTER_VERTICAL);
        box.setPadding(PluginUtils.dpToPx(activity, 5), 0, PluginUtils.dpToPx(activity, 8), 0);
        imageLoader.setBackgroundFromRes(box, PluginUtils.isMdpi(activity) ? "Mdpi/input_box_.9.png" : "input_box_.9.png", sdkVer);
        TextView labelView = new TextView(activity);
        labelView.setTextColor(Color.BLACK);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        labelView.setText(StringTable.getString(label));
        box.addView(labelView);
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setTextColor(Color.BLACK);
        input.setHintTextColor(Color.LTGRAY);
        input.setHint(hint);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        input.setBackgroundColor(Color.TRANSPARENT);
        box.addView(input, new LinearLayout.LayoutParams(0, -2, 1.0f));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 47));
        boxParams.setMargins(0, PluginUtils.dpToPx(activity, 7), 0, 0);
        formLayout.addView(box, boxParams);
        return input;
    }

    /**
     * Static read of the given instance's listener; it is null until setOperationListener runs.
     */
    public static OperationListener getOperationListener(RegisterName registerName) {
        return registerName.operationListener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The first problem with the name, or null. */
    private static String checkName(String name) {
        // Checks run in a fixed order and the first match wins. For example, "12" is long enough
        // but all digits, so it gets the only-digit message. "360uab" passes the length and digit
        // checks and stops at the prefix test, which ignores case through toUpperCase.
        if (TextUtils.isEmpty(name)) {
            return StringTable.getString(StringIds.reg_name_empty);
        } else if (LoginUtils.containsChinese(name)) {
            return StringTable.getString(StringIds.reg_name_have_chinese);
        } else if (name.length() < NAME_MIN) {
            return String.format(StringTable.getString(StringIds.reg_name_too_short), NAME_MIN);
        } else if (name.length() > NAME_MAX) {
            return String.format(StringTable.getString(StringIds.reg_name_too_long), NAME_MAX);
        } else if (Pattern.matches("^\\d+$", name)) {
            return StringTable.getString(StringIds.reg_name_only_digit);
        } else if (name.toUpperCase().startsWith("360U")) {
            return StringTable.getString(StringIds.reg_name_start_360U);
        } else if (!Pattern.matches("^\\w+$", name)) {
            return StringTable.getString(StringIds.reg_name_with_special);
        }
        return null;
    }

    /** The first problem with the password, or null. */
    private static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return StringTable.getString(StringIds.reg_pwd_empty);
        } else if (password.length() < PWD_MIN) {
            return String.format(StringTable.getString(StringIds.reg_pwd_too_short), PWD_MIN);
        } else if (password.length() > PWD_MAX) {
            return String.format(StringTable.getString(StringIds.reg_pwd_too_long), PWD_MAX);
        } else if (LoginUtils.isWeakPassword(password)) {
            return StringTable.getString(StringIds.reg_pwd_poor);
        }
        return null;
    }

    private void submit() {
        // Nothing is validated or sent unless this call returns true; on false the method returns
        // and leaves the tip as it was.
        if (!PluginUtils.broadcastIfOffline(activity, StringTable.getString(StringIds.network_not_connected))) {
            return;
        }
        String name = nameInput.getText().toString().trim();
        // Unlike the name, the password is not trimmed, so leading or trailing spaces count toward
        // its length and are sent as typed.
        String password = passwordInput.getText().toString();
        String problem = checkName(name);
        if (problem == null) {
            problem = checkPassword(password);
        }
        // The contract box is only looked at when the name and password both pass, so an unticked
        // box is reported last.
        if (problem == null && !contractCheckBox.isChecked()) {
            problem = StringTable.getString(StringIds.reg_approve_contract);
        }
        if (problem != null) {
            showTip(problem);
        } else if (operationListener != null) {
            // Clears any earlier tip before sending. This view is passed as the ResultCallback, so
            // the reply comes back through onResult.
            tipView.setVisibility(View.GONE);
            operationListener.startRegister(name, password, "", "", this);
        }
    }

    private void showTip(String tip) {
        // Tips go through Html.fromHtml, so any markup in a string-table entry or a server errmsg
        // is interpreted rather than shown literally.
        tipView.setText(android.text.Html.fromHtml(tip));
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * The reply of CommonAccount.register: errno 0 goes on with the new account (its qid, from the
     * reply's data, for the real-name step), anything else shows the server's message (or the
     * network error when there was no reply).
     */
    @Override
    public final void onResult(Map resultMap) {
        // The reply is read as a String under the key result. A missing or null entry is reported
        // as a network error.
        String reply = (String) resultMap.get("result");
        if (reply == null) {
            showTip(StringTable.getString(StringIds.reg_network_error));
            return;
        }
        try {
            JSONObject result = new JSONObject(reply);
            // A missing errno reads as -1, so only an explicit 0 counts as success.
            if (result.optInt("errno", -1) == 0) {
                if (operationListener != null) {
                    // The list reaches operate in this order: name, password, the fixed "1", then
                    // the qid from data, or an empty string when data is absent. The name and
                    // password are read from the inputs again at this point rather than kept from
                    // submit.
                    List list = new ArrayList();
                    list.add(nameInput.getText().toString().trim());
                    list.add(passwordInput.getText().toString());
                    list.add("1");
                    JSONObject data = result.optJSONObject("data");
                    list.add(data == null ? "" : data.optString("qid"));
                    operationListener.operate("to_real_name_register", list);
                }
                // On success nothing is shown, even when no listener is set.
                return;
            }
            String errmsg = result.optString("errmsg");
            // An empty or missing errmsg falls back to the network-error text.
            showTip(TextUtils.isEmpty(errmsg) ? StringTable.getString(StringIds.reg_network_error) : errmsg);
        } catch (JSONException e) {
            // A reply that is not valid JSON gets the same network-error tip.
            showTip(StringTable.getString(StringIds.reg_network_error));
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    /** Called on the tab being left: clears the form. */
    @Override
    public final void show() {
        // Only the password text is cleared; the name stays for the next visit.
        passwordInput.setText("");
        tipView.setVisibility(View.GONE);
    }

    /** Called on the tab being entered. */
    @Override
    public final void hide() {
        nameInput.requestFocus();
    }
}
