/*
 * Lifecycle control for the Weibo binding screen; each callback first forwards to
 * BaseActivityControl. On create it builds a WeiBoBindView from the handler's activity and
 * bindInfo and sets it as the content view. On back it reports "false" and finishes the activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.weibobind.WeiBoBindView;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class WeiBoBindControl extends BaseActivityControl
{
  final RealNameActionHandler owner;

  public WeiBoBindControl(RealNameActionHandler handler, ActivityControlInterface anotherActivityControl)
  {
    super(anotherActivityControl);

    this.owner = handler;
  }

  @Override
  public final void onActivityResultControl(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResultControl(requestCode, resultCode, data);
  }

  @Override
  public final void onBackPressedControl()
  {
    // The handler's activity must implement ActivityInitInterface, or this cast throws
    // ClassCastException. The callback runs before finish.
    super.onBackPressedControl();
    ((ActivityInitInterface)this.owner.activity).execCallback("false");
    this.owner.activity.finish();
  }

  @Override
  public final void onCreateControl(Bundle savedInstanceState)
  {
    super.onCreateControl(savedInstanceState);
    this.owner.bindView = new WeiBoBindView(this.owner.activity, this.owner.bindInfo);
    this.owner.activity.setContentView(this.owner.bindView);
  }

  @Override
  public final void onPauseControl()
  {
    super.onPauseControl();
  }
}
