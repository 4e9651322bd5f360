/*
 * Builds and runs the account-and-password login panel. buildLayout assembles every view in code:
 * name and password rows, the remember/forget row, a captcha row, the register and login buttons,
 * and a drop-down list of saved accounts. The login progress view and the drop-down are placed in
 * mainLayoutParent rather than in this view. setAccountList supplies the LoginHistory that fills
 * the fields and the drop-down. doLogin reads the name and a password, stores the name in
 * preferences and queues a task on the FlowController; handleResponse then turns the JSON errno
 * into either saving the account and finishing the activity, or an error tip that can escalate to
 * a captcha. setMainLayoutParent must be called and accountStore must be set before buildLayout
 * runs, since buildLayout dereferences both.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.Credentials;
import com.qihoo.gamecenter.sdk.plugin.AccountListCallback;
import com.qihoo.gamecenter.sdk.plugin.ShowDialogRunnable;
import com.qihoo.gamecenter.sdk.plugin.ClearNameClickListener;
import com.qihoo.gamecenter.sdk.plugin.CaptchaTask;
import com.qihoo.gamecenter.sdk.plugin.DelayedNameCheck;
import com.qihoo.gamecenter.sdk.plugin.UserListItemClickListener;
import com.qihoo.gamecenter.sdk.plugin.DropDownListener;
import com.qihoo.gamecenter.sdk.plugin.RemoveUserListener;
import com.qihoo.gamecenter.sdk.plugin.EditorActionListener;
import com.qihoo.gamecenter.sdk.plugin.RemoveUserCallback;
import com.qihoo.gamecenter.sdk.plugin.FlowController;
import com.qihoo.gamecenter.sdk.plugin.DialogKeyListener;
import com.qihoo.gamecenter.sdk.plugin.LoginHistory;
import com.qihoo.gamecenter.sdk.plugin.LoginNotifier;
import com.qihoo.gamecenter.sdk.plugin.LoginCallbackImpl;
import com.qihoo.gamecenter.sdk.plugin.Logger;
import com.qihoo.gamecenter.sdk.plugin.NameFocusListener;
import com.qihoo.gamecenter.sdk.plugin.UserNameTextWatcher;
import com.qihoo.gamecenter.sdk.plugin.PreferenceStore;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.PasswordFocusListener;
import com.qihoo.gamecenter.sdk.plugin.PasswordTextWatcher;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.ResultCallback3;
import com.qihoo.gamecenter.sdk.plugin.ResultParser;
import com.qihoo.gamecenter.sdk.plugin.AccountListCallbackImpl;
import com.qihoo.gamecenter.sdk.plugin.SdkSettings;
import com.qihoo.gamecenter.sdk.plugin.SecurityCodeResultParser;
import com.qihoo.gamecenter.sdk.plugin.SecurityFocusListener;
import com.qihoo.gamecenter.sdk.plugin.StateHolder;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.UserNameAdapter;
import com.qihoo.gamecenter.sdk.plugin.LoginButtonClickListener;
import com.qihoo.gamecenter.sdk.plugin.ViewId;
import com.qihoo.gamecenter.sdk.plugin.WelcomeToast;
import com.qihoo.gamecenter.sdk.plugin.CookieUtils;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * A RelativeLayout holding all of the login state. The helper objects built in the constructor and
 * in buildLayout receive this instance and work on its private state through the static methods
 * below, each of which takes the dialog as an explicit argument.
 */
public class LoginInputDialog extends RelativeLayout {
    // Request callback interface
    private AccountListCallback sdkCallback;

    // Login state holder
    private StateHolder loginListener;

    // Login callback
    private LoginNotifier loginCallback;

    // Login history
    private LoginHistory accountStore;

    // Window flags to restore
    private int windowFlags;

    // login failure counter
    private int failCount = 1;

    /**
     * Chooses which field showDialog focuses: 1 is the name field, 2 the password field, 3 the
     * captcha field. Any other value leaves focus where it is.
     */
    private int focusIndex = 1;

    /**
     * Remembers whether the list is open, so onLayout can re-apply the state after a layout
     * change.
     */
    private boolean dropDownShown = false;
    /**
     * Read by doLogin and handleResponse to decide whether the real password, "auto" or "none" is
     * stored for the account.
     */
    private boolean rememberPassword = true; // Remember flag
    /**
     * When true, getPassword MD5-hashes whatever is typed in the password field. When false, it
     * returns the password stored in accountStore for the current name.
     */
    private boolean passwordEncrypted = false; // Password text is already hashed

    /**
     * Set through setSecurityCode. When it is non-empty, doLogin sends it as the payload together
     * with the typed captcha text.
     */
    private String securityCode = null;

    private View.OnClickListener clickListener;
    private View.OnKeyListener keyListener;
    private TextView.OnEditorActionListener editorActionListener;

    private ResultCallback3 eventHandler;

    /**
     * Passed to each CaptchaTask, which delivers the loaded captcha result back to this dialog.
     */
    private ResultParser securityCodeCallback = new SecurityCodeResultParser(this);

    private FlowController loginRequester;
    private UserNameAdapter adapter;
    private Activity activity;

    /**
     * Shared loader for themed drawables; all asset names below are resolved against themeName.
     */
    private ResourceDrawableLoader resourceLoader;

    /**
     * Caches button state drawables by asset name. Hashtable rejects null values, so
     * getCachedDrawable only stores drawables that actually loaded.
     */
    private Hashtable<String, Drawable> drawableCache = new Hashtable<>();

    // Controllers
    private EditText nameEdit, passwordEdit;
    private ImageView dropDownButton;
    private ImageView clearNameButton;
    private LinearLayout dropDownLayout;
    private ListView listView;
    private RelativeLayout memoryPwdLayout;
    private RelativeLayout inputLayout;
    private RelativeLayout securityCodeLayout;
    private LinearLayout securityCodeRow;
    private RelativeLayout buttonsLayout;
    private LinearLayout contentLayout;
    private RelativeLayout rootLayout;
    private TextView memoryPwdCheck, forgetPwdText;
    private RelativeLayout memoryPwdRow;
    private EditText securityCodeEdit;
    private ImageView securityCodeImage;
    private TextView securityCodeTip;
    private TextView clickSecurityCodeTip;
    private Button registerButton, loginButton;
    private TextView errorTip, nameTip, pwdTip;
    private ImageView logoImage;
    private ImageView clearPwdButton;

    private boolean isManualLogin;
    private long startTime;
    private ManualLoginProgress loginProgress;

    private RelativeLayout mainLayoutParent;

    private String themeName;
    private Intent intent;

    /**
     * Kept as a field so onAccountsLoaded can widen the right margin of the name clear button
     * after the accounts are known.
     */
    private RelativeLayout.LayoutParams clearButtonParams;

    /**
     * Only written and read through the setAutoLogin/isAutoLogin pair.
     */
    private boolean isAutoLogin = false;

    private DropDownListener dropDownListener;

    /**
     * Only wires listeners and stores arguments; no child view exists until buildLayout is called.
     */
    public LoginInputDialog(Activity activity, int windowFlags, String themeName, Intent intent, FlowController loginRequester, StateHolder loginListener) {
        super(activity);

        this.keyListener = new DialogKeyListener(this);
        this.dropDownListener = new RemoveUserListener(this);
        this.clickListener = new LoginButtonClickListener(this);
        this.editorActionListener = new EditorActionListener(this); // 处理登录框的键盘动作事件

        this.windowFlags = windowFlags;
        this.activity = activity;
        this.themeName = themeName;
        this.intent = intent;
        this.loginRequester = loginRequester;
        this.loginListener = loginListener;
        this.resourceLoader = ResourceDrawableLoader.getInstance(this.activity); // 获取图片资源管理对象

        // The panel is 320dp wide, and -2 (WRAP_CONTENT) lets its height follow the content.
        this.setLayoutParams(new RelativeLayout.LayoutParams(PluginUtils.dpToPx(this.activity, 320.0f), -2));
        this.sdkCallback = new AccountListCallbackImpl(this);
        this.eventHandler = new RemoveUserCallback(this);
    }

    /**
     * Static accessors like this one give the helper listener and callback classes access to
     * private state; they hold no logic.
     */
    public static UserNameAdapter getAdapter(LoginInputDialog dialog) {
        return dialog.adapter;
    }

    public static LoginHistory getAccountStore(LoginInputDialog dialog) {
        return dialog.accountStore;
    }

    public static long getStartTime(LoginInputDialog dialog) {
        return dialog.startTime;
    }

