/*
 * Runs the topic request off the main thread and, when it finishes, calls every listener
 * registered on the loader class. The request is a signed GET built from a fresh nonce, the topic
 * id or content id, and a random signature stored back on the loader. It is sent with the saved
 * auth token.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.load2;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class TopicInfoTask extends BackgroundTask {
	
	final TopicInfoLoader loader;

	TopicInfoTask(TopicInfoLoader loader) {
		this.loader = loader;
	}
	
	@Override
	protected Object doInBackground(Object... parms) {
		return requestTopic((Void[])parms);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyListeners((String) result);
	}

	protected String requestTopic(Void... parms) {
		String apiUrl = AppConfig.voicePlayUrl;
		
		List authParams = new ArrayList();
		authParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		
		List apiParams = new ArrayList();
		// A non-empty topic id wins. The content id is sent only when the topic id is empty, as
		// when a reply's play count is reported with a null topic id.
		if(TextUtils.isEmpty(loader.topicId)) {
			apiParams.add(new BasicNameValuePair("cid", loader.contentId));
		} else {
			apiParams.add(new BasicNameValuePair("tid", loader.topicId));
		}

		// Stored on the loader so the value used for signing can still be read after the task
		// returns.
		loader.signature = AppUtils.generateRandomId8();

		String uri = AppUtils.buildSignedUrl(apiUrl,
				authParams, apiParams, apiParams, loader.signature);
		HttpService serverAgent = HttpServerAgentImpl.getInstance();
		String token = AccountPrefs.getAuthToken(loader.context);
		return serverAgent.getStringWithParam(uri, token);
	}

	protected void notifyListeners(String jsonStr) {
		// Listeners get only the loader's topic id, which is null for content-id requests.
		for (TopicInfoListener listener : (List<TopicInfoListener>) TopicInfoLoader.listeners) {
			listener.onLoaded(loader.topicId);
		}
	}
}
