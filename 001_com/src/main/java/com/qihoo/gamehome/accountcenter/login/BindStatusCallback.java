package com.qihoo.gamehome.accountcenter.login;

import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status 0 or 1 means success and notifies listeners. Status 2 or 3 shows the server's msg, and
 * errno 4001 shows the authentication tip. Any other reply, including bad JSON, falls through to
 * the generic error toast and onFailure.
 */
final class BindStatusCallback
  implements IDispatcherCallback
{
  final ActionCallback callback;
  final String clientId;
  final Context context;
  
  BindStatusCallback(ActionCallback paramActionCallback, String paramString, Context paramContext)
  {
    this.callback = paramActionCallback;
    this.clientId = paramString;
    this.context = paramContext;
  }
  
  @Override
  public void onFinished(String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("errno");
      if (i == 0)
      {
        JSONObject localData = localJSONObject.optJSONObject("data");
        if (localData != null)
        {
          // -1 marks a missing status, which falls through to the generic error.
          int j = localData.optInt("status", -1);
          if ((j == 1) || (j == 0))
          {
            this.callback.onSuccess();
            // Each listener gets a one-element list holding the id, with result code 2.
            if (LoginManager.listeners.size() > 0)
            {
              ArrayList localArrayList = new ArrayList();
              localArrayList.add(this.clientId);
              Iterator localIterator = LoginManager.listeners.iterator();
              while (localIterator.hasNext()) {
                ((ResultListener)localIterator.next()).onResult(localArrayList, 2);
              }
            }
            return;
          }
          if ((j == 2) || (j == 3))
          {
            String str = localData.optString("msg");
            CustomToast.show(this.context, str);
            this.callback.onFailure();
            return;
          }
        }
      }
      else if (4001 == i)
      {
        CustomToast.show(this.context, R.string.account_upload_avatar_errtip_authentication_fail);
        this.callback.onFailure();
        return;
      }
    }
    catch (JSONException localJSONException) {}
    CustomToast.show(this.context, R.string.error_tips);
    this.callback.onFailure();
  }
}
