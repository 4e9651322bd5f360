/*
 * Runs an AppInfoCallback owner's load through the BackgroundTask machinery, holding the owner
 * only through a weak reference. Each stage (start, background load, result, cancel) looks up the
 * owner and forwards to it. When the owner has already been collected, that stage is skipped, and
 * the background load returns null instead of a CommentResult.
 */
package com.qihoo.gamehome.async;

import com.qihoo.gamehome.appinfo.comment.CommentResult;

import java.lang.ref.WeakReference;

public class AppInfoLoader extends BackgroundTask {
	
	private WeakReference ownerRef = null;
	
	public AppInfoLoader(WeakReference ownerRef) {
		this.ownerRef = ownerRef;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadAppInfo((String[]) params);
	}
	
	protected CommentResult loadAppInfo(String ...params) {
		AppInfoCallback owner = (AppInfoCallback) ownerRef.get();
		if(owner != null) {
			CommentResult resultJson = owner.loadInfo(params);
			return resultJson;
		}
		
		return null;
	}
    
	@Override
    protected void onPreExecute()
    {
		AppInfoCallback owner = (AppInfoCallback) ownerRef.get();
		if(owner != null) {
			owner.onStart();
        }
    }
	
    @Override
    protected void onPostExecute(Object result)
    {
    	notifyResult((CommentResult) result);
    }
	
    protected void notifyResult(CommentResult result)
    {
    	AppInfoCallback owner = (AppInfoCallback) ownerRef.get();
		if(owner != null) {
			owner.onResult(result);
		}
    }
    
    @Override
    protected void onCancelled()
    {
    	AppInfoCallback owner = (AppInfoCallback) ownerRef.get();
		if(owner != null) {
			owner.onCancelled();
		}
    }
}
