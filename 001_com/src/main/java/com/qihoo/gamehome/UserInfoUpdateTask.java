/*
 * Applies the fetched user info on the UI thread. On errno 0 it records the login through
 * LoginManager, reads the stored qid, and tells the login listeners whether this is a first login
 * or a relogin with the same or another account. Otherwise it shows an error toast and reports
 * failure.
 */
package com.qihoo.gamehome;

import android.app.Activity;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.utils.CustomToast;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoUpdateTask implements Runnable
{
    final GameHomeApplication application;
    
    final String responseJson;
    
    /**
     * A strong reference taken when the task was posted, so the activity stays available while run
     * executes.
     */
    final Activity activity;
    
    final WeakReference activityRef;
    
    UserInfoUpdateTask(final GameHomeApplication application, final String responseJson, final Activity activity, final WeakReference activityRef) {
        this.application = application;
        this.responseJson = responseJson;
        this.activity = activity;
        this.activityRef = activityRef;
    }
    
    @Override
    public void run() {
        try {
        	if (this.responseJson != null) {
        		final JSONObject jsonObject = new JSONObject(this.responseJson);
        		if (jsonObject.optInt("errno") == 0) {
        			LoginManager.onLoginSuccess(this.activity, this.responseJson, !this.application.resumeAfterLogin);
        			String string = AccountPrefs.getString2(this.application.getApplicationContext(), "qid").trim();
        			// An empty userQid, as after logoutInternal, means a first login. A stored qid
        			// equal to the previous one gives onUserChanged(false), and a different qid
        			// gives onUserChanged(true).
        			if (this.application.userQid.equals("")) {
        			        this.application.notifyLoginSuccess();
        			}
            
        			else if (this.application.userQid.equals(string)) {
        			        this.application.notifyUserChanged(false);
        			}
        			else {
        			        this.application.notifyUserChanged(true);
        			}
            
        			this.application.userQid = string;
        		}
        		else {
        			CustomToast.show(this.application.getApplicationContext(), R.string.get_usr_info_error);
        			this.application.notifyLoginFailed();
        		}
        	}
        	else {
        		CustomToast.show(this.application.getApplicationContext(), R.string.get_usr_info_error);
        		this.application.notifyLoginFailed();
        	}
        }
        catch (JSONException ex) {
        	ex.printStackTrace();
        	CustomToast.show(this.application.getApplicationContext(), R.string.get_usr_info_error);
        	this.application.notifyLoginFailed();
        }
        finally {
        	// This is the login callback's own weak reference, cleared in every outcome so the
        	// activity is released.
        	this.activityRef.clear();
        }
    }
}
