/*
 * Fetches one page of invite and app-invite messages in the background. It then decrypts the
 * reply, checks errno and parses it into a list for the callback.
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

/*
** 获取用户消息
*/

class GetUserMessageTask extends BackgroundTask<Void, Void, String>
{
	final GetUserMessage owner;
	final MessageCallback callback;

	GetUserMessageTask(GetUserMessage msg, MessageCallback cb)
	{
		owner = msg;
		callback = cb;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		String url = AppConfig.messageListUrl;
		// Both categories travel in one type parameter, joined by a bar.
		final String catCode = "invite|appinvite";

		List list = new ArrayList();
		list.add(new BasicNameValuePair("type", catCode));
		list.add(new BasicNameValuePair("start", owner.start));
		// Page size is fixed at 20, and the page starts at the offset set through setStart.
		list.add(new BasicNameValuePair("count", String.valueOf(20)));
		list.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		
		owner.sessionKey = AppUtils.generateRandomId8();
		String _url = AppUtils.buildSignedUrl(url, list, null, null, owner.sessionKey);

		return HttpServerAgentImpl.getInstance().getStringWithParam(_url, AccountPrefs.getAuthToken(owner.context));
	}

	@Override
	protected void onPostExecute(String s)
    {
        if (callback != null)
		{
			String result = AppUtils.decryptJson(s, owner.sessionKey);			
			int errno = owner.parseErrno(result);
			// A non-zero errno reports a null list. On 0 the list can still be null when data is
			// empty.
			if (errno != 0)
			{
				callback.onResult(null, errno);
			}
			else
			{
				List list = owner.parseMessages(result);
				callback.onResult(list, errno);
			}
		}
    }
}
