/*
 * Fetches the account list from the bound service on its own thread. It reports the list to an
 * AccountListCallback as the account field of the JSON reply split on ';'. A missing handler, a
 * nonzero errno, bad JSON or an exception from the call each fall through to
 * onAccountsLoaded(null).
 */
package com.qihoo.gamecenter.sdk.plugin;

import org.json.JSONException;
import org.json.JSONObject;

final class UserListThread extends Thread
{
  final AccountListCallback callback;
  final FlowController helper;

  UserListThread(FlowController helper, AccountListCallback callback)
  {
    this.helper = helper;
    this.callback = callback;
  }

  public final void run()
  {
    if (helper.handler != null) {
      String pkgName = (this.helper.activity.getPackageName());
      String appKey = IntentUtils.getAppKey(this.helper.intent);
      String[] result = new String[2];
      try {
        // The call fills result; slot 1 holds the JSON body, and slot 0 is only logged.
        int errno = this.helper.handler.getUserList(pkgName, appKey, 10, result);
        Logger.debug();

        if (errno == 0) {
          String tmp = result[0] == null ? "null" : result[0];
          tmp = result[1] == null ? "null" : result[1];
          Logger.debug();
          Logger.debug();

          String userStr = result[1];
          try {
            JSONObject jsObject = new JSONObject(userStr);
            String userListStr = jsObject.getString("account");
            Logger.debug();
            // For example, "a;b" gives [a, b], while an empty account string gives one empty name
            // rather than an empty array.
            String[] users = userListStr.split(";");
            this.callback.onAccountsLoaded(users);
            // The return keeps the null report below from following a successful report; the
            // callback runs on this thread.
            return;
          } catch (JSONException e) {
            e.printStackTrace();
            Logger.debug();
          }

        }

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

    }

    this.callback.onAccountsLoaded(null);
  }
}
