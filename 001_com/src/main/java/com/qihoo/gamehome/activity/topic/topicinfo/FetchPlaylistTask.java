/*
 * Background task that fetches one page of a topic's play list. doInBackground passes the execute
 * arguments to request, which builds a signed URL from the start offset, the topic id, a fixed
 * count of 20 and a random nonce, and sends it with the stored auth token. onPostExecute hands the
 * raw response to handleResult, which decrypts it with the same sign, parses it into a TaskSlot
 * and reports to the ResultListener. The sign field links the two steps, so request must run
 * before handleResult on the same instance.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.text.TextUtils;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class FetchPlaylistTask extends BackgroundTask {
    private final String taskName = "ContinusPlayActivityTask";
    private String topicId;
    private ResultListener callback;
    /**
     * Random id made by the latest request; handleResult passes it to decryptJson to read that
     * request's response.
     */
    private String sign;
    /**
     * When true, device parameters are left out of the query.
     */
    private boolean silent = false;

    @Override
    protected Object doInBackground(Object... params) {
        return this.request((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResult((String)result);
    }

    public FetchPlaylistTask(String topicId, ResultListener callback, boolean silent) {
        this.topicId = topicId;
        this.callback = callback;
        this.silent = silent;
    }

    protected String request(String... params) {
        String baseUrl = AppConfig.voicePlaylistUrl;
        List queryParams = new ArrayList();
        // params[0] is the start offset as text; execute must pass at least one string or this
        // throws.
        String start = params[0];
        queryParams.add(new BasicNameValuePair("start", "" + start));
        queryParams.add(new BasicNameValuePair("tid", "" + this.topicId));
        queryParams.add(new BasicNameValuePair("count", "20"));
        queryParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
        if(!this.silent) {
            UrlBuilder.appendDeviceParams(GameHomeApplication.getInstance(), queryParams);
        }

        // A fresh sign is made for every request and built into the URL, and handleResult needs
        // this same value to decrypt the reply.
        this.sign = AppUtils.generateRandomId8();
        String url = AppUtils.buildSignedUrl(baseUrl, queryParams, null, null, this.sign);
        return HttpServerAgentImpl.getInstance().getStringWithParam(url, AccountPrefs.getAuthToken(GameHomeApplication.getInstance()));
    }

    protected void handleResult(String response) {
        super.onPostExecute(response);
        // An empty or null response reports a null result and failure without any parsing.
        if(TextUtils.isEmpty(response)) {
            this.callback.onResult(null, false);
        } else {
            TaskSlot result = ModelParser.parsePlayList(AppUtils.decryptJson(response, this.sign));
            // The parsed TaskSlot is always passed on, but success is true only when its status
            // equals 1.
            this.callback.onResult(result, result.status == 1);
        }

    }
}
