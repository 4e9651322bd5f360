package com.qihoo.gamecenter.sdk.plugin;

import org.json.JSONObject;

/**
 * Receives the outcome of a login request. A cancelled notifier is no longer wanted by its
 * screen; active marks one whose request is under way.
 */
public abstract class LoginNotifier {
    public boolean cancelled;
    public boolean active;

    public abstract void onLoginResult(JSONObject json);
}
