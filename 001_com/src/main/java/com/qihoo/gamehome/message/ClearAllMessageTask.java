/*
 * Sends the signed clear-all request in the background and reports only its errno, always with a
 * null list.
 */
package com.qihoo.gamehome.message;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class ClearAllMessageTask extends BackgroundTask<Void, Void, String>
{
	final ClearAllMessage owner;
	final MessageCallback callback;

	ClearAllMessageTask(ClearAllMessage msg, MessageCallback cb)
	{
		owner = msg;
		callback = cb;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		String url = AppConfig.cleanAllUrl;

		List list = new ArrayList();
		list.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));

		// Each request gets a new random key, used to sign the URL. It is kept on the owner so
		// onPostExecute can decrypt the reply with the same key.
		owner.sessionKey = AppUtils.generateRandomId8();
		String _url = AppUtils.buildSignedUrl(url, list, null, null, owner.sessionKey);

		return HttpServerAgentImpl.getInstance().getStringWithParam(_url, AccountPrefs.getAuthToken(owner.context));
	}

	@Override
	protected void onPostExecute(String s)
    {
        // With no callback, the reply is neither decrypted nor parsed.
        if (callback != null)
		{
			String result = AppUtils.decryptJson(s, owner.sessionKey);
			int errno = owner.parseErrno(result);
			callback.onResult(null, errno);
		}
    }
}
