/*
 * Contract for launchers that take over a host activity, given its control interface and launch
 * intent.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

public abstract interface ActivityLauncher {
    public abstract void launch(ActivityControlInterface activityControl, Intent intent);
}
