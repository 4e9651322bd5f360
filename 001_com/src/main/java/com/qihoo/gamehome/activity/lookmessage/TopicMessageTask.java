/*
 * Fetches one page of voice-forum notifications on a background thread and reports it to a
 * ResultListener on the main thread. The request carries start, a page size of 20 and a nonce, and
 * is signed with a fresh 8-character key. The reply is decrypted with that same key before
 * parsing. An empty reply posts NotifyErrorRunnable. Otherwise end_state sets hasMore and the
 * parsed TaskSlot is posted through NotifyResultRunnable; both runnables read the callback and
 * hasMore fields.
 */
package com.qihoo.gamehome.activity.lookmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicMessageTask extends BackgroundTask {
    
    private int start;
    private final int pageSize = 20;
    private final String tag = "TopicMessageTask";
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread whatever thread runs
     * fetchMessages.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    boolean hasMore;
    ResultListener callback;
    
    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchMessages((Void[])params);
    }
    
    public TopicMessageTask(Context context, int start, ResultListener listener) {
        this.start = start;
        this.callback = listener;
        this.context = context;
    }
    
    protected Void fetchMessages(Void... params) {
        final String url = AppConfig.voiceNotiUrl;
		final List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("start", "" + start));
		data.add(new BasicNameValuePair("count", "" + pageSize));
		data.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		
		// Kept in a local so decryptJson uses the key this request was signed with.
		String requestAES_key = AppUtils.generateRandomId8();
		final String requestUrl = AppUtils.buildSignedUrl(url, data, null,  null, requestAES_key);

		String rawResponse = HttpServerAgentImpl.getInstance().getStringWithParam(requestUrl,
				AccountPrefs.getAuthToken(GameHomeApplication.getInstance()));
		boolean available = false;
		
		if (TextUtils.isEmpty(rawResponse)) {
            mainHandler.post(new NotifyErrorRunnable(this));
		} else {
			final String response;
			response = AppUtils.decryptJson(rawResponse, requestAES_key);
			try {
			    JSONObject jsObj = new JSONObject(response);
			    JSONObject plObj = jsObj.optJSONObject("data");
			    // A missing data object throws here and is caught, leaving hasMore unchanged.
			    // end_state 1 sets it true and any other value sets it false, before the result
			    // runnable is posted.
			    available = plObj.optInt("end_state") == 1;
			    hasMore = available;
			} catch (Exception ex) {
			    ex.printStackTrace();
			}

			TaskSlot info = ModelParser.parseResult(response);
			info.items = ModelParser.parseItems(this.context, response);
			mainHandler.post(new NotifyResultRunnable(this, info));
		}
        
        return null;
	}

}
