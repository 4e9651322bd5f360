package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * The plugin's entry: screen jobs run in a host activity, data jobs report to a callback.
 */
public interface IDispatcher {
    void dispatch(ActivityControlInterface activityControl, int launchMode, int functionCode, Intent intent);

    void execute(Context context, int launchType, int functionCode, Intent intent, IDispatcherCallback callback);
}
