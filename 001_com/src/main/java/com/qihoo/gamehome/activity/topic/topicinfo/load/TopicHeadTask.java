/*
 * Loads one thread's detail in the background. buildRequest fetches a signed URL for the tid.
 * handleResponse decrypts the reply with the sign left on the loader and checks data.status. On
 * status 1 it reads the same JSON again, once for the thread head through parseThread and once for
 * the reply list through ModelParser. The listener then gets the head, the replies, whether fewer
 * than 20 replies came back, and a deleted flag that is set only for status 2.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.load;

import android.text.TextUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.helper.DateFormatter;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TopicHeadTask extends com.qihoo.gamehome.async.BackgroundTask {
    final TopicHeadLoader owner;
    final String from;
    final String tid;
    final TopicHeadListener listener;

    TopicHeadTask(TopicHeadLoader owner, String from, String tid, TopicHeadListener l) {
        this.owner = owner;
        this.from = from;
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
     * Unlike CidActionTask and TidActionTask, from is optional here. When it is empty, neither
     * device parameters nor from are added, and the nonce is the only URL parameter.
     */
    protected String buildRequest(Void... params) {
        String url = AppConfig.voiceDetailUrl;

        List<BasicNameValuePair> urlParams = new ArrayList<>();
        urlParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
        if (!TextUtils.isEmpty(from)) {
            UrlBuilder.appendDeviceParams(owner.context, urlParams);
            urlParams.add(new BasicNameValuePair("from", from));
        }

        List<BasicNameValuePair> params_z = new ArrayList<>();
        params_z.add(new BasicNameValuePair("tid", tid));

        owner.sign = AppUtils.generateRandomId8();

        String request = AppUtils.buildSignedUrl(url, urlParams, params_z, params_z, owner.sign);
        // Logged-out users send a null token, so the request is still made without an account.
        String token = AccountPrefs.isNotLoggedIn(owner.context) ? null : AccountPrefs
                .getAuthToken(owner.context);
        return HttpServerAgentImpl.getInstance().getStringWithParam(request, token);
    }

    /**
     * -100 means an empty body and -101 a parse failure before status was read. A data object
     * lacking status yields 0.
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

    private void notifyResult(TopicHeadListener l, TopicInfo head, List<Object> data, boolean end, boolean deleted) {
        if (l != null)
            l.onHeadResult(head, data, end, deleted);
    }

    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            notifyResult(listener, null, null, false, false);
        } else {
            // The sign was written to the loader by buildRequest of this same task.
            response = AppUtils.decryptJson(response, owner.sign);

            int status = parseStatus(response);
            if (status == 1) {
                JSONObject json;
                TopicInfo head;
                List<Object> data;
                // Any JSONException while re-reading the body or its data object reports the same
                // all-null failure as an empty reply.
                try {
                    JSONObject map = new JSONObject(response);
                    json = map.getJSONObject("data");
                    head = parseThread(json);
                    data = ModelParser.parseReplies(owner.context, json);
                } catch (JSONException e) {
                    notifyResult(listener, null, null, false, false);
                    return;
                }
                // end compares the reply count to a page of 20: 15 replies gives true, 20 gives
                // false, and a null list gives false.
                boolean end = data != null ? data.size() < 20 : false;
                notifyResult(listener, head, data, end, false);
            } else if (status == 2) {
                notifyResult(listener, null, null, false, true);
            } else {
                notifyResult(listener, null, null, false, false);
            }
        }
    }

    /**
     * Returns null when json is null or has no thread object, because getJSONObject then throws
     * and the catch resets the result. Missing fields inside thread become empty strings or 0
     * through the opt getters.
     */
    TopicInfo parseThread(JSONObject json) {
        TopicInfo topicInfo = null;
        if (json != null) {
            try {
                JSONObject threadInfoObj = json.getJSONObject("thread");
                if (threadInfoObj != null) {
                    topicInfo = new TopicInfo();

                    topicInfo.tid = threadInfoObj.optString("tid");
                    topicInfo.pname = threadInfoObj.optString("pname");
                    topicInfo.qid = threadInfoObj.optString("qid");
                    topicInfo.typeid = threadInfoObj.optString("typeid");
                    topicInfo.subject = threadInfoObj.optString("subject");
                    topicInfo.content = threadInfoObj.optString("content");
                    topicInfo.soundUrl = threadInfoObj.optString("sound_url");
                    topicInfo.picUrl = threadInfoObj.optString("pic_url");
                    topicInfo.picThumbUrl = threadInfoObj.optString("pic_thumb_url");
                    topicInfo.playNum = threadInfoObj.optInt("play_num");
                    topicInfo.updateTime = threadInfoObj.optString("update_time");
                    topicInfo.manageacl = threadInfoObj.optInt("manageacl");
                    topicInfo.softName = threadInfoObj.optString("soft_name");
                    topicInfo.downloadTimes = threadInfoObj.optString("download_times");
                    topicInfo.softId = threadInfoObj.optString("soft_id");
                    topicInfo.logoUrl = threadInfoObj.optString("logo_url");
                    topicInfo.username = threadInfoObj.optString("username");
                    topicInfo.nick = threadInfoObj.optString("nick");
                    topicInfo.face = threadInfoObj.optString("face");
                    topicInfo.phone = threadInfoObj.optString("phone");
                    topicInfo.soundLength = threadInfoObj.optLong("sound_length");
                    topicInfo.createTime = threadInfoObj.optString("create_time");
                    // create_time is read raw and then replaced by DateFormatter's relative form,
                    // so the field never keeps the server value.
                    topicInfo.createTime = DateFormatter.formatRelativeDate(topicInfo.createTime);
                    // When the stored account qid equals the author's qid, nick becomes the
                    // common_me string. Otherwise nick, qid and phone go to AppUtils.getUserName,
                    // and its result replaces nick.
                    String my_qid = AccountPrefs.getString2(owner.context, "qid");
                    if (!TextUtils.isEmpty(my_qid) && !TextUtils.isEmpty(topicInfo.qid)
                            && topicInfo.qid.equals(my_qid)) {
                        topicInfo.nick = owner.context.getString(R.string.common_me);
                    } else {
                        topicInfo.nick = AppUtils.getUserName(owner.context, topicInfo.nick,
                                topicInfo.qid, topicInfo.phone);
                    }
                }
            } catch (JSONException e) {
                topicInfo = null;
            }
        }
        return topicInfo;
    }
}
