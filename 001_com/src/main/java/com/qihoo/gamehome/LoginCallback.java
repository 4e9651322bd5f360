/*
 * Receives the login screen's result. On success it starts AccountInfoCallbackTask to fetch user
 * details; on failure it notifies the login listeners. One instance is reused for every login, and
 * attach swaps in the current activity before each launch.
 */
package com.qihoo.gamehome;

import android.app.Activity;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamehome.utils.CustomToast;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements IDispatcherCallback
{
    final GameHomeApplication application;
    
    WeakReference activityRef;
    
    LoginCallback(final GameHomeApplication application) {
        super();
        this.application = application;
    }
    
    public IDispatcherCallback attach(final Activity activity) {
        this.activityRef = new WeakReference(activity);
        return this;
    }
    
    private void requestUserInfo() {
        new AccountInfoCallbackTask(this).execute(new Void[0]);
    }
    
    public void onFinished(final String json) {
        try {
        	if (json != null) {
        		final JSONObject jsonObject = new JSONObject(json);
        		// optInt returns 0 when errno is absent, so {} counts as a success just like
        		// {"errno":0}. The activity reference is kept for the follow-up task.
        		if (jsonObject.optInt("errno") == 0) {
        			this.requestUserInfo();
        		}
        		else {
        			CustomToast.show(this.application.getApplicationContext(), R.string.user_login_error);
        			this.application.notifyLoginFailed();
        			this.activityRef.clear();
        		}
        	}
        	else {
        		this.application.notifyLoginFailed();
        		this.activityRef.clear();
        		// A null result during a quick login also clears the stored login info.
        		if (this.application.isLoginInProgress()) {
        			this.application.logoutInternal();
        		}
        	}
        }
        catch (JSONException ex) {
        	ex.printStackTrace();
        	this.application.notifyLoginFailed();
        	this.activityRef.clear();
        }
    }
}
