/*
 * Sends one thread-id request in the background and turns the decrypted reply into the listener's
 * success and deleted flags. buildRequest signs a URL holding the tid and fetches it with the
 * stored auth token. handleResponse decrypts with the sign that buildRequest left on the helper,
 * so both steps must see the same helper value.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.action;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TidActionTask extends com.qihoo.gamehome.async.BackgroundTask {
    final TidActionHelper helper;
    final String tid;
    final TidActionListener listener;

    TidActionTask(TidActionHelper helper, String tid, TidActionListener l) {
        this.helper = helper;
        this.tid = tid;
        this.listener = l;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildRequest((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    /**
     * The nonce goes only into the URL list, while tid sits in the list that is passed twice to
     * buildSignedUrl. A new sign is generated for each request.
     */
    protected String buildRequest(Void... params) {
        String url = AppConfig.threadDelUrl;

        List<BasicNameValuePair> urlParams = new ArrayList<>();
        urlParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));

        List<BasicNameValuePair> params_z = new ArrayList<>();
        params_z.add(new BasicNameValuePair("tid", tid));
        helper.sign = AppUtils.generateRandomId8();

        String request = AppUtils.buildSignedUrl(url, urlParams, params_z, params_z, helper.sign);
        return HttpServerAgentImpl.getInstance().getStringWithParam(request, AccountPrefs.getAuthToken(helper.context));
    }

    /**
     * Example: "" gives -100, text without a data object gives -101, {"data":{}} gives 0, and
     * {"data":{"status":2}} gives 2.
     */
    private int parseStatus(String json) {
        int statusCode = -100;
        if (!TextUtils.isEmpty(json)) {
            statusCode = -101;
            try {
                JSONObject map = new JSONObject(json);
                JSONObject dataObj = map.getJSONObject("data");
                statusCode = dataObj.optInt("status");
            } catch (JSONException e) {

            }
        }
        return statusCode;
    }

    private void notifyResult(TidActionListener l, boolean success, boolean deleted) {
        if (l != null)
            l.onTidResult(success, deleted);
    }

    /**
     * Only status 1 or 2 sets a flag. Empty replies and every other code, including parse
     * failures, report (false, false).
     */
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            notifyResult(listener, false, false);
        } else {
            // Decryption uses helper.sign, which buildRequest set before this callback runs.
            response = AppUtils.decryptJson(response, helper.sign);

            int status = parseStatus(response);
            if (status == 1) {
                notifyResult(listener, true, false);
            } else if (status == 2) {
                notifyResult(listener, false, true);
            } else {
                notifyResult(listener, false, false);
            }
        }
    }
}
