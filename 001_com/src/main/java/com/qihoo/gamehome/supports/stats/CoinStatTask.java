/*
 * A background task that turns four string arguments into a coin-time stats URL through
 * UrlBuilder, then requests that URL and discards the response.
 */
package com.qihoo.gamehome.supports.stats;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;

public class CoinStatTask extends BackgroundTask {

    private Context context;
    
    public CoinStatTask(Context context) {
        this.context = context;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        // The executor must pass a real String[] with at least four elements, in the order si,
        // name, ft, at. A shorter array throws ArrayIndexOutOfBoundsException.
        return runCoinStat((String[]) params);
    }
    
    protected Void runCoinStat(String... params) {
        String urlPath = UrlBuilder.buildCoinTimeUrl(
                context, params[0], params[1], params[2], params[3]);
        HttpServerAgentImpl.getInstance().getCookie(urlPath);
        
        return null;
    }

}
