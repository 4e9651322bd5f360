/*
 * Click handler for an update prompt. When the update is both needed and required, it notifies the
 * caller's callback. Otherwise it saves the current time, in whole seconds, under the
 * flag_update_time preference.
 */
package com.qihoo.gamehome.supports.update;

import android.content.Context;
import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

final class UpdateCheckListener implements ButtonCallback {

  final boolean needUpdate;
  final boolean mustUpdate;
  final UpdateCallback callback;
  final Context context;

  UpdateCheckListener(boolean needUpdate1, boolean mustUpdate1, UpdateCallback updatecallback, Context context1)
  {
    needUpdate = needUpdate1;
    mustUpdate = mustUpdate1;
    callback = updatecallback;
    context = context1;
  }

  @Override
  public void onClick(View view)
  {
    // Only the case that is both needed and required reaches the callback. A null callback makes
    // the click do nothing, and no time is saved on this path.
    if(needUpdate && mustUpdate){
      if(callback != null){
        callback.onUpdateFinished();
      }
    }else{
      // Dividing milliseconds by 1000 stores Unix seconds, so anything reading flag_update_time
      // must compare against seconds, not milliseconds.
      HomePrefs.putPreference(context, "flag_update_time", Long.valueOf(System.currentTimeMillis() / 1000L));
    }
  }
}
