/*
 * A background task that requests the package-update stats URL for one package name and ignores
 * the response.
 */
package com.qihoo.gamehome.supports.stats;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;

public class PkgUpdateTask extends BackgroundTask {

    private Context context;
    
    public PkgUpdateTask(Context context) {
        this.context = context;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        // params must be a String[] whose first element is the package name. An empty array throws
        // ArrayIndexOutOfBoundsException.
        return runPkgUpdate((String[]) params);
    }
    
    protected Void runPkgUpdate(String... params) {
        String urlPath = UrlBuilder.buildPkgUpdateUrl(context, params[0]);
        HttpServerAgentImpl.getInstance().getCookie(urlPath);
        
        return null;
    }

}
