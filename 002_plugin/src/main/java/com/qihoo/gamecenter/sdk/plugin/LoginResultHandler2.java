/*
 * Turns a raw login service response string into a success or error notification on the dispatcher
 * passed to the constructor. onResult parses the text as JSON. A result with errno 0 goes to
 * postResult and any other result goes to handleError. Empty, "{}" or unparseable input ends in
 * handleError with null.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultHandler2 implements ResultCallback2 {
    final TimedLoginRequest dispatcher;

    LoginResultHandler2(TimedLoginRequest dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onResult(String result, Context ctx) {
        // Starts true so that a null or empty result, which skips every branch, still ends in
        // handleError(null); each handled branch clears it so the error is not reported twice.
        boolean hasError = true;
        if (!TextUtils.isEmpty(result)) {
            new StringBuilder("LoginReqToService result=").append(result).toString();
            Logger.log();
            if ("{}".equals(result)) {
                this.dispatcher.handleError(null);
                hasError = false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("errno", -1) == 0) {
                        this.dispatcher.postResult(jsonObject);
                    } else {
                        // A response without errno gets errno -1 here, so a consumer can always
                        // read an error code; optInt above already treated the missing key as -1.
                        if (!jsonObject.has("errno")) {
                            jsonObject.put("errno", -1);
                        }
                        this.dispatcher.handleError(jsonObject);
                    }
                    hasError = false;
                } catch (JSONException e) {
                    this.dispatcher.handleError(null);
                    hasError = false;
                }
            }
        }
        if (hasError) {
            this.dispatcher.handleError(null);
        }
    }
}