    /**
     * 构建登录内容页面
     */
    public static void buildLayout(LoginInputDialog dialog) {
        // background
        dialog.setBackgroundDrawable(dialog.resourceLoader.getDrawable("login_bg.9.png", dialog.themeName));

        // background layout
        Activity activity = dialog.activity;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in every LayoutParams constructor here.
        dialog.rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -2);
        dialog.rootLayout.setLayoutParams(rlp);
        dialog.addView(dialog.rootLayout);
        dialog.rootLayout.setOnClickListener(dialog.clickListener);

        // 登录进度
        dialog.loginProgress = new ManualLoginProgress(dialog.activity, dialog.themeName);
        // buildLayout replaces any progress view set through setManualLoginProgress. It is added
        // to mainLayoutParent, so that field must already be set or this throws.
        dialog.loginProgress.reset();
        dialog.mainLayoutParent.addView(dialog.loginProgress);

        /*  *********************************************
         *  *****           添加登录头部内容               ****
         *  ********************************************* */

        // Container
        dialog.contentLayout = new LinearLayout(activity);
        dialog.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        dialog.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.rootLayout.addView(dialog.contentLayout);

        // The logo is 175x21dp with 12dp above and below it.
        int top = PluginUtils.dpToPx(activity, 12.0f);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(PluginUtils.dpToPx(activity, 175.0f), PluginUtils.dpToPx(activity, 21.0f));
        logoParams.topMargin = top;
        logoParams.bottomMargin = top;
        // logo
        dialog.logoImage = new ImageView(activity);
        dialog.logoImage.setLayoutParams(logoParams);
        dialog.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        dialog.logoImage.setImageDrawable(dialog.resourceLoader.getDrawable("login_logo.png", dialog.themeName));
        dialog.contentLayout.addView(dialog.logoImage);

        /*  *********************************************
         *  *****           添加登录输入框内容             ****
         *  ********************************************* */

