package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.AccountService;
import com.qihoo.gamecenter.sdk.plugin.HttpImageAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.LoginUtils;
import com.qihoo.gamecenter.sdk.plugin.PluginUtils;
import com.qihoo.gamecenter.sdk.plugin.RegisterLongClickListener;
import com.qihoo.gamecenter.sdk.plugin.RegisterOperationHandler;
import com.qihoo.gamecenter.sdk.plugin.ResourceDrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.TabItem;
import com.qihoo.gamecenter.sdk.plugin.ViewLayer;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

import java.util.HashMap;
import java.util.Map;

/**
 * The register screen: a title bar over two tabs, phone register (RegisterSMS) and name register
 * (RegisterName). The agreement opens as an overlay over the tabs; a progress cover shows while an
 * account is being created. Actions of the tabs and the title bar go to RegisterOperationHandler.
 */
public class RegisterMainLayout extends FrameLayout {
    private Activity activity;
    private Intent intent;
    private String sdkVer;
    private LinearLayout containerLayout;
    private RegisterTitleBar titleBar;
    private RegisterTabView registerView;
    private ProgressView progressView;
    private View overlayView;
    private View extraOverlayView;
    private boolean progressCancelable;
    private AccountService accountService;
    private RegisterOperationHandler operationHandler;

    public RegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.sdkVer = IntentUtils.getInsdkVersion(intent);
        this.operationHandler = new RegisterOperationHandler(this);
        setBackgroundColor(Color.WHITE);

        containerLayout = new LinearLayout(activity);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        addView(containerLayout, new FrameLayout.LayoutParams(-1, -1));

        titleBar = new RegisterTitleBar(activity, sdkVer);
        titleBar.setOperationListener(operationHandler);
        containerLayout.addView(titleBar, new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 45)));

        RegisterSMS smsLayer = new RegisterSMS(activity, sdkVer, true);
        smsLayer.setOperationListener(operationHandler);
        RegisterName nameLayer = new RegisterName(activity, sdkVer);
        nameLayer.setOperationListener(operationHandler);

        registerView = new RegisterTabView(activity, sdkVer);
        registerView.setTabs(new TabItem[]{newTab(StringIds.reg_phone_tab, smsLayer), newTab(StringIds.reg_name_tab, nameLayer)}, 0);
        registerView.setOnLongClickListener(new RegisterLongClickListener(this));
        containerLayout.addView(registerView, new LinearLayout.LayoutParams(-1, -1));

        progressView = new ProgressView(activity, sdkVer);
        progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        progressView.setClickable(true);
        progressView.setVisibility(View.GONE);
        addView(progressView);
    }

    private TabItem newTab(StringIds title, ViewLayer layer) {
        TabItem tab = new TabItem();
        tab.title = StringTable.getString(title);
        tab.backgrounds[0] = "zc_btn_normal.9.png";
        tab.backgrounds[1] = "zc_btn_press.9.png";
        tab.layer = layer;
        return tab;
    }

    public static Activity getActivity(RegisterMainLayout layout) {
        return layout.activity;
    }

    public static View getProgressView(RegisterMainLayout layout) {
        return layout.progressView;
    }

    public static RegisterTabView getRegisterView(RegisterMainLayout layout) {
        return layout.registerView;
    }

    public static View getOverlayView(RegisterMainLayout layout) {
        return layout.overlayView;
    }

    public static View getExtraOverlayView(RegisterMainLayout layout) {
        return layout.extraOverlayView;
    }

    public static LinearLayout getContainerLayout(RegisterMainLayout layout) {
        return layout.containerLayout;
    }

    public static RegisterTitleBar getTitleBar(RegisterMainLayout layout) {
        return layout.titleBar;
    }

    public static void onOverlayClosed(RegisterMainLayout layout) {
        layout.overlayView = null;
        layout.extraOverlayView = null;
    }

    public static void onRegisterFinished(RegisterMainLayout layout) {
        layout.progressCancelable = true;
    }

    /**
     * Shows the agreement page over the tabs, with a back button under it.
     */
    public static void showProtocol(final RegisterMainLayout layout, String html) {
        Activity activity = layout.activity;
        layout.registerView.setVisibility(View.GONE);
        layout.titleBar.setTitle(StringTable.getString(StringIds.page_title_contract));

        WebView webView = new WebView(activity);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        layout.overlayView = webView;
        layout.containerLayout.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        Button back = new Button(activity);
        back.setText(StringTable.getString(StringIds.go_back));
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        ResourceDrawableLoader.getInstance(activity).setStateBackgroundFromRes(back, "zc_btn_normal.9.png",
                "zc_btn_press.9.png", null, layout.sdkVer);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.operationHandler.operate("to_back_by_titlebar", null);
            }
        });
        layout.extraOverlayView = back;
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(-1, PluginUtils.dpToPx(activity, 47));
        int margin = PluginUtils.dpToPx(activity, 7);
        backParams.setMargins(margin, margin, margin, margin);
        layout.containerLayout.addView(back, backParams);
    }

    /**
     * Registers an account by name (CommonAccount.register). The map holds the reply under
     * "result", or "error_md5" when the request could not be built.
     */
    public static Map register(RegisterMainLayout layout, String name, String password, String captchaToken, String captchaText) {
        Map result = new HashMap();
        String url = LoginUtils.buildRegisterUrl(layout.activity, name, password,
                captchaText == null ? "" : captchaText, captchaToken == null ? "" : captchaToken);
        if (url == null) {
            result.put("error_md5", "md5 failure");
            return result;
        }
        result.put("result", HttpImageAgentImpl.getInstance(layout.activity, layout.sdkVer).decode(url));
        return result;
    }

    /** The register service's number, which the random code goes to by SMS (a placeholder, as the hosts are). */
    private static final String MOBILE_REGISTER_NUMBER = "10690000000";

    /**
     * Registers the phone's own number (CommonAccount.mobileRegister): the random code goes by SMS
     * to the register service, which takes the number it came from; the request then carries the
     * same code and the password. The reply hands the password back as mobile_password, which
     * RegisterSMS logs in with. The map holds the reply under "result".
     */
    public static Map quickRegister(RegisterMainLayout layout, String password, String code) {
        Map result = new HashMap();
        SmsManager.getDefault().sendTextMessage(MOBILE_REGISTER_NUMBER, null, code, null, null);
        StringBuilder url = new StringBuilder("https://login.example/intf.php?method=CommonAccount.mobileRegister");
        url.append("&password=").append(LoginUtils.urlEncode(password));
        url.append("&code=").append(code);
        url.append("&format=json");
        result.put("result", HttpImageAgentImpl.getInstance(layout.activity, layout.sdkVer).decode(url.toString()));
        return result;
    }

    /**
     * Shows the progress cover with the message. A cancelable cover is closed by back.
     */
    public final void showProgress(String message, View progress, boolean cancelable) {
        this.progressCancelable = cancelable;
        ((ProgressView) progress).setViewTips(message);
        ((ProgressView) progress).show();
    }

    public final void hideProgress(boolean cancelable) {
        this.progressCancelable = cancelable;
        progressView.hide();
    }

    /**
     * Back closes a cancelable progress cover or the agreement; while an account is being created
     * it does nothing. False lets the activity leave.
     */
    public final boolean handleBackPressed() {
        if (progressView.getVisibility() == View.VISIBLE) {
            if (progressCancelable) {
                progressView.hide();
            }
            return true;
        }
        if (overlayView != null) {
            operationHandler.operate("to_back_by_titlebar", null);
            return true;
        }
        return false;
    }

    public final void setAccountService(AccountService accountService) {
        this.accountService = accountService;
    }
}
