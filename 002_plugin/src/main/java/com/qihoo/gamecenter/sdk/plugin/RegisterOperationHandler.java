/*
 * Turns actions from the quick-register views into effects on RegisterMainLayout and its host
 * activity. operate matches the action string and can show progress, switch to the name tab, open
 * the protocol page, return credentials, close an overlay or the screen, or return real-name
 * results. Result 102 makes LoginActivityControl relaunch its activity with function_code 10,
 * while 101 makes it fill the credentials and log in directly. startRegister shows a progress view
 * and starts a RegisterLoginTask.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

import java.util.List;

public final class RegisterOperationHandler implements OperationListener {
    final RegisterMainLayout mainLayout;

    public RegisterOperationHandler(RegisterMainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    public final void operate(String action, Object data) {
        String message = "operationByFlag ========================= " + action;
        Logger.debug();
        String account;
        String pwd;
        String way;
        if ("to_show_progress".equals(action)) {
            Activity activity = RegisterMainLayout.getActivity(mainLayout);
            // Every branch except to_name_register hides the keyboard first.
            PluginUtils.hideSoftInput(activity);
            account = (String) data;
            // The account is trimmed and padded with four spaces on each side, so " bob" becomes "
            // bob    ".
            mainLayout.showProgress("    " + account.trim() + "    ",
                    RegisterMainLayout.getProgressView(mainLayout), true);
        } else if ("to_name_register".equals(action)) {
            RegisterMainLayout.getRegisterView(mainLayout).selectTab(1, false);
        } else if ("to_view_protocal".equals(action)) {
            Activity activity = RegisterMainLayout.getActivity(mainLayout);
            PluginUtils.hideSoftInput(activity);
            account = (String) data;
            RegisterMainLayout.showProtocol(mainLayout, account);
        } else if ("to_start_game".equals(action)) {
            Activity activity = RegisterMainLayout.getActivity(mainLayout);
            PluginUtils.hideSoftInput(activity);
            // data must be a list of at least three strings: account, password and login type. A
            // shorter list throws.
            List<String> inputs = (List) data;
            account = inputs.get(0);
            pwd = inputs.get(1);
            way = inputs.get(2);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("login_name", account);
            resultIntent.putExtra("login_pwd", pwd);
            resultIntent.putExtra("login_type", way);
            RegisterMainLayout.getActivity(mainLayout).setResult(102, resultIntent);
            RegisterMainLayout.getActivity(mainLayout).finish();
        } else if ("to_back_by_titlebar".equals(action)) {
            Activity activity = RegisterMainLayout.getActivity(mainLayout);
            PluginUtils.hideSoftInput(activity);
            // Credentials are returned only when data is a List; otherwise no result is set here.
            if ((data != null) && ((data instanceof List))) {
                List<?> localList = (List) data;
                account = (String) localList.get(0);
                pwd = (String) localList.get(1);
                way = (String) localList.get(2);
                Intent localIntent = new Intent();
                localIntent.putExtra("login_name", account);
                localIntent.putExtra("login_pwd", pwd);
                localIntent.putExtra("login_type", way);
                RegisterMainLayout.getActivity(mainLayout).setResult(101, localIntent);
            }
            // With an overlay open, back removes it and any extra overlay, shows the register view
            // again and restores the register title. With no overlay, back finishes the activity.
            if (RegisterMainLayout.getOverlayView(mainLayout) != null) {
                RegisterMainLayout.getContainerLayout(mainLayout).removeView(
                        RegisterMainLayout.getOverlayView(mainLayout));
                if (RegisterMainLayout.getExtraOverlayView(mainLayout) != null)
                    RegisterMainLayout.getContainerLayout(mainLayout).removeView(
                            RegisterMainLayout.getExtraOverlayView(mainLayout));
                RegisterMainLayout.getRegisterView(mainLayout).setVisibility(View.VISIBLE);
                RegisterMainLayout.onOverlayClosed(mainLayout);
                RegisterMainLayout.getTitleBar(mainLayout).setTitle(
                        StringTable.getString(StringIds.page_title_reg));
            } else {
                RegisterMainLayout.getActivity(mainLayout).finish();
            }
        } else if ("to_real_name_register".equals(action)) {
            Activity activity = RegisterMainLayout.getActivity(mainLayout);
            PluginUtils.hideSoftInput(activity);
            Intent resultIntent = new Intent();
            // A null list still returns result 102, but with an empty intent. A full list also
            // carries qihoo_user_id as its fourth element.
            List<String> realNames = (List<String>) data;
            if (realNames != null) {
                account = realNames.get(0);
                pwd = realNames.get(1);
                way = realNames.get(2);
                String userId = realNames.get(3);
                resultIntent.putExtra("login_name", account);
                resultIntent.putExtra("login_pwd", pwd);
                resultIntent.putExtra("login_type", way);
                resultIntent.putExtra("qihoo_user_id", userId);
            }
            RegisterMainLayout.getActivity(mainLayout).setResult(102, resultIntent);
            RegisterMainLayout.getActivity(mainLayout).finish();
        }
    }

    @Override
    public final void startRegister(String username, String password, String questionid, String answer, ResultCallback callback) {
        Activity activity = RegisterMainLayout.getActivity(mainLayout);
        PluginUtils.hideSoftInput(activity);
        mainLayout.showProgress(StringTable.getString(StringIds.reg_account_process),
                RegisterMainLayout.getProgressView(mainLayout), false);
        // The start time goes to the task so that it can log the total duration.
        long startTimeLong = System.currentTimeMillis();
        new RegisterLoginTask(this, username, password, questionid, answer, callback, startTimeLong).execute(new Void[0]);
    }
}
