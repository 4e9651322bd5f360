/*
 * Builds a one-field registration form inside a scrolling white frame: an intro line, a password
 * row with a clear icon, a show-password check box, a submit button, a contract check box beside a
 * link, and a footer note. Submitting runs a fixed chain of checks on the password, the SIM state
 * and the contract box, and only when all pass hands the password to the externally set
 * OperationListener, with this view as the result callback. The reply comes back through onResult
 * as a JSON string whose error code picks a dialog, an inline tip or a hand-back of the new
 * account. Helper listener and handler classes reach the private state through the public static
 * accessors, and the inline tip is an overlay that showTip builds lazily and removeTip or show
 * drops.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.ClearPasswordClickListener;
import com.qihoo.gamecenter.sdk.plugin.ConfirmDialog;
import com.qihoo.gamecenter.sdk.plugin.ContractBackCheckListener;
import com.qihoo.gamecenter.sdk.plugin.ContractCancelListener;
import com.qihoo.gamecenter.sdk.plugin.Logger;
import com.qihoo.gamecenter.sdk.plugin.NoSimNameRegisterListener;
import com.qihoo.gamecenter.sdk.plugin.OperationListener;
import com.qihoo.gamecenter.sdk.plugin.LoginUtils;
import com.qihoo.gamecenter.sdk.plugin.PasswordEditorActionListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordFocusChangeListener;
import com.qihoo.gamecenter.sdk.plugin.RegisterPasswordWatcher;
import com.qihoo.gamecenter.sdk.plugin.PhoneInUseBackLoginListener;
import com.qihoo.gamecenter.sdk.plugin.PhoneInUseNameRegisterListener;
import com.qihoo.gamecenter.sdk.plugin.PhoneInvalidNameRegisterListener;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.PreferenceStore;
import com.qihoo.gamecenter.sdk.plugin.ProtocolClickListener2;
import com.qihoo.gamecenter.sdk.plugin.RegisterFailedNameRegisterListener;
import com.qihoo.gamecenter.sdk.plugin.RegisterSmsHandler;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.ResultCallback;
import com.qihoo.gamecenter.sdk.plugin.ShowPasswordClickListener;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.SubmitClickListener;
import com.qihoo.gamecenter.sdk.plugin.TipPositionRunnable;
import com.qihoo.gamecenter.sdk.plugin.ToggleCallback;
import com.qihoo.gamecenter.sdk.plugin.ViewLayer;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ViewLayer lets a tab host mount this form through getView and drive it through show
 * and hide; ResultCallback is how the registration reply arrives in onResult.
 */
public class RegisterSMS extends FrameLayout implements ToggleCallback, ResultCallback, ViewLayer {
    private static final String tag = RegisterSMS.class.getSimpleName();
    /**
     * Built once at class load from the string table: index 0 is the too-long message filled with
     * 20, index 1 the too-short message filled with 6. These are the same limits that the length
     * filter and submit apply.
     */
    private static String[] passwordErrors = {String.format(StringTable.getString(StringIds.reg_pwd_too_long), 20),
            String.format(StringTable.getString(StringIds.reg_pwd_too_short), 6)};
    private OperationListener operationListener;
    private Activity activity;
    private String sdkVer;
    private TextView statusText;
    private View passwordBox;
    private EditText passwordInput;
    private FrameLayout contentLayout;
    private LinearLayout formLayout;
    private CustomCheckBox contractCheckBox;
    /**
     * Holds the tip overlay frame while a tip is on screen and is null otherwise; showTip reuses
     * it instead of stacking a second overlay, and removeTip detaches and clears it.
     */
    private View tipView;
    private ResourceDrawableLoader imageLoader;

    /**
     * Created during field initialisation, before the constructor body runs, so it exists before
     * any listener asks for it through getMessageHandler.
     */
    private Handler handler = new RegisterSmsHandler(this);

