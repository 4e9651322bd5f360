package com.qihoo.gamehome.supports;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Posts the feedback form off the main thread. The result passed to onPostExecute is a
 * FeedbackResult: success when the reply's errno is 0, otherwise its errmsg.
 */
public class FeedbackSubmitter extends BackgroundTask<HashMap, Void, Object> {
    static final String FEEDBACK_URL = "http://feedback.example/feedback/submit";

    protected final Context context;

    public FeedbackSubmitter(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(HashMap... params) {
        FeedbackResult result = new FeedbackResult();
        try {
            String response = HttpServerAgentImpl.getInstance().postForm(context, FEEDBACK_URL, params[0], "UTF-8");
            JSONObject json = new JSONObject(response);
            result.success = json.optInt("errno", -1) == 0;
            result.message = json.optString("errmsg", null);
        } catch (Exception e) {
            result.success = false;
        }
        return result;
    }
}
