/*
 * Reads the JSON reply to a phone-bind status request and reports the outcome to an
 * ActionCallback, showing a toast on each failure path. When errno is 0 and data.status is 0 or 1,
 * it calls onSuccess first and then calls every LoginManager listener with a one-element list
 * holding the qid and result code 2.
 */
package com.qihoo.gamehome.accountcenter.login;

import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class BindStatusCallback
  implements IDispatcherCallback
{
  final ActionCallback callback;
  final String qid;
  final Context context;
  
  BindStatusCallback(ActionCallback callback, String qid, Context context)
  {
    this.callback = callback;
    this.qid = qid;
    this.context = context;
  }
  
  @Override
  public void onFinished(String response)
  {
    try
    {
      JSONObject json = new JSONObject(response);
      int errno = json.optInt("errno");
      if (errno == 0)
      {
        JSONObject data = json.optJSONObject("data");
        if (data != null)
        {
          // A missing status defaults to -1, which matches neither branch and falls through to the
          // generic error below, as do a missing data object, an unhandled errno and unparsable
          // JSON.
          int status = data.optInt("status", -1);
          if ((status == 1) || (status == 0))
          {
            this.callback.onSuccess();
            if (LoginManager.listeners.size() > 0)
            {
              ArrayList qids = new ArrayList();
              qids.add(this.qid);
              Iterator iterator = LoginManager.listeners.iterator();
              while (iterator.hasNext()) {
                ((ResultListener)iterator.next()).onResult(qids, 2);
              }
            }
            return;
          }
          if ((status == 2) || (status == 3))
          {
            // Statuses 2 and 3 show the server's own msg text instead of the generic tip.
            String msg = data.optString("msg");
            CustomToast.show(this.context, msg);
            this.callback.onFailure();
            return;
          }
        }
      }
      else if (4001 == errno)
      {
        CustomToast.show(this.context, R.string.account_upload_avatar_errtip_authentication_fail);
        this.callback.onFailure();
        return;
      }
    }
    catch (JSONException e) {}
    // Reached by every path that did not return, so each reply fires exactly one of onSuccess or
    // onFailure.
    CustomToast.show(this.context, R.string.error_tips);
    this.callback.onFailure();
  }
}