    public RegisterSMS(Context context, String sdkVer, boolean show) {
        super(context);
        // The context must be an Activity or this cast throws; the activity is later used for
        // dialogs, system services and finish().
        this.activity = (Activity) context;
        this.sdkVer = sdkVer;
        imageLoader = ResourceDrawableLoader.getInstance(activity);
        setBackgroundColor(Color.WHITE);

        ScrollView scroll = new ScrollView(activity);
        scroll.setFadingEdgeLength(0);
        scroll.setVerticalScrollBarEnabled(false);
        addView(scroll);

        contentLayout = new FrameLayout(activity);
        scroll.addView(contentLayout);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; this one params object is shared by several
        // rows, so each gets a 5dp top and 7dp bottom margin.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
        contentParams.setMargins(0, PluginUtils.dpToPx(activity, 5), 0,
                PluginUtils.dpToPx(activity, 7));

        formLayout = new LinearLayout(activity);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(PluginUtils.dpToPx(activity, 30), 0,
                PluginUtils.dpToPx(activity, 30), 0);
        FrameLayout.LayoutParams formParams = new FrameLayout.LayoutParams(-1, -1);
        contentLayout.addView(formLayout, formParams);

        TextView tips1 = new TextView(activity);
        tips1.setTextColor(Color.BLACK);
        tips1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        tips1.setText(StringTable.getString(StringIds.reg_phone_tips1));
        tips1.setPadding(0, PluginUtils.dpToPx(activity, 7), 0, 0);
        formLayout.addView(tips1, contentParams);

        LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PluginUtils.dpToPx(activity, 47));
        passwordLayoutParams.setMargins(0, PluginUtils.dpToPx(activity, 7), 0,
                PluginUtils.dpToPx(activity, 7));
        // Zero width with weight 1 makes the edit field take whatever width is left after the
        // label and the clear icon.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, -2);
        editParams.weight = 1.0f;
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(-2, -2);

        passwordBox = new LinearLayout(activity);
        ((LinearLayout) passwordBox).setOrientation(LinearLayout.HORIZONTAL);
        // On mdpi screens the input box background is loaded from the Mdpi subfolder; other
        // densities use the default image.
        if (PluginUtils.isMdpi(activity)) {
            imageLoader.setBackgroundFromRes(passwordBox, "Mdpi/input_box_.9.png", sdkVer);
        } else {
            imageLoader.setBackgroundFromRes(passwordBox, "input_box_.9.png", sdkVer);
        }
        ((LinearLayout) passwordBox).setPadding(PluginUtils.dpToPx(activity, 5), 0,
                PluginUtils.dpToPx(activity, 8), 0);
        ((LinearLayout) passwordBox).setGravity(Gravity.CENTER_VERTICAL);
        formLayout.addView(passwordBox, passwordLayoutParams);

        TextView tvUserName = new TextView(activity);
        tvUserName.setTextColor(Color.BLACK);
        tvUserName.setText(StringTable.getString(StringIds.pay_login_user_pwd_tip));
        tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        ((LinearLayout) passwordBox).addView(tvUserName, wrapperParams);

        passwordInput = new EditText(activity);
        passwordInput.setTextColor(Color.BLACK);
        passwordInput.setSingleLine(true);
        passwordInput.setHintTextColor(Color.LTGRAY);
        passwordInput.setHint(
                String.format(StringTable.getString(StringIds.reg_pwd_hint), 6, 20));
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        passwordInput.setPadding(PluginUtils.dpToPx(activity, 10), 0, 0, 0);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
        ((LinearLayout) passwordBox).addView(passwordInput, editParams);

        ImageView del = new ImageView(activity);
        imageLoader.setBackgroundFromRes(del, "del.png", sdkVer);
        // The clear icon starts hidden and is handed to RegisterPasswordWatcher below along with
        // this view.
        del.setVisibility(View.GONE);
        del.setOnClickListener(new ClearPasswordClickListener(this));
        ((LinearLayout) passwordBox).addView(del, new LinearLayout.LayoutParams(
                PluginUtils.dpToPx(activity, 20), PluginUtils.dpToPx(activity, 20)));

