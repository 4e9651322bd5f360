/*
 * Drives the login activity's lifecycle on behalf of a LoginController. onCreateControl builds the
 * view tree: an optional guide image, then centred content holding the scrolling input dialog, the
 * install prompt and the find-password dialog, with the auto-login progress view on the root. It
 * then sets view state 0 and fills the saved account. Results from child activities feed
 * credentials back into the input dialog, and the controller's current view state decides how a
 * back press is handled. All shared state lives on the host; this class keeps only a flag that
 * stops the first resume after creation from refilling the account.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.login.view.AskInstallDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.AutoLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

final class LoginActivityControl extends BaseActivityControl {
    final LoginController host;

    public LoginActivityControl(
            LoginController host, ActivityControlInterface activityControl) {
        super(activityControl);
        this.host = host;
    }

    /**
     * Set at the end of onCreateControl so that the onResume right after creation does not call
     * fillSavedAccount a second time. That first resume clears it.
     */
    private boolean skipNextResume;

    private void finishActivity() {
        host.activity.finish();
    }

    @Override
    public final void onActivityResultControl(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        String message = "requestCode=" + requestCode + " resultCode=" + resultCode;
        Logger.debug();
        // Without result data nothing happens, whatever the request and result codes are.
        if (data != null)
            switch (requestCode) {
                // For request 102, result 102 relaunches this same activity class with the
                // returned data, the original extras and function_code 10, and expects request 103
                // back. Result 101 instead carries credentials straight to the input dialog for
                // login.
                case 102:
                    if (resultCode == 102) {
                        // Cloned so that merging the original extras does not modify the returned
                        // intent.
                        Intent intent = (Intent) data.clone();
                        intent.putExtras(host.intent.getExtras());
                        intent.setClass(host.activity, host.activity.getClass());
                        intent.putExtra("function_code", 10);
                        host.activity.startActivityForResult(intent, 103);
                    } else if (resultCode == 101) {
                        String loginName = data.getStringExtra("login_name");
                        String loginPwd = data.getStringExtra("login_pwd");
                        String loginType = data.getStringExtra("login_type");
                        host.inputDialog.fillAndLogin(loginName, loginPwd, loginType);
                        host.activity.getWindow().setSoftInputMode(18);
                    }
                    break;
                // Request 103 comes from the relaunch in the 102 branch. Its credentials are
                // filled and logged in whatever the resultCode is.
                case 103:
                    String loginName = data.getStringExtra("login_name");
                    String loginPwd = data.getStringExtra("login_pwd");
                    String loginType = data.getStringExtra("login_type");
                    this.host.inputDialog.fillAndLogin(loginName, loginPwd, loginType);
                    this.host.activity.getWindow().setSoftInputMode(18);
                    break;
                default:
                    break;
            }
    }

    @Override
    public final void onBackPressedControl() {
        // The host view state picks the action. State 1 finishes the activity. State 2 finishes
        // only when no login is running. State 3 returns to state 2. State 4 ignores the press.
        // Any other state closes an open web view or falls back to default handling.
        switch (host.currentState) {
            case 1:
                finishActivity();
                break;
            case 2:
                if (host.inputDialog != null) {
                    // While a login is in progress the press is consumed and the activity stays
                    // open.
                    if (!host.inputDialog.isLoginInProgress())
                        finishActivity();
                    break;
                }
                // 没有输入框时按默认方式处理
            default:
                String message = "mWebView is " + host.webView;
                Logger.debug();
                if (host.webView != null) {
                    // Removing the web view restores state 2 and drops the reference, so the next
                    // back press reaches the default handler.
                    host.rootLayout.removeView(host.webView);
                    host.setViewState(2, -1);
                    host.webView = null;
                } else
                    super.onBackPressedControl();
                break;
            case 3:
                host.setViewState(2, -1);
                break;
            case 4:
                break;
        }
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        String costMessage = "onCreateControl COST=" + (System.currentTimeMillis() - host.startTime);
        Logger.debug();
        host.rootLayout = new ResizeRelativeLayout(host.activity);
        // The id is the enum ordinal, so reordering ViewId changes it.
        host.rootLayout.setId(ViewId.MAIN_LAYOUT_ID
                .ordinal());
        host.rootLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(-1, -1));

        // The 298 x 97 dp guide image, with a 20 dp top margin, is added only when the launch
        // intent sets login_bg_guide.
        if (host.intent.getBooleanExtra("login_bg_guide", false)) {
            RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(
                    PluginUtils.dpToPx(host.activity, 298.0F), PluginUtils.dpToPx(host.activity, 97.0F));
            l2.addRule(11, -1);
            l2.addRule(10, -1);
            l2.setMargins(0, PluginUtils.dpToPx(host.activity, 20.0F), 0, 0);
            ImageView imageView = new ImageView(host.activity);
            imageView.setLayoutParams(l2);
            imageView.setImageDrawable(host.resources.getDrawable(
                    "collection_login.png", host.insdkVersion));
            host.rootLayout.addView(imageView);
        }

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                -2, -2);
        contentLayoutParams.addRule(13); // 在父布局中居中
        host.contentLayout = new LinearLayout(host.activity);
        host.contentLayout.setLayoutParams(contentLayoutParams);
        host.rootLayout.addView(host.contentLayout);

        // The root becomes the content view before the dialogs are built. The input dialog then
        // takes the root as its main layout parent.
        host.activity.setContentView(host.rootLayout);

        // 登陆输入框
        host.inputDialog = new LoginInputDialog(
                host.activity, host.savedWindowFlags, host.insdkVersion, host.intent,
                host.loginFlow, host);
        host.inputDialog.setMainLayoutParent(host.rootLayout);
        // The input dialog sits inside a ScrollView in the centred content layout, while the
        // progress view is added to the root, outside the scroll area.
        ScrollView scrollView = new ScrollView(host.activity);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        scrollView.addView(host.inputDialog);
        scrollView.setOnTouchListener(new InputTouchListener(host));
        host.contentLayout.addView(scrollView);
        // 自动登陆进度条
        host.progressView = new AutoLoginProgress(host.activity,
                host.insdkVersion, host);
        host.rootLayout.addView(host.progressView);
        // 安装帐号中心提醒
        host.installDialog = new AskInstallDialog(host.activity,
                host.insdkVersion, host.intent, host);
        host.contentLayout.addView(host.installDialog);
        // 找回密码
        host.findPasswordDialog = new FindPasswordDialog(host.activity,
                host.insdkVersion, host.intent, host);
        host.contentLayout.addView(host.findPasswordDialog);

        host.activity.getWindow().setSoftInputMode(18);

        // View state starts at 0, which onBackPressedControl handles in its default branch.
        host.setViewState(0, -1);

        // Stores the installed account center version code on the host.
        host.serviceFlag = PackageUtils.getAccountCenterVersionCode(
                host.activity);
        String versionMessage = "mAssetsAccountCenterVer=" + host.serviceFlag;
        Logger.debug();

        host.fillSavedAccount();

        this.skipNextResume = true;
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        Logger.debug();

        // Unbinds whenever the bind succeeded (a failed bind leaves no connection).
        if (host.serviceConnection != null) {
            host.activity.unbindService(
                    host.serviceConnection);
        }

        // Clears bind_target from the host's intent once the screen is destroyed.
        host.intent.removeExtra("bind_target");
    }

    @Override
    public final void onPauseControl() {
        Logger.debug();
        super.onPauseControl();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();
        Logger.debug();

        // The saved account is refilled only on resumes after the first, and only while the view
        // state is 1.
        if ((this.host.currentState == 1) && (!this.skipNextResume)) {
            this.host.fillSavedAccount();
        }

        if (this.skipNextResume)
            this.skipNextResume = false;
    }
}
