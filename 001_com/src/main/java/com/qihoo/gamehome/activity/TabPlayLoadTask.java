/*
 * Background task that fetches game data for a list of package names and hands the parsed list to
 * the play tab adapter. doInBackground builds a signed request from the comma-joined names and a
 * fresh session key, fetches it with the account auth token, then decrypts and parses the reply;
 * onPostExecute forwards the result to updateItemInfo.
 */
package com.qihoo.gamehome.activity;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class TabPlayLoadTask extends BackgroundTask {

    /**
     * Session key for one request; it signs the URL and later decrypts the reply, so both steps
     * must use the same value.
     */
    private String sessionKey = "";

    final TabPlayActivity activity;

    final List pnames;

    TabPlayLoadTask(TabPlayActivity activity, List pnames) {
        this.activity = activity;
        this.pnames = pnames;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadPlayList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        showPlayList((List) object);
    }

    protected List loadPlayList(Void... params) {
        String url = AppConfig.socialStatusUrl;

        List extraParams = new ArrayList();
        extraParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));

        List reqParams = new ArrayList();

        // package names joined with commas
        StringBuffer namesBuff = new StringBuffer();
        int count = pnames.size();
        // Element 0 is read unconditionally, so pnames must hold at least one name; for ["a", "b"]
        // the joined value is "a,b".
        namesBuff.append((String) pnames.get(0));
        for (int i = 1; i < count; i++) {
            namesBuff.append(",").append((String) pnames.get(i));
        }
        reqParams.add(new BasicNameValuePair("pnames", namesBuff.toString()));
        sessionKey = AppUtils.generateRandomId8();
        String requestUrl = AppUtils.buildSignedUrl(url, extraParams, reqParams, reqParams,
                sessionKey);

        String resStr = HttpServerAgentImpl.getInstance().getStringWithParam(requestUrl,
                AccountPrefs.getAuthToken(activity));

        // An empty or null reply yields null, which showPlayList still passes to the adapter.
        if (TextUtils.isEmpty(resStr)) {
            return null;
        }

        return ModelParser.parseGames(AppUtils.decryptJson(resStr, sessionKey));
    }

    protected void showPlayList(List list) {
        if (activity.adapter != null) {
            activity.adapter.updateItemInfo(list);
        }
    }
}