        // Caps typed input at 20 characters, the same upper bound that submit checks.
        passwordInput.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordInput.addTextChangedListener(new RegisterPasswordWatcher(this, del));

        CustomCheckBox showPwd = new CustomCheckBox(activity);
        showPwd.setText(StringTable.getString(StringIds.reg_show_pwd));
        showPwd.setInSdkVer(sdkVer);
        // The show-password box starts unchecked, which matches the password input type set above.
        showPwd.setChecked(false, true);
        showPwd.setTextColor(Color.BLACK);
        showPwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        showPwd.setOnClickListener(new ShowPasswordClickListener(this));
        formLayout.addView(showPwd, contentParams);

        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 47));
        submitParams.setMargins(0, PluginUtils.dpToPx(activity, 5), 0,
                PluginUtils.dpToPx(activity, 5));
        Button submit = new Button(activity);
        submit.setText(StringTable.getString(StringIds.reg_btn));

        imageLoader.setStateBackgroundFromRes(submit, "qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png",
                null, sdkVer);

        submit.setPadding(PluginUtils.dpToPx(activity, 7), PluginUtils.dpToPx(activity, 13),
                PluginUtils.dpToPx(activity, 7), PluginUtils.dpToPx(activity, 13));
        submit.setOnClickListener(new SubmitClickListener(this));
        submit.setTextColor(Color.WHITE);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        formLayout.addView(submit, submitParams);

        LinearLayout.LayoutParams contractParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        statusLayoutParams.setMargins(0, PluginUtils.dpToPx(activity, 5), 0,
                PluginUtils.dpToPx(activity, 5));
        LinearLayout statusLayout = new LinearLayout(activity);
        statusLayout.setOrientation(LinearLayout.HORIZONTAL);

        contractCheckBox = new CustomCheckBox(activity);
        contractCheckBox.setInSdkVer(sdkVer);
        // The contract box starts checked, so submit's contract check passes unless the user
        // clears it.
        contractCheckBox.setChecked(true, true);
        contractCheckBox.setTextColor(Color.BLACK);
        contractCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        statusLayout.addView(contractCheckBox, contractParams);

        TextView hint = new TextView(activity);
        hint.setText(StringTable.getString(StringIds.reg_user_contract));
        hint.setOnClickListener(new ProtocolClickListener2(this));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        hint.setTextColor(Color.parseColor("#b8680c"));
        statusLayout.addView(hint, contractParams);

        // Applies the stored preference through onToggle, which only recolours statusText when
        // that view exists.
        onToggle(PreferenceStore.isUserExperience(activity));
        formLayout.addView(statusLayout);

        TextView tips2 = new TextView(activity);
        tips2.setText(StringTable.getString(StringIds.reg_phone_tips2));
        tips2.setLineSpacing(PluginUtils.dpToPx(activity, 12), 1.0f);
        tips2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        tips2.setTextColor(Color.LTGRAY);
        formLayout.addView(tips2, contentParams);
    }

    // Accessors used by the listener and handler classes of this view.
    public static EditText getPasswordInput(RegisterSMS sms) {
        return sms.passwordInput;
    }

    public static void showTip(RegisterSMS sms, String tip) {
        sms.showTip(tip);
    }

    public static void submit(RegisterSMS sms) {
        // mContext is the View's own context field, the same context passed to the constructor.
        Context context = sms.mContext;
        String message = StringTable.getString(StringIds.network_not_connected);
        String sdkVer = sms.sdkVer;
        // Validation and registration run only when broadcastIfOffline returns true; otherwise the
        // method does nothing more.
        if (PluginUtils.broadcastIfOffline(context, message)) {
            String password = sms.passwordInput.getText().toString();
            // The SIM state is read up front but is consulted only after every password check has
            // passed.
            int simState = ((TelephonyManager) sms.activity.getSystemService("phone")).getSimState();
            // The first failing check wins, in this order: empty, shorter than 6, longer than 20,
            // weak, SIM not ready, contract unchecked. For example, "abc" stops at the too-short
            // branch with a tip reading the limit 6, and the SIM state is never looked at.
            if (TextUtils.isEmpty(password)) {
                sms.passwordInput.requestFocus();
                sms.showTip(StringTable.getString(StringIds.reg_pwd_empty));
            } else if (password.length() < 6) {
                sms.passwordInput.requestFocus();
                sms.showTip(String.format(StringTable.getString(StringIds.reg_pwd_too_short), 6));
            } else if (password.length() > 20) {
                sms.passwordInput.requestFocus();
                sms.showTip(String.format(StringTable.getString(StringIds.reg_pwd_too_long), 20));
            } else if (LoginUtils.isWeakPassword(password)) {
                sms.passwordInput.requestFocus();
                sms.showTip(StringTable.getString(StringIds.reg_pwd_poor));
            } else if (simState != TelephonyManager.SIM_STATE_READY) {
                new ConfirmDialog(sms.activity, sms.sdkVer);
                ConfirmDialog confirm = new ConfirmDialog(sms.activity, sms.sdkVer);
                confirm.setConfirmButton(StringTable.getString(StringIds.reg_name_tab),
                        new NoSimNameRegisterListener(sms));
                confirm.addMessage(StringTable.getString(StringIds.reg_phone_no_sim));
                confirm.setCancelable(true);
                confirm.show();
            } else if (!sms.contractCheckBox.isChecked()) {
                ConfirmDialog confirm = new ConfirmDialog(sms.activity, sms.sdkVer);
                confirm.addMessage(StringTable.getString(StringIds.reg_approve_contract));
                confirm.setCancelButton(StringTable.getString(StringIds.reg_cancle),
                        new ContractCancelListener(sms));
                confirm.setConfirmButton(StringTable.getString(StringIds.reg_back_check),
                        new ContractBackCheckListener(sms));
                confirm.setCancelable(true);
                confirm.show();
            } else if (sms.operationListener != null) {
                sms.operationListener.startRegister(null, password, null, null, sms);
            }
        }
    }

    public static Activity getActivity(RegisterSMS sms) {
        return sms.activity;
    }

    public static Handler getMessageHandler(RegisterSMS sms) {
        return sms.handler;
    }

    public static String[] getPasswordErrors() {
        return passwordErrors;
    }

    public static String getLogTag() {
        return tag;
    }

    public static void removeTip(RegisterSMS sms) {
        sms.removeTip();
    }

    public static OperationListener getOperationListener(RegisterSMS sms) {
        return sms.operationListener;
    }

    /**
     * Sends the "to_name_register" operation with no data; without a listener nothing happens.
     */
    public static void switchToNameRegister(RegisterSMS sms) {
        if (sms.operationListener != null) {
            sms.operationListener.operate("to_name_register", null);
        }
    }

    public static void finishActivity(RegisterSMS sms) {
        sms.activity.finish();
    }

    public static Context getHostContext(RegisterSMS sms) {
        return sms.mContext;
    }

    /**
     * The first call builds a full-size overlay frame in contentLayout holding a tip TextView with
     * id 10001. Later calls only replace that TextView's text, until removeTip drops the overlay.
     */
    private void showTip(String tip) {
        if (tipView != null) {
            ((TextView) tipView.findViewById(10001)).setText(tip);
        } else {
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            contentLayout.addView(layout, layoutParams);

            TextView msgView = new TextView(activity);
            msgView.setId(10001);
            // The password box's top is captured now and passed to the positioning runnable.
            int top = passwordBox.getTop();
            msgView.setText(tip);
            msgView.setTextColor(Color.parseColor("#e46052"));
            imageLoader.setBackgroundFromRes((View) msgView, "tip_bg.9.png", sdkVer);
            msgView.setPadding(PluginUtils.dpToPx(activity, 10),
                    PluginUtils.dpToPx(activity, 3), PluginUtils.dpToPx(activity, 10),
                    PluginUtils.dpToPx(activity, 3));
            msgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            layout.addView(msgView, new FrameLayout.LayoutParams(-2, -2));

            // The tip stays invisible until TipPositionRunnable has run, so it is never seen at
            // its default spot.
            msgView.setVisibility(View.INVISIBLE);
            // post queues the positioning to run later on the UI thread rather than inside this
            // call.
            msgView.post(new TipPositionRunnable(this, layout, top, msgView));
            tipView = layout;
        }
    }

    private void removeTip() {
        if (tipView != null) {
            contentLayout.removeView(tipView);
            tipView = null;
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * Resets the form: clears the password, drops focus and removes any tip.
     * RegisterTabView.selectTab calls this on the layer being left.
     */
    @Override
    public final void show() {
        passwordInput.setText("");
        passwordInput.clearFocus();
        removeTip();
    }

    /**
     * Focuses the password field and reapplies the stored toggle state; RegisterTabView.selectTab
     * calls this on the layer being entered.
     */
    @Override
    public final void hide() {
        passwordInput.requestFocus();
        onToggle(PreferenceStore.isUserExperience(activity));
    }

    @Override
    public final void onToggle(boolean status) {
        if (statusText != null) {
            if (status) {
                statusText.setTextColor(Color.parseColor("#32a124"));
            } else {
                statusText.setTextColor(Color.GRAY);
            }
        }
    }

    @Override
    public final void onResult(Map resultMap) {
        resultMap.get("result");
        Logger.trace();

        ConfirmDialog confirm = null;
        String msg = null;
        try {
            JSONObject result = new JSONObject((String) resultMap.get("result"));
            int code = result.getInt("regist_errno");

            // Code 0 means success. With a listener, the list [account, password, "4", qid] goes
            // out as "to_back_by_titlebar"; without one, a success dialog shows the account
            // number.
            if (code == 0) {
                String account = result.getString("mobile_phone_number");
                String password = result.getString("mobile_password");
                String qid = result.getString("qid");

                if (operationListener != null) {
                    List list = new ArrayList();
                    list.add(account);
                    list.add(password);
                    list.add("4");
                    list.add(qid);
                    operationListener.operate("to_back_by_titlebar", list);
                } else {
                    msg = String.format(StringTable.getString(StringIds.reg_success), account);
                    confirm = new ConfirmDialog(activity, sdkVer);
                    confirm.setConfirmButton(StringTable.getString(StringIds.confirm), null);
                }
            } else if (code == 1037) {
                msg = StringTable.getString(StringIds.reg_phone_inuse);
                confirm = new ConfirmDialog(activity, sdkVer);
                confirm.setCancelButton(StringTable.getString(StringIds.reg_name_tab),
                        new PhoneInUseNameRegisterListener(this));
                confirm.setConfirmButton(StringTable.getString(StringIds.reg_back_login),
                        new PhoneInUseBackLoginListener(this));
            } else if (code == 1030) {
                msg = StringTable.getString(StringIds.reg_phone_invalid);
                confirm = new ConfirmDialog(activity, sdkVer);
                confirm.setConfirmButton(StringTable.getString(StringIds.reg_name_tab),
                        new PhoneInvalidNameRegisterListener(this));
            } else if (code != 1060 && code != 1070) {
                msg = StringTable.getString(StringIds.reg_phone_invalid);
                confirm = new ConfirmDialog(activity, sdkVer);
                confirm.setConfirmButton(StringTable.getString(StringIds.reg_name_tab),
                        new RegisterFailedNameRegisterListener(this));
            } else if (code == 1060) {
                showTip(StringTable.getString(StringIds.reg_pwd_invalid));
            } else if (code == 1070) {
                showTip(StringTable.getString(StringIds.reg_pwd_poor));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dialogs from this method cannot be dismissed, so the user has to choose one of their
        // buttons.
        if (confirm != null) {
            confirm.addMessage(msg);
            confirm.setCancelable(false);
            confirm.show();
        }
    }

    /**
     * Without a listener, submit stops before registering and a success reply shows a dialog
     * instead of handing the account back.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }
}
