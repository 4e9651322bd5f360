/*
 * Runs a registration request off the main thread for RegisterOperationHandler.startRegister.
 * doInBackground registers with the user name, password, captcha and verify code. When the user
 * name is empty it runs quickRegister instead, with the password and a random number string.
 * onPostExecute runs on the UI thread: it passes the result map to the callback, hides the
 * progress view, notifies the layout that registration finished and logs the elapsed time.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

import java.util.Map;

final class RegisterLoginTask extends AsyncTask {
    final RegisterOperationHandler owner;
    final String userName;
    final String password;
    final ResultCallback callback;
    final long startTime;
    final String captchaCode;
    final String verifyCode;

    RegisterLoginTask(RegisterOperationHandler owner, String userName, String password, String captchaCode, String verifyCode,
            ResultCallback callback, long startTime) {
        super();
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.captchaCode = captchaCode;
        this.verifyCode = verifyCode;
        this.callback = callback;
        this.startTime = startTime;
    }

    protected final Object doInBackground(Object[] params) {
        Map result;
        // A null or empty user name selects quick registration.
        if (!TextUtils.isEmpty(this.userName))
            result = RegisterMainLayout.register(this.owner.mainLayout, this.userName,
                    this.password, this.captchaCode, this.verifyCode);
        else {
            RegisterMainLayout.getActivity(this.owner.mainLayout);
            result = RegisterMainLayout.quickRegister(this.owner.mainLayout, this.password,
                    LoginUtils.randomNumberString());
        }
        return result;
    }

    protected final void onPostExecute(Object result) {
        Map retMap = (Map) result;
        if (this.callback != null) {
            "md5 failure".equals(retMap.get("error_md5"));
            this.callback.onResult(retMap);
        }
        this.owner.mainLayout.hideProgress(false);
        RegisterMainLayout.onRegisterFinished(this.owner.mainLayout);
        // Elapsed time in whole seconds, so 2500 ms logs as 2.
        String message = "the used time: " + (System.currentTimeMillis() - this.startTime) / 1000L;
        Logger.debug();
    }
}