        // Input container
        int margin = PluginUtils.dpToPx(activity, 8.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        // A 28dp top margin keeps the input block below the logo row inside the shared root
        // layout.
        layoutParams.topMargin = PluginUtils.dpToPx(activity, 28.0f);
        layoutParams.bottomMargin = margin;
        dialog.inputLayout = new RelativeLayout(activity);
        dialog.inputLayout.setId(ViewId.MAIN_INPUT_LAYOUT_ID.ordinal());
        dialog.inputLayout.setLayoutParams(layoutParams);
        dialog.rootLayout.addView(dialog.inputLayout);

        // 错误提示框
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = margin;
        dialog.errorTip = new TextView(activity);
        dialog.errorTip.setBackgroundDrawable(dialog.resourceLoader.getDrawable("tip_bg.9.png", dialog.themeName));
        dialog.errorTip.setId(ViewId.INPUT_TIP_ID.ordinal());
        dialog.errorTip.setPadding(4, 0, 4, 0);
        dialog.errorTip.setLayoutParams(layoutParams);
        dialog.errorTip.setTextSize(1, 12.0f);
        dialog.errorTip.setTextColor(-1408142);
        dialog.errorTip.setText(StringTable.getString(StringIds.pay_login_name_or_pwd_error));
        dialog.errorTip.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE keeps the tip's space reserved, so the name and password rows
        // do not move when an error appears.
        dialog.errorTip.setVisibility(View.INVISIBLE);
        dialog.inputLayout.addView(dialog.errorTip);

        // 登录名的 layout
        layoutParams = new RelativeLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 44.0f));
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        // Rule 3 is RelativeLayout.BELOW, which places the name row under the error tip.
        layoutParams.addRule(3, ViewId.INPUT_TIP_ID.ordinal());
        RelativeLayout nameLayout = new RelativeLayout(activity);
        nameLayout.setId(ViewId.INPUT_NAME_LAYOUT_ID.ordinal());
        nameLayout.setLayoutParams(layoutParams);
        nameLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Medium-density screens get a separate set of nine-patch art; the same choice repeats for
        // every input box and button below.
        if (PluginUtils.isMdpi(dialog.activity)) {
            nameLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("Mdpi/input_box_.9.png", dialog.themeName));
        } else {
            nameLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("input_box_.9.png", dialog.themeName));
        }
        dialog.inputLayout.addView(nameLayout);

        // 登录名提示文字
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 15 is CENTER_VERTICAL; -1 is RelativeLayout.TRUE for rules that take no anchor.
        layoutParams.addRule(15, -1);
        dialog.nameTip = new TextView(activity);
        dialog.nameTip.setId(ViewId.INPUT_NAME_TIP_ID.ordinal());
        dialog.nameTip.setLayoutParams(layoutParams);
        dialog.nameTip.setPadding(PluginUtils.dpToPx(activity, 4.0f), 0, 0, 0);
        dialog.nameTip.setGravity(Gravity.CENTER_VERTICAL);
        dialog.nameTip.setTextSize(1, 13.3f);
        dialog.nameTip.setTextColor(-16777216);
        dialog.nameTip.setText(StringTable.getString(StringIds.pay_login_user_name_tip));
        nameLayout.addView(dialog.nameTip);

        // 登录名输入框
        layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 1 is RIGHT_OF, so the edit text starts after the label.
        layoutParams.addRule(1, ViewId.INPUT_NAME_TIP_ID.ordinal());
        layoutParams.addRule(15, -1);
        dialog.nameEdit = new EditText(activity);
        dialog.nameEdit.setId(ViewId.INPUT_NAME_TXT_ID.ordinal());
        dialog.nameEdit.setLayoutParams(layoutParams);
        dialog.nameEdit.setBackgroundColor(0);
        dialog.nameEdit.setTextSize(1, 13.3f);
        // The 33dp right padding leaves room for the clear and drop-down buttons drawn over the
        // end of the field. updateNameClear and onAccountsLoaded change it later.
        dialog.nameEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(activity, 33.0f), 0);
        dialog.nameEdit.setGravity(Gravity.CENTER_VERTICAL); // left|centerVertical
        dialog.nameEdit.setSingleLine();
        dialog.nameEdit.setHintTextColor(-3355444);
        dialog.nameEdit.setHint(StringTable.getString(StringIds.pay_login_user_name_hint_tip));
        // IME option 5 is IME_ACTION_NEXT, so the keyboard moves on to the password field.
        dialog.nameEdit.setImeOptions(5);
        dialog.nameEdit.addTextChangedListener(new UserNameTextWatcher(dialog));
        PluginUtils.showSoftInput(activity, dialog.nameEdit);
        dialog.nameEdit.setOnKeyListener(dialog.keyListener);
        nameLayout.addView(dialog.nameEdit);

        // 下拉内容显示按钮
        layoutParams = new RelativeLayout.LayoutParams(PluginUtils.dpToPx(activity, 38.0f), -1);
        // Rule 7 is ALIGN_RIGHT, which pins the 38dp drop-down button to the right edge of the
        // name field.
        layoutParams.addRule(7, ViewId.INPUT_NAME_TXT_ID.ordinal());
        layoutParams.addRule(15, -1);
        if (PluginUtils.isMdpi(dialog.activity)) {
            layoutParams.rightMargin = PluginUtils.dpToPx(activity, 2.0f);
            layoutParams.bottomMargin = PluginUtils.dpToPx(activity, 2.0f);
        }
        dialog.dropDownButton = new ImageView(activity);
        dialog.dropDownButton.setId(ViewId.DROP_DOWN_VIEW_ID.ordinal());
        dialog.dropDownButton.setLayoutParams(layoutParams);
        dialog.dropDownButton.setClickable(true);
        dialog.dropDownButton.setOnClickListener(dialog.clickListener);
        nameLayout.addView(dialog.dropDownButton);

        // The adapter is still null at this point, so this call has no effect; the working call
        // comes after the adapter is created.
        dialog.setDropDownVisible(false);

        // 登录名清除按钮
        dialog.clearButtonParams = new RelativeLayout.LayoutParams(PluginUtils.dpToPx(dialog.activity, 18.0f), PluginUtils.dpToPx(dialog.activity, 18.0f));
        dialog.clearButtonParams.addRule(7, ViewId.INPUT_NAME_TXT_ID.ordinal());
        dialog.clearButtonParams.addRule(15, -1);
        dialog.clearButtonParams.rightMargin = PluginUtils.dpToPx(dialog.activity, 12.0f);
        dialog.clearNameButton = new ImageView(dialog.activity);
        dialog.resourceLoader.setImageFromRes(dialog.clearNameButton, "del.png", dialog.themeName);
        dialog.clearNameButton.setVisibility(View.GONE);
        dialog.clearNameButton.setLayoutParams(dialog.clearButtonParams);
        dialog.clearNameButton.setOnClickListener(new ClearNameClickListener(dialog));
        nameLayout.addView(dialog.clearNameButton);

        // 密码输入框布局
        layoutParams = new RelativeLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 44.0f));
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        // BELOW the name row, with 8dp margins on every side.
        layoutParams.addRule(3, ViewId.INPUT_NAME_LAYOUT_ID.ordinal());
        RelativeLayout pwdLayout = new RelativeLayout(activity);
        pwdLayout.setLayoutParams(layoutParams);
        pwdLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (PluginUtils.isMdpi(dialog.activity)) {
            pwdLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("Mdpi/input_box_.9.png", dialog.themeName));
        } else {
            pwdLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("input_box_.9.png", dialog.themeName));
        }
        dialog.inputLayout.addView(pwdLayout);

        // 密码提示文字
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(15, -1);
        dialog.pwdTip = new TextView(activity);
        dialog.pwdTip.setId(ViewId.INPUT_PWS_LAYOUT_ID.ordinal());
        dialog.pwdTip.setLayoutParams(layoutParams);
        dialog.pwdTip.setPadding(PluginUtils.dpToPx(activity, 4.0f), 0, 0, 0);
        dialog.pwdTip.setGravity(Gravity.CENTER_VERTICAL);
        dialog.pwdTip.setTextSize(1, 13.3f);
        dialog.pwdTip.setTextColor(-16777216);
        dialog.pwdTip.setText(StringTable.getString(StringIds.pay_login_user_pwd_tip));
        pwdLayout.addView(dialog.pwdTip);

        // 密码输入框
        layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(1, ViewId.INPUT_PWS_LAYOUT_ID.ordinal());
        layoutParams.addRule(15, -1);
        dialog.passwordEdit = new EditText(activity);
        dialog.passwordEdit.setLayoutParams(layoutParams);
        dialog.passwordEdit.setBackgroundColor(0);
        dialog.passwordEdit.setTextSize(1, 13.3f);
        dialog.passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
        dialog.passwordEdit.setSingleLine();
        dialog.passwordEdit.setHintTextColor(-3355444);
        // 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128), which masks
        // the typed characters.
        dialog.passwordEdit.setInputType(129);
        dialog.passwordEdit.setHint(StringTable.getString(StringIds.pay_login_user_pwd_hint_tip));
        dialog.passwordEdit.setOnKeyListener(dialog.keyListener);
        dialog.passwordEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 33.0f), 0);
        // IME option 6 is IME_ACTION_DONE, which the editor action listener handles.
        // updateImeOptions switches it to NEXT once the captcha is in play.
        dialog.passwordEdit.setImeOptions(6);
        dialog.passwordEdit.setOnEditorActionListener(dialog.editorActionListener);
        dialog.passwordEdit.addTextChangedListener(new PasswordTextWatcher(dialog));
        pwdLayout.addView(dialog.passwordEdit);

        // 清除按钮
        layoutParams = new RelativeLayout.LayoutParams(PluginUtils.dpToPx(dialog.activity, 18.0f), PluginUtils.dpToPx(dialog.activity, 18.0f));
        // Rule 11 is ALIGN_PARENT_RIGHT. This clear button hangs off the row, not the edit text.
        layoutParams.addRule(11, -1);
        layoutParams.addRule(15, -1);
        layoutParams.rightMargin = PluginUtils.dpToPx(dialog.activity, 12.0f);
        dialog.clearPwdButton = new ImageView(activity);
        dialog.clearPwdButton.setLayoutParams(layoutParams);
        dialog.clearPwdButton.setImageDrawable(dialog.resourceLoader.getDrawable("del.png", dialog.themeName));
        dialog.clearPwdButton.setOnClickListener(dialog.clickListener);
        dialog.clearPwdButton.setVisibility(View.GONE);
        pwdLayout.addView(dialog.clearPwdButton);

        // 焦点监听事件
        dialog.nameEdit.setOnFocusChangeListener(new NameFocusListener(dialog));
        dialog.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(dialog));

        /*  *********************************************
         *  *****           添加记住密码的内容容器         ****
         *  ********************************************* */

        // 记住密码的 Layout
        margin = PluginUtils.dpToPx(activity, 8.0f);
        rlp = new RelativeLayout.LayoutParams(-1, -2);
        // BELOW the input block. The captcha layout and the buttons then chain BELOW this one in
        // turn.
        rlp.addRule(3, ViewId.MAIN_INPUT_LAYOUT_ID.ordinal());
        rlp.leftMargin = margin * 2;
        rlp.rightMargin = margin * 2;
        rlp.bottomMargin = margin;
        dialog.memoryPwdLayout = new RelativeLayout(activity);
        dialog.memoryPwdLayout.setId(ViewId.MEMORY_PWD_LAYOUT_ID.ordinal());
        dialog.memoryPwdLayout.setLayoutParams(rlp);
        dialog.rootLayout.addView(dialog.memoryPwdLayout);

        // memoryPwdRow
        dialog.memoryPwdRow = new RelativeLayout(activity);
        dialog.memoryPwdRow.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        dialog.memoryPwdLayout.addView(dialog.memoryPwdRow);

        // 记住密码复选框
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 9 is ALIGN_PARENT_LEFT. The checkbox look comes from the background that
        // updateMemoryBox sets, not from a CheckBox widget.
        layoutParams.addRule(9, -1);
        dialog.memoryPwdCheck = new TextView(activity);
        dialog.memoryPwdCheck.setLayoutParams(layoutParams);
        dialog.memoryPwdCheck.setCompoundDrawablePadding(margin);
        dialog.memoryPwdCheck.setOnClickListener(dialog.clickListener);
        dialog.memoryPwdCheck.setText(StringTable.getString(StringIds.pay_login_memory_pwd));
        dialog.memoryPwdCheck.setTextSize(1, 13.3f);
        dialog.memoryPwdCheck.setTextColor(-16777216);
        dialog.memoryPwdRow.addView(dialog.memoryPwdCheck);

        // 忘记密码按钮
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11, -1);
        // Rule 13 is CENTER_IN_PARENT, combined with ALIGN_PARENT_RIGHT, so the link is
        // right-aligned and vertically centred.
        layoutParams.addRule(13, -1);
        dialog.forgetPwdText = new TextView(activity);
        dialog.forgetPwdText.setLayoutParams(layoutParams);
        dialog.forgetPwdText.setOnClickListener(dialog.clickListener);
        dialog.forgetPwdText.setText(StringTable.getString(StringIds.pay_login_forget_pwd));
        dialog.forgetPwdText.setTextSize(1, 13.3f);
        dialog.forgetPwdText.setTextColor(-11756061);
        dialog.forgetPwdText.setOnClickListener(dialog.clickListener);
        dialog.memoryPwdRow.addView(dialog.forgetPwdText);
        // The remember/forget row starts hidden, while its outer layout still anchors the captcha
        // block below it.
        dialog.memoryPwdRow.setVisibility(View.GONE);

        /*  *********************************************
         *  *****   添加安全认证（验证码）的内容容器           ****
         *  ********************************************* */

        // 验证码主布局
        margin = PluginUtils.dpToPx(activity, 8.0f);
        rlp = new RelativeLayout.LayoutParams(-1, -2);
        // The captcha block sits BELOW the remember layout. It is hidden by onAccountsLoaded and
        // shown again on a captcha error.
        rlp.addRule(3, ViewId.MEMORY_PWD_LAYOUT_ID.ordinal());
        rlp.leftMargin = margin * 2;
        rlp.rightMargin = margin * 2;
        rlp.bottomMargin = margin;

        dialog.securityCodeLayout = new RelativeLayout(activity);
        dialog.securityCodeLayout.setId(ViewId.SECURITY_CODE_MAIN_LAYOUT_ID.ordinal());
        dialog.securityCodeLayout.setLayoutParams(rlp);
        dialog.rootLayout.addView(dialog.securityCodeLayout);

        // 验证码输入布局
        RelativeLayout codeInputLayout = new RelativeLayout(activity);
        codeInputLayout.setId(ViewId.SECURITY_CODE_LAYOUT_ID.ordinal());
        // The captcha input box is a fixed 149x44dp, leaving the rest of the row for the captcha
        // image.
        codeInputLayout.setLayoutParams(new RelativeLayout.LayoutParams(PluginUtils.dpToPx(activity, 149.0f), PluginUtils.dpToPx(activity, 44.0f)));
        codeInputLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (PluginUtils.isMdpi(dialog.activity)) {
            codeInputLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("Mdpi/input_box_.9.png", dialog.themeName));
        } else {
            codeInputLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("input_box_.9.png", dialog.themeName));
        }
        dialog.securityCodeLayout.addView(codeInputLayout);

        rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.addRule(15, -1);

        // securityCodeTip
        dialog.securityCodeTip = new TextView(activity);
        dialog.securityCodeTip.setId(ViewId.SECURITY_CODE_TIP_ID.ordinal());
        dialog.securityCodeTip.setLayoutParams(rlp);
        dialog.securityCodeTip.setPadding(PluginUtils.dpToPx(activity, 4.0f), 0, 0, 0);
        dialog.securityCodeTip.setGravity(Gravity.CENTER_VERTICAL);
        dialog.securityCodeTip.setTextSize(1, 13.3f);
        dialog.securityCodeTip.setTextColor(-16777216);
        dialog.securityCodeTip.setText(StringTable.getString(StringIds.pay_security_code_tip));
        codeInputLayout.addView(dialog.securityCodeTip);

        // 安全认证输入框
        rlp = new RelativeLayout.LayoutParams(-1, -2);
        rlp.addRule(1, ViewId.SECURITY_CODE_TIP_ID.ordinal());
        rlp.addRule(15, -1);
        dialog.securityCodeEdit = new EditText(activity);
        dialog.securityCodeEdit.setLayoutParams(rlp);
        dialog.securityCodeEdit.setBackgroundColor(0);
        dialog.securityCodeEdit.setTextSize(1, 13.3f);
        dialog.securityCodeEdit.setPadding(PluginUtils.dpToPx(activity, 10.0f), 0, PluginUtils.dpToPx(activity, 4.0f), 0);
        dialog.securityCodeEdit.setGravity(Gravity.CENTER_VERTICAL);
        dialog.securityCodeEdit.setSingleLine();
        dialog.securityCodeEdit.setHintTextColor(-3355444);
        dialog.securityCodeEdit.setHint(StringTable.getString(StringIds.pay_security_code_hint_tip));
        dialog.securityCodeEdit.setOnKeyListener(dialog.keyListener);
        dialog.securityCodeEdit.setImeOptions(6);
        dialog.securityCodeEdit.setOnEditorActionListener(dialog.editorActionListener);
        // A LengthFilter(4) stops input beyond four characters, which is the longest code this
        // field accepts.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(4)};
        dialog.securityCodeEdit.setFilters(filters);
        codeInputLayout.addView(dialog.securityCodeEdit);

        // securityCodeRow
        rlp = new RelativeLayout.LayoutParams(-1, -2);
        // The image column sits RIGHT_OF the input box and is tapped to reload the captcha through
        // the shared click listener.
        rlp.addRule(1, ViewId.SECURITY_CODE_LAYOUT_ID.ordinal());
        rlp.addRule(15, -1);
        dialog.securityCodeRow = new LinearLayout(activity);
        dialog.securityCodeLayout.addView(dialog.securityCodeRow);
        dialog.securityCodeRow.setOrientation(LinearLayout.VERTICAL);
        dialog.securityCodeRow.setGravity(Gravity.CENTER);
        dialog.securityCodeRow.setLayoutParams(rlp);

        // 验证码图片
        layoutParams = new RelativeLayout.LayoutParams(PluginUtils.dpToPx(activity, 94.0f), PluginUtils.dpToPx(activity, 34.0f));
        layoutParams.leftMargin = PluginUtils.dpToPx(activity, 4.0f);
        layoutParams.rightMargin = PluginUtils.dpToPx(activity, 2.0f);
        dialog.securityCodeImage = new ImageView(activity);
        dialog.securityCodeImage.setId(ViewId.SECURITY_CODE_BITMAP_ID.ordinal());
        dialog.securityCodeImage.setLayoutParams(layoutParams);
        codeInputLayout.setOnClickListener(dialog.clickListener);
        dialog.securityCodeRow.addView(dialog.securityCodeImage);

        // clickSecurityCodeTip
        layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        dialog.clickSecurityCodeTip = new TextView(activity);
        dialog.clickSecurityCodeTip.setLayoutParams(layoutParams);
        dialog.clickSecurityCodeTip.setPadding(PluginUtils.dpToPx(activity, 4.0f), 0, 0, 0);
        dialog.clickSecurityCodeTip.setGravity(Gravity.CENTER);
        dialog.clickSecurityCodeTip.setTextSize(1, 13.3f);
        dialog.clickSecurityCodeTip.setTextColor(-3684155);
        dialog.clickSecurityCodeTip.setText(StringTable.getString(StringIds.pay_click_security_code_tip));
        dialog.securityCodeRow.setOnClickListener(dialog.clickListener);
        dialog.securityCodeRow.addView(dialog.clickSecurityCodeTip);

        // 安全认证的焦点事件
        dialog.securityCodeEdit.setOnFocusChangeListener(new SecurityFocusListener(dialog));

        /*  *********************************************
         *  *****           添加登录按钮操作栏             ****
         *  ********************************************* */

        // 登录和注册按钮布局
        margin = PluginUtils.dpToPx(activity, 8.0f) * 2;
        rlp = new RelativeLayout.LayoutParams(-1, -2);
        rlp.addRule(3, ViewId.SECURITY_CODE_MAIN_LAYOUT_ID.ordinal());
        rlp.leftMargin = margin;
        rlp.rightMargin = margin;
        dialog.buttonsLayout = new RelativeLayout(activity);
        dialog.buttonsLayout.setLayoutParams(rlp);
        dialog.buttonsLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 创建登录及注册按钮
        RelativeLayout relativeLayout = dialog.buttonsLayout;
        // Both buttons take weight 1 with a width of -1, so they split the row into equal halves,
        // each 47dp high with 4dp of inner margin.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.weight = 1.0f;
        LinearLayout buttonRow = new LinearLayout(dialog.activity);
        buttonRow.setLayoutParams(rowParams);
        int h = PluginUtils.dpToPx(dialog.activity, 47.0f);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, h);
        buttonParams.weight = 1.0f;
        buttonParams.rightMargin = PluginUtils.dpToPx(dialog.activity, 4.0f);
        buttonParams.bottomMargin = PluginUtils.dpToPx(dialog.activity, 8.0f) * 2;
        dialog.registerButton = new Button(dialog.activity);
        dialog.registerButton.setLayoutParams(buttonParams);
        dialog.registerButton.setText(StringTable.getString(StringIds.pay_qr_register_txt));
        dialog.registerButton.setOnClickListener(dialog.clickListener);
        dialog.registerButton.setTextColor(-1);
        if (PluginUtils.isMdpi(dialog.activity)) {
            // The pressed art also serves as the third (disabled) state.
            dialog.setButtonBackground(dialog.registerButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png", "Mdpi/zc_btn_press.9.png");
        } else {
            dialog.setButtonBackground(dialog.registerButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png");
        }
        buttonRow.addView(dialog.registerButton);
        buttonParams = new LinearLayout.LayoutParams(-1, h);
        buttonParams.weight = 1.0f;
        buttonParams.leftMargin = PluginUtils.dpToPx(dialog.activity, 4.0f);
        buttonParams.bottomMargin = PluginUtils.dpToPx(dialog.activity, 8.0f) * 2;
        dialog.loginButton = new Button(dialog.activity);
        dialog.loginButton.setLayoutParams(buttonParams);
        dialog.loginButton.setText(StringTable.getString(StringIds.pay_login_txt));
        dialog.loginButton.setOnClickListener(dialog.clickListener);
        dialog.loginButton.setTextColor(-1);
        if (PluginUtils.isMdpi(dialog.activity)) {
            dialog.setButtonBackground(dialog.loginButton, "Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png", "Mdpi/dr_btn_press.9.png");
        } else {
            dialog.setButtonBackground(dialog.loginButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", "dr_btn_press.9.png");
        }

        buttonRow.addView(dialog.loginButton);
        relativeLayout.addView(buttonRow);
        dialog.rootLayout.addView(dialog.buttonsLayout);

        // 登录用户下拉列表
        RelativeLayout.LayoutParams dropDownParams = new RelativeLayout.LayoutParams(-1, -2);
        dropDownParams.leftMargin = PluginUtils.dpToPx(dialog.activity, 8.0f) * 2;
        dropDownParams.rightMargin = PluginUtils.dpToPx(dialog.activity, 8.0f) * 2;
        dialog.dropDownLayout = new LinearLayout(dialog.activity);
        dialog.dropDownLayout.setLayoutParams(dropDownParams);
        dialog.dropDownLayout.setOrientation(LinearLayout.VERTICAL);
        dialog.dropDownLayout.setBackgroundDrawable(dialog.resourceLoader.getDrawable("drop_down.9.png", dialog.themeName));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        dialog.listView = new ListView(dialog.activity);
        dialog.listView.setLayoutParams(params);
        dialog.listView.setScrollingCacheEnabled(true);
        dialog.listView.setFadingEdgeLength(0);
        dialog.listView.setCacheColorHint(0);
        dialog.listView.setDivider(dialog.resourceLoader.getDrawable("line.9.png", dialog.themeName));
        dialog.listView.setOnItemClickListener(new UserListItemClickListener(dialog));
        dialog.dropDownLayout.addView(dialog.listView);
        dialog.mainLayoutParent.addView(dialog.dropDownLayout);

        // 设置登录用户下拉内容显示对象
        dialog.adapter = new UserNameAdapter(activity, dialog.themeName, dialog.dropDownListener);
        dialog.listView.setAdapter(dialog.adapter);

        // Loading first and then hiding makes setDropDownVisible hide the drop-down button when no
        // recent accounts exist. With failCount at 1, updateImeOptions makes the password field
        // the last step.
        dialog.loadDropDownData(); // 填充已保存的登录用户名
        dialog.setDropDownVisible(false); // 默认隐藏下拉框
        dialog.updateImeOptions(dialog.failCount);
    }

    /**
     * 帐号列表加载完成后刷新界面
     */
    public static void onAccountsLoaded(LoginInputDialog dialog) {
        dialog.securityCodeLayout.setVisibility(View.GONE);
        if (dialog.accountStore.hasAccounts()) {
            dialog.clearButtonParams.rightMargin = PluginUtils.dpToPx(dialog.activity, 48.0f);
            dialog.clearNameButton.setLayoutParams(dialog.clearButtonParams);
            dialog.clearNameButton.setVisibility(View.VISIBLE);
            dialog.nameEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 68.0f), 0);
        }
        dialog.setDropDownVisible(false);
        dialog.rememberPassword = true;
        Credentials entry = dialog.accountStore.getLastAccount();
        if (entry != null) {
            String name = entry.username;
            String password = entry.password;
            dialog.setUserNameAndPassword(name, password);
            if ("none".equals(password)) {
                dialog.passwordEdit.requestFocus();
                PluginUtils.showSoftInput(dialog.activity, dialog.passwordEdit);
            }
        } else {
            dialog.nameEdit.requestFocus();
            PluginUtils.showSoftInput(dialog.activity, dialog.nameEdit);
            SdkSettings.setSdkType("2");
        }
        dialog.updateMemoryBox();
    }

    /**
     * 判断是否可以使用上次保存的帐号自动登录
     */
    public static boolean canAutoLogin(LoginInputDialog dialog) {
        if (dialog.intent.getIntExtra("function_code", -1) != 14) {
            if (dialog.loginRequester.handler != null) {
                LoginHistory store = dialog.accountStore;
                Credentials entry = store.getLastAccount();
                if (entry != null) {
                    String name = entry.username;
                    boolean found = false;
                    // Scans from the end and stops at the first exact match; the list order does
                    // not affect the result, only the number of comparisons.
                    for (int i = store.userNames.size() - 1; i >= 0; i--) {
                        if (((String) store.userNames.get(i)).equals(name)) {
                            found = true;
                            break;
                        }
                    }
                    return found ? !TextUtils.isEmpty(entry.password) && !entry.password.equals("none") : entry.hasPassword();
                }
                return false;
            }
            Credentials entry = dialog.accountStore.getLastAccount();
            if (entry != null) {
                String name = entry.username;
                if (!TextUtils.isEmpty(name)) {
                    String password = entry.password;
                    if (!TextUtils.isEmpty(password) && !password.equalsIgnoreCase("none") && !password.equalsIgnoreCase("auto")
                            && password.length() >= 32) {
                        dialog.setUserNameAndPassword(name, password);
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    public static EditText getNameEdit(LoginInputDialog dialog) {
        return dialog.nameEdit;
    }

    public static ImageView getClearNameButton(LoginInputDialog dialog) {
        return dialog.clearNameButton;
    }

    public static void clearDropDownSelection(LoginInputDialog dialog) {
        dialog.filterDropDown(null);
    }

    /**
     * Always returns true, so a caller can use it directly as a boolean result.
     */
    public static boolean markPasswordEncrypted(LoginInputDialog dialog) {
        dialog.passwordEncrypted = true;
        return true;
    }

    /**
     * Writing the flags and then calling setAttributes makes the window apply them. Writing to the
     * attributes object alone would not take effect.
     */
    public static void restoreWindowFlags(LoginInputDialog dialog) {
        if (dialog.windowFlags != -1) {
            dialog.activity.getWindow().getAttributes().flags = dialog.windowFlags;
            dialog.activity.getWindow().setAttributes(dialog.activity.getWindow().getAttributes());
        }
    }

    public static boolean isManualLogin(LoginInputDialog dialog) {
        return dialog.isManualLogin;
    }

    /**
     * Sends a null result to the host activity through its callback interface.
     */
    public static void sendEmptyResult(LoginInputDialog dialog) {
        dialog.sendResultToActivity(null);
    }

    /**
     * Both context getters return the View's own context, which is the activity passed to the
     * constructor.
     */
    public static Context getHostContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static Context getViewContext(LoginInputDialog dialog) {
        return dialog.mContext;
    }

    public static ManualLoginProgress getLoginProgress(LoginInputDialog dialog) {
        return dialog.loginProgress;
    }

    /**
     * Clearing the name also resets remember-password to on and redraws the checkbox, so a new
     * name starts with the default.
     */
    public static void clearUserName(LoginInputDialog dialog) {
        dialog.nameEdit.setText("");
        dialog.nameEdit.requestFocus();
        PluginUtils.showSoftInput(dialog.activity, dialog.nameEdit);
        dialog.rememberPassword = true;
        dialog.updateMemoryBox();
    }

    public static RelativeLayout.LayoutParams getClearButtonParams(LoginInputDialog dialog) {
        return dialog.clearButtonParams;
    }

    public static int setFocusIndex(LoginInputDialog dialog, int focusIndex) {
        dialog.focusIndex = focusIndex;
        return focusIndex;
    }

    public static ImageView getSecurityCodeImage(LoginInputDialog dialog) {
        return dialog.securityCodeImage;
    }

    public static String setSecurityCode(LoginInputDialog dialog, String securityCode) {
        dialog.securityCode = securityCode;
        return securityCode;
    }

    public static void resizeDropDownList(LoginInputDialog dialog, Context context, int itemCount) {
        dialog.resizeDropDown(context, itemCount);
    }

    public static void showErrorTip(LoginInputDialog dialog, StringIds id) {
        dialog.showError(id);
    }

    public static void fillAccount(LoginInputDialog dialog, String name, String password) {
        dialog.setUserNameAndPassword(name, password);
    }

    public static void showDropDown(LoginInputDialog dialog, boolean visible) {
        dialog.setDropDownVisible(visible);
    }

    /**
     * 从本地帐号记录中删除指定用户名
     */
    public static void deleteAccount(LoginInputDialog dialog, boolean removeCached, String name) {
        LoginHistory store = dialog.accountStore;
        if (removeCached) {
            store.accountList.remove(name);
        }
        LoginHistory.removeAccount(store.recentAccounts, name);
        if (LoginHistory.removeAccount(store.savedAccounts, name)) {
            store.saveToPreferences();
            String s = "delete username = " + name;
            Logger.trace();
        }
        LinkedList accounts = store.savedAccounts;
        Logger.dump();
        LinkedList recentAccounts = store.recentAccounts;
        Logger.dump();
        dialog.activity.runOnUiThread(new DelayedNameCheck(dialog, name));
    }

    public static boolean onLoginResult(LoginInputDialog dialog, JSONObject json) {
        return dialog.handleResponse(json);
    }

    public static ResultCallback3 getEventHandler(LoginInputDialog dialog) {
        return dialog.eventHandler;
    }

    public static boolean setAutoLogin(LoginInputDialog dialog, boolean autoLogin) {
        dialog.isAutoLogin = autoLogin;
        return autoLogin;
    }

    public static boolean isAutoLogin(LoginInputDialog dialog) {
        return dialog.isAutoLogin;
    }

    public static boolean setDropDownShown(LoginInputDialog dialog, boolean shown) {
        dialog.dropDownShown = shown;
        return shown;
    }

    public static FlowController getLoginRequester(LoginInputDialog dialog) {
        return dialog.loginRequester;
    }

    public static boolean setRememberPassword(LoginInputDialog dialog, boolean remember) {
        dialog.rememberPassword = remember;
        return remember;
    }

    public static StateHolder getLoginListener(LoginInputDialog dialog) {
        return dialog.loginListener;
    }

    public static void requestLogin(LoginInputDialog dialog, boolean isManualLogin) {
        dialog.doLogin(isManualLogin);
    }

    public static ImageView getDropDownButton(LoginInputDialog dialog) {
        return dialog.dropDownButton;
    }

    /**
     * Focus gained shows the name clear button, hides the password one, and sets the right padding
     * to 68dp with saved accounts or 33dp without; the clear button is hidden again if the field
     * is empty. Focus lost hides both buttons and shrinks the padding to 48dp or 18dp, since the
     * drop-down button remains.
     */
    public static void updateNameClear(LoginInputDialog dialog, boolean hasFocus) {
        if (hasFocus) {
            dialog.setClearButtonVisible(false);
            if (dialog.accountStore.hasAccounts()) {
                dialog.nameEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 68.0f), 0);
            } else {
                dialog.nameEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 33.0f), 0);
            }

            if (TextUtils.isEmpty(dialog.nameEdit.getText().toString())) {
                dialog.clearNameButton.setVisibility(View.GONE);
            }
        } else {
            dialog.hideClearButtons();
            if (dialog.accountStore.hasAccounts()) {
                dialog.nameEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 48.0f), 0);
            } else {
                dialog.nameEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 18.0f), 0);
            }
        }
    }

    /**
     * With focus, the password clear button shows only when the field has text. Without focus,
     * both clear buttons hide and the padding drops from 33dp to 18dp.
     */
    public static void updatePwdClear(LoginInputDialog dialog, boolean hasFocus) {
        if (hasFocus) {
            dialog.setClearButtonVisible(true);
            dialog.passwordEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 33.0f), 0);
            if (TextUtils.isEmpty(dialog.passwordEdit.getText().toString())) {
                dialog.clearPwdButton.setVisibility(View.GONE);
            } else {
                dialog.clearPwdButton.setVisibility(View.VISIBLE);
            }
        } else {
            dialog.hideClearButtons();
            dialog.passwordEdit.setPadding(PluginUtils.dpToPx(dialog.activity, 10.0f), 0, PluginUtils.dpToPx(dialog.activity, 18.0f), 0);
        }
    }

    public static boolean isDropDownShown(LoginInputDialog dialog) {
        return dialog.dropDownShown;
    }

    public static TextView getMemoryPwdCheck(LoginInputDialog dialog) {
        return dialog.memoryPwdCheck;
    }

    public static boolean isRememberPassword(LoginInputDialog dialog) {
        return dialog.rememberPassword;
    }

    public static void refreshMemoryBox(LoginInputDialog dialog) {
        dialog.updateMemoryBox();
    }

    public static TextView getForgetPwdText(LoginInputDialog dialog) {
        return dialog.forgetPwdText;
    }

    public static LinearLayout getSecurityCodeRow(LoginInputDialog dialog) {
        return dialog.securityCodeRow;
    }

    public static ResultParser getSecurityCodeCallback(LoginInputDialog dialog) {
        return dialog.securityCodeCallback;
    }

    public static Activity getActivity(LoginInputDialog dialog) {
        return dialog.activity;
    }

    public static Intent getIntent(LoginInputDialog dialog) {
        return dialog.intent;
    }

    public static RelativeLayout getRootLayout(LoginInputDialog dialog) {
        return dialog.rootLayout;
    }

    public static ImageView getClearPwdButton(LoginInputDialog dialog) {
        return dialog.clearPwdButton;
    }

    public static EditText getPasswordEdit(LoginInputDialog dialog) {
        return dialog.passwordEdit;
    }

    public static Button getRegisterButton(LoginInputDialog dialog) {
        return dialog.registerButton;
    }

    public static Button getLoginButton(LoginInputDialog dialog) {
        return dialog.loginButton;
    }

    public static String getThemeName(LoginInputDialog dialog) {
        return dialog.themeName;
    }

    public static String readPassword(LoginInputDialog dialog) {
        return dialog.getPassword();
    }

    public static void hideErrorTip(LoginInputDialog dialog) {
        dialog.errorTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Captcha visibility is read from the layout itself rather than from a separate flag; it is
     * VISIBLE only after a captcha error has been shown.
     */
    public static boolean isSecurityCodeVisible(LoginInputDialog dialog) {
        return dialog.securityCodeLayout.getVisibility() == View.VISIBLE;
    }

    public static String readSecurityCodeText(LoginInputDialog dialog) {
        return dialog.getSecurityCodeText();
    }

    public static TextView getErrorTip(LoginInputDialog dialog) {
        return dialog.errorTip;
    }

    /**
     * After more than three failures, the password IME action becomes NEXT so the keyboard moves
     * on to the captcha, which takes DONE. Otherwise the password field is the last field.
     * Example: at the fourth error, showSecurityCodeError passes 4 here before incrementing.
     */
    private void updateImeOptions(int count) {
        if (count > 3) {
            this.nameEdit.setImeOptions(5);
            this.passwordEdit.setImeOptions(5);
            this.securityCodeEdit.setImeOptions(6);
            return;
        }

        this.nameEdit.setImeOptions(5);
        this.passwordEdit.setImeOptions(6);
    }

    /**
     * A null filter (from clearDropDownSelection) clears the adapter's selected name.
     */
    private void filterDropDown(String filter) {
        this.adapter.setSelectedName(filter);
    }

    // 下拉列表最多显示三个条目
    private void resizeDropDown(Context context, int itemCount) {
        int count = itemCount > 3 ? 3 : itemCount;
        if (count > 0) {
            int itemHeight = DropDownItemView.getItemHeight(context);
            int dividerHeight = this.listView.getDividerHeight();
            String ss = "itemHeight=" + itemHeight;
            Logger.trace();
            String ds = "dividerHeight=" + dividerHeight;
            Logger.trace();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                    (itemHeight + dividerHeight) * count + dividerHeight);
            this.listView.setLayoutParams(params);
        }
    }

    /**
     * Does nothing before buildLayout has created both fields. name must be non-null, since its
     * length is read for the cursor.
     */
    private void setUserNameAndPassword(String name, String password) {
        if (this.nameEdit != null && this.passwordEdit != null) {
            String info = "setUserNameTextAndPwdTextByStorePwd=" + name + "|" + password;
            Logger.trace();
            this.nameEdit.setText(name);
            this.nameEdit.setSelection(name.length());

            // "none" marks a name saved without a password: the field stays as it is, remember
            // turns off, and the SDK type becomes "2". "auto" keeps remember on with type "5".
            if ("none".equals(password)) {
                this.rememberPassword = false;
                SdkSettings.setSdkType("2");
            } else if ("auto".equals(password)) {
                this.rememberPassword = true;
                SdkSettings.setSdkType("5");
            } else {
                this.rememberPassword = true;
                // A real stored password is never shown whole. Only its first 10 characters go
                // into the field, and passwordEncrypted is cleared, so getPassword returns the
                // stored value rather than hashing the field. Example: a 32-character hash shows
                // 10 characters with the cursor at 10.
                this.passwordEdit.setText(password.length() <= 10 ? password : password.substring(0, 10));
                this.passwordEdit.setSelection(password.length() < 10 ? password.length() : 10);
                this.passwordEncrypted = false;
                SdkSettings.setSdkType("3");
            }

            this.filterDropDown(name);
        }
    }

    /**
     * true shows only the password clear button; false shows only the name clear button.
     */
    private void setClearButtonVisible(boolean visible) {
        if (visible) {
            this.clearNameButton.setVisibility(View.GONE);
            this.clearPwdButton.setVisibility(View.VISIBLE);
        } else {
            this.clearNameButton.setVisibility(View.VISIBLE);
            this.clearPwdButton.setVisibility(View.GONE);
        }
    }

    private void hideClearButtons() {
        this.clearNameButton.setVisibility(View.GONE);
        this.clearPwdButton.setVisibility(View.GONE);
    }

    /*
     * 登录界面通过帐号和密码请求登录
     */
    private void doLogin(boolean isManualLogin) {
        // The keyboard is hidden first so it does not cover the progress view.
        PluginUtils.hideSoftInput(this.activity);
        this.isManualLogin = isManualLogin;

        // 手动登录或不记住密码时显示登录进度
        if (this.isManualLogin || !this.rememberPassword) {
            this.loginProgress.show();
        } else {
            this.loginListener.setState(4);
            SdkSettings.setSdkType("5");
        }

        String nameStr = getUserName();
        String pwdStr = this.getPassword();
        String security = this.securityCode;
        String securityText = getSecurityCodeText();
        // The typed name is stored before the request in two places: the plugin preference store
        // and the "account_share_preference" file, committed synchronously.
        PreferenceStore.putStringPref(this.mContext, "last_login_user_name_pre", nameStr);
        SharedPreferences sharedPreferences = this.activity.getApplicationContext().
                getSharedPreferences("account_share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_input_name", nameStr);
        editor.commit();

        String s = "login name = " + nameStr
                + " , pwd = " + pwdStr
                + ", isMemoryPwd = " + this.rememberPassword;
        Logger.trace();
        // The name, the password and the remember flag go into the gameId, channel and enabled
        // slots. The captcha token and typed code are added only when a token exists.
        SdkSettings settings = new SdkSettings();
        settings.setGameId(nameStr);
        settings.setChannel(pwdStr);
        settings.setEnabled(this.rememberPassword);
        if (!TextUtils.isEmpty(security)) {
            settings.setPayload(security);
            settings.setExtraInfo(securityText);
        }

        settings.markFinished();
        // Flags the previous callback, if any, before a new one replaces it. The last argument to
        // addTask is true when remember is off or the settings report the none channel.
        this.markCallbackActive();
        this.loginCallback = new LoginCallbackImpl(this);
        this.loginRequester.addTask(this.loginCallback, settings, !this.rememberPassword || settings.isNoneChannel());
    }

    private void markCallbackActive() {
        if (this.loginCallback != null) {
            this.loginCallback.active = true;
        }
    }

    /**
     * Depends on passwordEncrypted. When it is set, the typed text is MD5-hashed, but an empty
     * field stays empty. When it is clear, the password saved in accountStore for the current name
     * is returned, which is what the 10-character preview stands for.
     */
    private String getPassword() {
        String result;
        if (this.passwordEncrypted) {
            // an empty field stays empty, so that the login button's empty check sees it
            String typed = this.passwordEdit.getText().toString();
            result = TextUtils.isEmpty(typed) ? typed : PluginUtils.md5(typed);
        } else {
            String userName = this.getUserName();
            result = this.accountStore.getPassword(userName);
        }
        String s = "getPassword=" + result;
        Logger.trace();
        return result;
    }

    /**
     * Returns true at the first of = % < > ' " & ^ ! #. Example: "a=b" gives true and "" gives
     * false. content must be non-null, or toCharArray throws.
     */
    public static boolean containsIllegalChar(String content) {
        boolean result = false;
        char[] patten = content.toCharArray();
        for (char c : patten) {
            if (c == '=' || c == '%' || c == '<' || c == '>' || c == '\'' || c == '"' || c == '&' || c == '^' || c == '!' || c == '#') {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A null response shows the generic failure and returns false. Only errno 0 returns true;
     * every other code ends in an error tip and false. A missing errno reads as -1 and falls to
     * the default name-or-password message.
     */
    private boolean handleResponse(JSONObject json) {
        new StringBuilder("return data = ").append(json != null ? json.toString() : "null").toString();
        Logger.trace();

        if (json == null) {
            this.showError(StringIds.pay_login_fail);
            return false;
        } else {
            boolean result = false;
            int i = json.optInt("errno", -1);
            String errmsg = json.optString("errmsg", null);
            switch (i) {
            case 0: {
                // success
                if (this.rememberPassword) {
                    if (this.isManualLogin) {
                        this.saveAccount();
                    } else {
                        Credentials entry = this.accountStore.getLastAccount();
                        boolean bl = entry != null ? entry.hasPassword() : false;
                        if (bl) {
                            this.saveAccount();
                        } else {
                            String userName = this.getUserName();
                            LoginHistory.saveAccount(this.accountStore, userName, "auto");
                        }
                    }
                } else {
                    String userName = this.getUserName();
                    LoginHistory.saveAccount(this.accountStore, userName, "none");
                }

                this.loadDropDownData();
                String s = "setFinish , data is " + json.toString();
                Logger.trace();
                // The JSON goes to the host activity before the activity is finished. A manual
                // login then shows a welcome toast using the user's nickname, falling back to the
                // success string when the nickname is empty.
                this.sendResultToActivity(json.toString());

                this.activity.finish();
                if (this.isManualLogin) {
                    String welcome = StringTable.getString(StringIds.pay_login_success);
                    if (json != null && json.optInt("errno") == 0) {
                        JSONObject userObj = json.optJSONObject("user");
                        if (userObj != null) {
                            welcome = userObj.optString("nickname");
                            if (welcome.equals("")) {
                                welcome = StringTable.getString(StringIds.pay_login_success);
                            }
                        }
                    }

                    if (welcome != null) {
                        WelcomeToast.getInstance(activity, themeName).show(welcome);
                    }
                }

                return true;
            }
            case 5006: {
                this.showError(StringIds.pay_login_name_can_not_be_empty);
                break;
            }
            case 5007: {
                this.showError(StringIds.pay_login_name_or_pwd_error);
                break;
            }
            case 5008: {
                this.showError(StringIds.pay_login_account_invalid);
                break;
            }
            case 5009: {
                this.showError(StringIds.pay_login_name_or_pwd_error);
                break;
            }
            case 5010: {
                // This code always shows the captcha, whatever failCount is, and still advances
                // failCount. It writes the captcha hint itself instead of going through showError.
                this.securityCodeLayout.setVisibility(View.VISIBLE);
                CaptchaTask todo2 = new CaptchaTask(this.activity, this.intent);
                todo2.executeWithCallback(this.securityCodeCallback);
                this.updateImeOptions(this.failCount);
                this.failCount++;
                this.errorTip.setVisibility(View.VISIBLE);
                this.errorTip.setText(StringTable.getString(StringIds.pay_security_code_hint_tip));
                break;
            }
            case 5011: {
                this.showError(StringIds.pay_security_code_error);
                break;
            }
            case 5012: {
                this.showError(StringIds.pay_login_fail);
                break;
            }
            case 5025: {
                this.showError(StringIds.pay_login_too_times);
                break;
            }
            case 5099: {
                this.showError(StringIds.pay_login_fail);
                break;
            }
            case 99101: {
                this.showError(StringIds.pay_login_fail);
                break;
            }
            case 99102: {
                this.showError(StringIds.pay_login_fail);
                break;
            }
            case 4010206: {
                this.showError(StringIds.pay_login_name_or_pwd_error);
                break;
            }
            case 4010207: {
                this.showError(StringIds.pay_login_expiry);
                break;
            }
            case 1020400: {
                // A server message, when present, is shown as is; otherwise a fixed
                // too-many-attempts string is used.
                if (!TextUtils.isEmpty(errmsg)) {
                    this.showSecurityCodeError(errmsg);
                } else {
                    this.showError(StringIds.serverret_autch_wronge_toomuch_times);
                }

                break;
            }
            default: {
                this.showError(StringIds.pay_login_name_or_pwd_error);
            }
            }

            return result;
        }
    }

    private void showError(StringIds id) {
        this.showSecurityCodeError(StringTable.getString(id));
    }

    /**
     * 展示错误提示文字，失败次数超过三次时显示验证码
     */
    private void showSecurityCodeError(String message) {
        if (this.failCount > 3) {
            this.securityCodeLayout.setVisibility(View.VISIBLE);
            CaptchaTask camera = new CaptchaTask(this.activity, this.intent);
            camera.executeWithCallback(this.securityCodeCallback);
        }

        this.updateImeOptions(this.failCount);
        this.failCount++;
        this.errorTip.setVisibility(View.VISIBLE);
        this.errorTip.setText(message);
    }

    /*
     * 保存登录用户名和密码到本地
     */
    private void saveAccount() {
        // Stores the same password getPassword returns: the MD5 of newly typed text, or the
        // already stored value when the preview was left untouched.
        String userName = this.getUserName();
        String pwd = this.getPassword();
        LoginHistory.saveAccount(this.accountStore, userName, pwd);
    }

    /**
     * Needs a completed layout. The width is the input block width minus 16dp, and the top is the
     * drop-down button's window y plus 8dp. Example: a 600px-wide block at 2x density gives 600 -
     * 32 = 568px.
     */
    private void setDropDownLayoutVisible(boolean visible) {
        if (visible) {
            int margin = PluginUtils.dpToPx(this.activity, 8.0f);
            int w = this.inputLayout.getWidth() - margin * 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, -2);
            int[] location = new int[2];
            this.dropDownButton.getLocationInWindow(location);
            params.topMargin = location[1] + margin;
            String s = "setDropDownLayoutVisible params.topMargin=" + params.topMargin;
            Logger.trace();
            params.leftMargin = margin * 2;
            params.rightMargin = margin * 2;

            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.dropDownLayout.setLayoutParams(params);
            this.dropDownLayout.setVisibility(View.VISIBLE);
        } else {
            this.dropDownLayout.setVisibility(View.GONE);
        }
    }

    public final void hideDropDown() {
        Logger.trace();
        this.setDropDownVisible(false);
    }

    /*
     * 设置下拉列表展示按钮的属性
     */
    private void setDropDownVisible(boolean visible) {
        if (this.adapter != null) {
            if (this.adapter.getCount() == 0) {
                this.dropDownButton.setVisibility(View.GONE);
                this.setDropDownLayoutVisible(false);
            } else {
                this.dropDownButton.setVisibility(View.VISIBLE);
                this.dropDownShown = visible;

                this.setDropDownLayoutVisible(visible);
                if (visible) {
                    this.resizeDropDown(this.activity, this.adapter.getCount());
                }

                if (PluginUtils.isMdpi(this.activity)) {
                    if (visible) {
                        this.setButtonBackground(this.dropDownButton, "Mdpi/dropdown_btn_normal_.png", "Mdpi/dropdown_btn_press_.png", "Mdpi/dropdown_btn_press_.png");
                    } else {
                        this.setButtonBackground(this.dropDownButton, "Mdpi/dropdown_btn_normal.png", "Mdpi/dropdown_btn_press.png", "Mdpi/dropdown_btn_press.png");
                    }
                } else if (visible) {
                    this.setButtonBackground(this.dropDownButton, "dropdown_btn_normal_.png", "dropdown_btn_press_.png", "dropdown_btn_press_.png");
                } else {
                    this.setButtonBackground(this.dropDownButton, "dropdown_btn_normal.png", "dropdown_btn_press.png", "dropdown_btn_press.png");
                }
            }
        }
    }

    /**
     * The view's state background is set only when all three drawables load; otherwise the current
     * background stays.
     */
    private void setButtonBackground(View view, String defaultImg, String pressedImg, String disabledImg) {
        Drawable defaultDrawable = getCachedDrawable(defaultImg);
        if (defaultDrawable == null) {
            defaultDrawable = this.resourceLoader.getDrawable(defaultImg, themeName);
        }

        Drawable pressedDrawable = getCachedDrawable(pressedImg);
        if (pressedDrawable == null) {
            pressedDrawable = this.resourceLoader.getDrawable(pressedImg, themeName);
        }

        Drawable disabledDrawable = getCachedDrawable(disabledImg);
        if (disabledDrawable == null) {
            disabledDrawable = this.resourceLoader.getDrawable(pressedImg, themeName);
        }

        if (defaultDrawable != null && pressedDrawable != null && disabledDrawable != null) {
            ResourceDrawableLoader.setStateBackground(view, defaultDrawable, pressedDrawable, disabledDrawable);
        }
    }

    /**
     * Loads a drawable through the themed loader on a miss and caches it only when non-null, so
     * missing assets are retried on every call.
     */
    private Drawable getCachedDrawable(String name) {
        Drawable drawable = null;
        if (this.drawableCache != null) {
            drawable = this.drawableCache.get(name);
            if (drawable == null) {
                drawable = this.resourceLoader.getDrawable(name, this.themeName);
                if (drawable != null) {
                    this.drawableCache.put(name, drawable);
                }
            }
        }
        return drawable;
    }

    /**
     * Copies recentAccounts in reverse, so the newest entry comes first. Example: [a, b, c]
     * becomes [c, b, a]. An empty list leaves the adapter as it was. The last account's name is
     * passed as the selected entry.
     */
    private void loadDropDownData() {
        LoginHistory store = this.accountStore;
        int count = store.recentAccounts.size();
        String[] dataSource = null;
        if (count > 0) {
            dataSource = new String[count];
            int position = count - 1;
            for (int i = position; i >= 0; i--) {
                Credentials item = (Credentials) store.recentAccounts.get(i);
                dataSource[count - i - 1] = item.username;
            }
        }

        if (dataSource != null) {
            String ss = "initDropDownListData = " + this.accountStore.getLastAccount().username;
            Logger.trace();
            this.adapter.setUserNames(dataSource, this.accountStore.getLastAccount().username);
        }
    }

    /**
     * The host activity must implement ActivityInitInterface, or this cast throws
     * ClassCastException.
     */
    private void sendResultToActivity(String data) {
        ((ActivityInitInterface) this.activity).execCallback(data);
    }

    public final void storeAccount(String name, String password) {
        // Writes through a separate LoginHistory built with a null list, not through accountStore,
        // so the drop-down is not refreshed.
        LoginHistory.saveAccount(new LoginHistory(this.activity, null), name, password);
    }

    /*
     * 填入帐号和已加密的密码并发起登录
     */
    public final void fillAndLogin(String gameId, String channel, String type) {
        if (this.nameEdit != null && this.passwordEdit != null) {
            this.nameEdit.setText(gameId);
            this.passwordEdit.setText(channel);
            this.passwordEncrypted = true;
        }

        SdkSettings.setSdkType(type);
        this.doLogin(true);
    }

    /*
     * 设置本地保存的帐号列表并在界面线程刷新
     */
    public final void setAccountList(LinkedList list) {
        // Replaces the whole account store, then posts ShowDialogRunnable to the UI thread, since
        // this may be called off it.
        this.accountStore = new LoginHistory(this.activity, list);

        this.activity.runOnUiThread(new ShowDialogRunnable(this));
    }

    /**
     * Only the background art changes; the remember value lives in rememberPassword.
     */
    private void updateMemoryBox() {
        if (this.rememberPassword) {
            if (PluginUtils.isMdpi(this.activity)) {
                this.resourceLoader.setBackgroundFromRes(this.memoryPwdCheck, "Mdpi/box_on.png", this.themeName);
            } else {
                this.resourceLoader.setBackgroundFromRes(this.memoryPwdCheck, "box_on.png", this.themeName);
            }
        } else if (PluginUtils.isMdpi(this.activity)) {
            this.resourceLoader.setBackgroundFromRes(this.memoryPwdCheck, "Mdpi/box_off.png", this.themeName);
        } else {
            this.resourceLoader.setBackgroundFromRes(this.memoryPwdCheck, "box_off.png", this.themeName);
        }
    }

    private String getSecurityCodeText() {
        return this.securityCodeEdit.getText().toString();
    }

    /*
     * 执行帐号密码请求登录
     */
    public final void startLogin() {
        // The start time is recorded before the asynchronous request and exposed through
        // getStartTime.
        this.startTime = System.currentTimeMillis();
        this.loginRequester.executeAsync(this.sdkCallback);
    }

    /*
     * 展示登录对话框
     */
    public final void showDialog() {
        // Clears the shared cookie and flags the current callback before showing the panel and
        // restoring focus from focusIndex.
        CookieUtils.cookie = null;
        this.markCallbackActive();
        this.setVisibility(View.VISIBLE);
        if (this.focusIndex == 1) {
            this.nameEdit.requestFocus();
        } else if (this.focusIndex == 2) {
            this.passwordEdit.requestFocus();
        } else if (this.focusIndex == 3) {
            this.securityCodeEdit.requestFocus();
        }

        String s = "foucs in --> " + this.focusIndex;
        Logger.trace();
    }

    public final void hideDialog() {
        this.setVisibility(View.GONE);
        // Hiding also resets the progress view, so a later showDialog does not start with a stale
        // spinner.
        if (this.loginProgress != null) {
            this.loginProgress.reset();
        }
    }

    public final boolean isLoginInProgress() {
        return this.loginProgress != null ? this.loginProgress.isShowing() : false;
    }

    public final String getUserName() {
        return this.nameEdit.getText().toString();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.trace();
        // The drop-down position comes from on-screen coordinates, so it is re-applied whenever
        // the layout bounds change.
        if (changed) {
            this.setDropDownVisible(this.dropDownShown);
        }
    }

    /**
     * Must be called before buildLayout, which adds the progress view and the drop-down to this
     * parent.
     */
    public void setMainLayoutParent(RelativeLayout mainLayoutParent) {
        this.mainLayoutParent = mainLayoutParent;
    }

    public void setManualLoginProgress(ManualLoginProgress loginProgress) {
        this.loginProgress = loginProgress;
    }
}
