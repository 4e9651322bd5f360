/*
 * Final step of the login flow. It forwards the login JSON to the launcher's callback and, on
 * success, records the logged-in user name. Afterwards it unbinds the account service and clears
 * the launcher's connection state, unless it was cancelled.
 */
package com.qihoo.gamecenter.sdk.plugin;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultCallback extends LoginNotifier
{
  final UserListCallback owner;

  LoginResultCallback(UserListCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onLoginResult(JSONObject jsObject) {
    // UserListCallback sets cancelled when it replaces this instance. A cancelled callback only
    // reports null and leaves the binding alone.
    if (!cancelled) {
      if ((this.owner.owner.owner.callback != null) && (jsObject != null)) {
        try {
          int errno = jsObject.getInt("errno");

          // The result is delivered before the name is stored. The name comes from
          // last_login_user_name_pre, which UserListCallback wrote, or from user.username in the
          // response when that preference is empty; optString gives "" when the name is absent.
          if (errno == 0) {
            this.owner.owner.owner.callback.onFinished(jsObject.toString());

            String user = PreferenceStore.getStringPref(this.owner.owner.owner.activity, "last_login_user_name_pre");
            if ("".equals(user)) {
              JSONObject userInfo = jsObject.optJSONObject("user");
              user = (userInfo != null) ? userInfo.optString("username") : "";
            }

            if ((user != null) && (!user.equals(""))) {
              PreferenceStore.putStringPref(this.owner.owner.owner.activity, "last_login_user_name", user);
              String log = "last_login_user=" + user;
              Logger.debug();
              PreferenceStore.updateCurrentLoginUser(this.owner.owner.owner.activity, user);
            }
          }
          else {
            this.owner.owner.owner.callback.onFinished(null);
          }
        }
        catch (JSONException e)
        {
          e.getMessage();
          Logger.e();

          this.owner.owner.owner.callback.onFinished(null);
        }
      } else if (this.owner.owner.owner.callback != null) {
        this.owner.owner.owner.callback.onFinished(null);
      }

      // Unbinding also drops bind_target and nulls the interface and connection, so the next
      // dispatch binds again from scratch.
      if ((this.owner.owner.owner.accountInterface != null) && (this.owner.owner.owner.connection != null)) {
        this.owner.owner.owner.activity.unbindService(this.owner.owner.owner.connection);
        this.owner.owner.owner.intent.removeExtra("bind_target");
        this.owner.owner.owner.accountInterface = null;
        this.owner.owner.owner.connection = null;
      }
    } else {
      this.owner.owner.owner.callback.onFinished(null);
    }
  }
}
