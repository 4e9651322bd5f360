/*
 * Fetches one page of friend suggestions in the background and hands it to a ResultListener on
 * completion. loadFriends builds a signed request from a nonce, a fixed count of 5 and the start
 * offset given at construction. It sends the request with the stored auth token and decrypts the
 * reply with the same random id used to sign it. onFriendsLoaded then reports the parsed TaskSlot
 * together with a flag that is true when there was no result or fewer than 5 items.
 */
package com.qihoo.gamehome.activity.friend;

import android.text.TextUtils;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class FriendListTask extends BackgroundTask {
    private ResultListener listener;
    private int offset = 0;

    @Override
    protected void onPostExecute(Object obj) {
        onFriendsLoaded((TaskSlot) obj);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadFriends((Void[]) objArr);
    }

    public FriendListTask(int offset, ResultListener listener) {
        this.offset = offset;
        this.listener = listener;
    }

    protected TaskSlot loadFriends(Void... params) {
        String url = AppConfig.friendSuggestUrl;
        List<BasicNameValuePair> postParams = new ArrayList();
        postParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
        postParams.add(new BasicNameValuePair("count", "5"));
        postParams.add(new BasicNameValuePair("start", "" + offset));
        String timeStamp = AppUtils.generateRandomId8();
        String mUrl = AppUtils.buildSignedUrl(url, postParams, null, null, timeStamp);
        String response = HttpServerAgentImpl.getInstance().getStringWithParam(mUrl, AccountPrefs.getAuthToken(GameHomeApplication.getInstance()));
        // An empty or null response yields null, which FriendListCallback treats as an error.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return ModelParser.parseFriendSuggestions(AppUtils.decryptJson(response, timeStamp));
    }

    protected void onFriendsLoaded(TaskSlot result) {
        super.onPostExecute(result);
        // Example: 3 items gives true and 5 gives false. A null result short-circuits before data
        // is read.
        this.listener.onResult(result, result == null || ((List) result.data).size() < 5);
    }
}
