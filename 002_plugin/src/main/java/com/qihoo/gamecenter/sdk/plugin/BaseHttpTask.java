/*
 * AsyncTask base for HTTP work. Subclasses override buildRequest, which runs on the background
 * thread, and a non-null string it returns goes to the ResultCallback2 on the main thread.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * http任务
 */
public class BaseHttpTask extends AsyncTask
{
  protected ResultCallback2 callback;
  protected Context context;
  protected Intent intent;

  public BaseHttpTask(Context context, Intent intent)
  {
    this.context = context;
    this.intent = intent;
  }

  protected String buildRequest()
  {
    return null;
  }

  /**
   * A null argument keeps the previously set callback. onResult runs only for non-null results, so
   * a null result reports nothing.
   */
  public final void executeWith(ResultCallback2 callback, String... args) {
    if (callback != null) {
      this.callback = callback;
    }
    execute(args);
  }

  protected Object doInBackground(Object[] params)
  {
    return buildRequest();
  }

  protected void onPostExecute(Object resultObject) {
    String result = (String)resultObject;
    super.onPostExecute(result);
    if (result != null)
      this.callback.onResult(result, this.context);
  }
}
