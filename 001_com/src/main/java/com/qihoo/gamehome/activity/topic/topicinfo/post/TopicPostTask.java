/*
 * Posts one comment for a thread in the background and reports a status of 0, 1 or 2. postRequest
 * packs the tid, content type, content, sound length and recorder fields into signed parameters,
 * then POSTs only the returned signid to the returned URL. handleResponse decrypts the reply with
 * the sign left on the helper and maps the server status onto the listener's codes.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.post;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.ui.recorder.RecordInfo;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class TopicPostTask extends com.qihoo.gamehome.async.BackgroundTask {
    final TopicPostHelper helper;
    final String tid;
    final int contentType;
    final String content;
    final long soundLength;
    final RecordInfo recorder;
    final TopicPostListener listener;

    TopicPostTask(TopicPostHelper helper, String tid, int type, String content, long soundLength,
            RecordInfo recorder, TopicPostListener l) {
        this.helper = helper;
        this.tid = tid;
        this.contentType = type;
        this.content = content;
        this.soundLength = soundLength;
        this.recorder = recorder;
        this.listener = l;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return postRequest((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    protected String postRequest(Void... params) {
        String url = AppConfig.voiceNewCommentUrl;

        List<BasicNameValuePair> urlParams = new ArrayList<>();
        urlParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));

        List<BasicNameValuePair> params_z = new ArrayList<>();
        params_z.add(new BasicNameValuePair("tid", tid));
        params_z.add(new BasicNameValuePair("ctype", String.valueOf(contentType)));

        // Only contentType 1 URL-encodes the content, using the one-argument URLEncoder.encode,
        // which uses the platform default charset. Other types send the content unchanged.
        if (contentType == 1) {
            String content_encoded = URLEncoder.encode(content);
            params_z.add(new BasicNameValuePair("content", content_encoded));
        } else {
            params_z.add(new BasicNameValuePair("content", content));
        }
        params_z.add(new BasicNameValuePair("sound_length", String.valueOf(soundLength)));

        // r_qid and r_cid default to empty strings. They take recorder.id and recorder.url only
        // when a recorder is given and hasNoUrl is false.
        String r_qid = "";
        String r_cid = "";
        if (recorder != null && !recorder.hasNoUrl()) {
            r_qid = recorder.id;
            r_cid = recorder.url;
        }
        params_z.add(new BasicNameValuePair("r_qid", r_qid));
        params_z.add(new BasicNameValuePair("r_cid", r_cid));

        helper.sign = AppUtils.generateRandomId8();

        // 返回两项：请求地址与 signid
        List<BasicNameValuePair> list = AppUtils.buildSignedParams(url, urlParams, params_z, params_z, helper.sign);
        // If the list is null or does not hold exactly two entries, signid stays null and the bare
        // config URL is posted.
        String signid = null;
        if (list != null && 2 == list.size()) {
            url = list.get(0).getValue();
            signid = list.get(1).getValue();
        }

        ArrayList<NameValuePair> body = new ArrayList<>();
        body.add(new SimpleNameValuePair("signid", signid));

        return HttpServerAgentImpl.getInstance().postListWithType(body, url, AccountPrefs.getAuthToken(helper.context));
    }

    /**
     * Returns -100 for an empty body and -101 when parsing fails. Otherwise it returns
     * data.status, or 0 when that key is absent.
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

    /**
     * Server status and listener status differ: server 1 becomes 0, server 2 stays 2, and empty
     * replies and all other codes become 1.
     */
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            helper.notifyListener(listener, 1, null, null);
        } else {
            // Uses the sign that postRequest stored on the helper for this request.
            response = AppUtils.decryptJson(response, helper.sign);

            int status = parseStatus(response);
            if (status == 2) {
                helper.notifyListener(listener, 2, null, null);
            } else if (status == 1) {
                String cid = null;
                String floor = null;
                try {
                    JSONObject map = new JSONObject(response);
                    JSONObject dataObj = map.getJSONObject("data");
                    // optString yields empty strings for a missing cid or floor. A null reaches
                    // the listener only when parsing throws.
                    cid = dataObj.optString("cid");
                    floor = dataObj.optString("floor");
                } catch (JSONException e) {
                    cid = null;
                    floor = null;
                }
                helper.notifyListener(listener, 0, cid, floor);
            } else {
                helper.notifyListener(listener, 1, null, null);
            }
        }
    }
}
