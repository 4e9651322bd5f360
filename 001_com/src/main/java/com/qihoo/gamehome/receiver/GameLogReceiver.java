/*
 * Receives the game-log broadcast and passes its GameLOG string extra to ReportStub.setFlag with
 * false; any other action is ignored.
 */
package com.qihoo.gamehome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.supports.report.ReportStub;

public class GameLogReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("com.qihoo.gamecenter.broadcast.GameLOG"))
    {
      ReportStub.setFlag(context, intent.getStringExtra("GameLOG"), false);
    }
  }
}
