/*
 * Runs one comment-id request off the main thread and reports the server's status when it
 * completes. doInBackground builds a signed URL carrying the cid and fetches it with the stored
 * auth token. onPostExecute decrypts the reply with the sign kept on the owning helper, reads
 * data.status, and maps it to the listener's two flags.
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

class CidActionTask extends com.qihoo.gamehome.async.BackgroundTask {
    final CidActionHelper owner;
    final CidActionListener listener;

    CidActionTask(CidActionHelper owner, CidActionListener l) {
        this.owner = owner;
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
     * Reads owner.cid, so runAction must set it before execute. The fresh sign written to owner is
     * what handleResponse later passes to decryptJson.
     */
    protected String buildRequest(Void... params) {
        String url = AppConfig.commentDelUrl;

        List<BasicNameValuePair> urlParams = new ArrayList<>();
        urlParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));

        List<BasicNameValuePair> params_z = new ArrayList<>();
        params_z.add(new BasicNameValuePair("cid", owner.cid));
        owner.sign = AppUtils.generateRandomId8();

        String request = AppUtils.buildSignedUrl(url, urlParams, params_z, params_z, owner.sign);
        return HttpServerAgentImpl.getInstance().getStringWithParam(request, AccountPrefs.getAuthToken(owner.context));
    }

    /**
     * Returns -100 for an empty body and -101 when the body or its data object fails to parse.
     * Otherwise it returns data.status, which optInt makes 0 when the key is absent.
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

    private void notifyResult(CidActionListener l, boolean success, boolean deleted) {
        if (l != null)
            l.onCidResult(owner.cid, success, deleted);
    }

    /**
     * Status 1 gives (true, false) and status 2 gives (false, true). An empty body, -100, -101, 0
     * or any other value gives (false, false).
     */
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            notifyResult(listener, false, false);
        } else {
            // Must use the same sign that buildRequest generated for this request.
            response = AppUtils.decryptJson(response, owner.sign);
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
